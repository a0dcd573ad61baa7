/*
 * Renders an Add marker as a row inflated from item_add, and the whole row forwards taps to the
 * listener given at construction. The row carries no data, so binding does nothing. The listener
 * is attached once per created holder rather than on each bind.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;

import me.drakeet.multitype.ItemViewBinder;

public class AddViewBinder extends ItemViewBinder<Add, AddViewBinder.ViewHolder> {

  private final View.OnClickListener onClickListener;

  public AddViewBinder(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  @Override
  @NonNull
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    final View root = inflater.inflate(R.layout.item_add, parent, false);
    // Attached at creation because the row never changes per item. The listener receives the root
    // view, not the Add item or its position.
    root.setOnClickListener(onClickListener);
    return new ViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Add add) {

  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    ViewHolder(View root) {
      super(root);
    }
  }
}
