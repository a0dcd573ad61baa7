/*
 * Binds a HomeTitle into a layout whose root is itself a TextView. It shows the title and scales
 * the text to full size when the item is checked, and to 80 percent otherwise. The checked flag
 * comes from CheckableItem, so a rebind after it changes is what updates the scale.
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

public class HomeFastScrollViewBinder extends ItemViewBinder<HomeTitle, HomeFastScrollViewBinder.ViewHolder> {

  @Override
  @NonNull protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    final View root = inflater.inflate(R.layout.item_home_fast_scroll, parent, false);
    return new ViewHolder(root);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeTitle item) {
    holder.bind(item);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    final TextView textView;

    ViewHolder(View root) {
      super(root);
      // The cast requires item_home_fast_scroll to have a TextView as its root; any other root
      // throws ClassCastException.
      textView = (TextView) root;
    }

    void bind(HomeTitle item) {
      textView.setText(item.title);
      // Both branches set the scale, because a recycled view may still carry the other state's
      // scale.
      if (item.isChecked()) {
        textView.setScaleX(1f);
        textView.setScaleY(1f);
      } else {
        textView.setScaleX(0.8f);
        textView.setScaleY(0.8f);
      }
    }
  }
}
