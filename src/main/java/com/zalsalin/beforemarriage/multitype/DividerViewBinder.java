/*
 * Draws a Divider as a plain full-width View, created without a layout file, then colored and
 * sized from the item on each bind.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public class DividerViewBinder extends ItemViewBinder<Divider, DividerViewBinder.ViewHolder> {

  @NonNull
  @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View view = new View(parent.getContext());
    // Height starts at 0 and is set only in onBindViewHolder, so an unbound view takes no vertical
    // space.
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    return new ViewHolder(view);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Divider divider) {
    holder.itemView.setBackgroundColor(divider.color);
    // Layout params are read, changed and set back so the view requests a new layout. The width
    // stays MATCH_PARENT from creation.
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    lp.height = divider.height;
    holder.itemView.setLayoutParams(lp);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    ViewHolder(View root) {
      super(root);
    }
  }
}
