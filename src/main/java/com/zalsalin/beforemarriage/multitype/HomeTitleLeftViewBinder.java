/*
 * Binds a HomeTitleLeft item by inflating item_home_title_left and looking up its
 * ChineseFontTextView once in the holder. On each bind it sets the title text. No click handling
 * or other state is involved.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.widget.ChineseFontTextView;

import me.drakeet.multitype.ItemViewBinder;

public class HomeTitleLeftViewBinder extends ItemViewBinder<HomeTitleLeft, HomeTitleLeftViewBinder.ViewHolder> {

  @Override
  @NonNull protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
      final View root = inflater.inflate(R.layout.item_home_title_left, parent, false);
    return new ViewHolder(root);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeTitleLeft item) {
      holder.tv_home_favorable.setText(item.title);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    final ChineseFontTextView tv_home_favorable;

    ViewHolder(View root) {
      super(root);
      // The explicit cast means the view with this id must be a ChineseFontTextView, or holder
      // creation fails with ClassCastException.
      tv_home_favorable = (ChineseFontTextView) root.findViewById(R.id.tv_home_favorable);
    }

  }
}
