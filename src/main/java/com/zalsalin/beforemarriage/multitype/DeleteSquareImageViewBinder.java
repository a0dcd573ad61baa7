/*
 * Extends SquareImageViewBinder with an editable layout whose delete button removes the tapped
 * image from the adapter's item list and notifies the adapter of that single removal.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;

public class DeleteSquareImageViewBinder extends SquareImageViewBinder {

  @NonNull
  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    final View root = inflater.inflate(R.layout.editable_square_image, parent, false);
    ViewHolder viewHolder = new ViewHolder(root, (ImageView) root.findViewById(R.id.iv_image));
    // The holder's adapter position is read at tap time rather than captured here, so removals
    // earlier in the list do not make this button delete the wrong item.
    root.findViewById(R.id.iv_delete).setOnClickListener(v -> {
      final int position = viewHolder.getAdapterPosition();
      // 已被移除的项不再处理
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      // The list is changed before notifyItemRemoved so the item count already matches when the
      // adapter handles the removal.
      getAdapter().getItems().remove(position);
      getAdapter().notifyItemRemoved(position);
    });
    return viewHolder;
  }
}
