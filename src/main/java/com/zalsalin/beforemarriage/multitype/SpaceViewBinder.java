/*
 * Turns a HorizontalSpace item into an empty gap row. onCreateViewHolder builds a bare Space at
 * full width and zero height, and onBindViewHolder sets its height to the item's spacePx.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public class SpaceViewBinder
  extends ItemViewBinder<HorizontalSpace, SpaceViewBinder.ViewHolder> {

  @NonNull
  @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
    @NonNull ViewGroup parent) {

    Space space = new Space(parent.getContext());
    space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    return new ViewHolder(space);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HorizontalSpace item) {
    // The params are read, changed and set back because setLayoutParams requests a new layout; a
    // spacePx of 20 gives a 20-pixel gap.
    ViewGroup.LayoutParams params = holder.space.getLayoutParams();
    params.height = item.spacePx;
    holder.space.setLayoutParams(params);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    private Space space;

    ViewHolder(View root) {
      super(root);
      // The cast holds because onCreateViewHolder passes the Space it built as the root.
      space = (Space) root;
    }
  }
}
