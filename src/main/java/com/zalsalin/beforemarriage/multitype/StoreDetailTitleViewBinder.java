/*
 * Shows a String item as a section title by inflating item_store_detail_title and setting the
 * string as its text. The holder keeps the root view as the title, so binding is a single setText
 * call.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;

import me.drakeet.multitype.ItemViewBinder;

public class StoreDetailTitleViewBinder
  extends ItemViewBinder<String, StoreDetailTitleViewBinder.ViewHolder> {

  @NonNull
  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                          @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_store_detail_title, parent, false);
    return new ViewHolder(root);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String title) {
    holder.title.setText(title);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView title;

    ViewHolder(View itemView) {
      super(itemView);
      // The layout's root view must itself be a TextView; otherwise this cast throws
      // ClassCastException.
      title = (TextView) itemView;
    }
  }
}
