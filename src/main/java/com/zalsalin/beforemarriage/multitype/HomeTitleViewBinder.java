/*
 * Binds a HomeTitle item into item_home_title by writing its title into a TextView that the holder
 * looks up once. The item's icon and checked state are not used here.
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

public class HomeTitleViewBinder extends ItemViewBinder<HomeTitle, HomeTitleViewBinder.ViewHolder> {

  @Override
  @NonNull protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
      final View root = inflater.inflate(R.layout.item_home_title, parent, false);
    return new ViewHolder(root);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeTitle item) {
      // Only the text is set, so nothing left over from a previous row needs resetting on recycle.
      holder.tvHomeTitle.setText(item.title);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tvHomeTitle;

    ViewHolder(View root) {
      super(root);
      tvHomeTitle = root.findViewById(R.id.tv_home_title);
    }
  }
}
