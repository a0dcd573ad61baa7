/*
 * Renders a MomentReplyVo reply as a row showing the author's avatar, name, content and creation
 * time. The Style chosen at construction fixes a single layout, item_comment_detail or
 * item_comment_list, for every row this binder creates. Both layouts must contain the four view
 * ids the holder looks up. Binding is delegated to the holder's bind method.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.MomentReplyVo;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.util.StringFormatUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class CommentViewBinder extends ItemViewBinder<MomentReplyVo, CommentViewBinder.ViewHolder> {

  /**
   * Layout id chosen once by the constructor; every holder this binder creates is inflated from
   * it.
   */
  @LayoutRes
  private int layout;

  public CommentViewBinder(Style style) {
    // DETAIL selects the detail layout and LIST selects the list layout, so one binder instance
    // never mixes the two.
    switch (style) {
      case DETAIL:
        layout = R.layout.item_comment_detail;
        break;
      case LIST:
        layout = R.layout.item_comment_list;
        break;
      default:
        break;
    }
  }

  @NonNull
  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(layout, parent, false);
    return new ViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MomentReplyVo entity) {
    holder.bind(entity);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView ivUserHead;
    private TextView tvUsername;
    private TextView tvCommentTime;
    private TextView tvCommentContent;

    ViewHolder(View itemView) {
      super(itemView);
      ivUserHead = itemView.findViewById(R.id.iv_user_head);
      tvUsername = itemView.findViewById(R.id.tv_username);
      tvCommentTime = itemView.findViewById(R.id.tv_comment_time);
      tvCommentContent = itemView.findViewById(R.id.tv_comment_content);
    }

    void bind(MomentReplyVo entity) {
      // The holder is recycled, so each bind sets all four views; otherwise a previous reply's
      // avatar or text would remain visible.
      ImageLoader.load(entity.getHeadportraitimg(), ivUserHead);
      tvUsername.setText(entity.getUsername());
      tvCommentContent.setText(entity.getContent());
      // The raw creation time passes through StringFormatUtils.formatPrettyTime before display.
      tvCommentTime.setText(StringFormatUtils.formatPrettyTime(entity.getCreateTime()));
    }
  }

  /**
   * Chooses which of the two comment layouts the binder inflates.
   */
  public enum Style {
    DETAIL,
    LIST
  }
}
