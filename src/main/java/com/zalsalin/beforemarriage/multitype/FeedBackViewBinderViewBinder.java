/*
 * Shows one InfFeedbackEntity as its feedback content with the reply below it. When no reply
 * exists, a waiting message appears in a different color. Both the text and the color are set in
 * each branch, so a recycled row never keeps the other state's color.
 */
package com.zalsalin.beforemarriage.multitype;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.InfFeedbackEntity;

import me.drakeet.multitype.ItemViewBinder;

public class FeedBackViewBinderViewBinder
        extends ItemViewBinder<InfFeedbackEntity, FeedBackViewBinderViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_feed_back_view_binder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfFeedbackEntity entity) {
        holder.mTitle.setText(entity.getFeedbackcontent());
        // TextUtils.isEmpty is true for both null and an empty string, so a missing reply and a
        // blank one take the same branch.
        if (TextUtils.isEmpty(entity.getBackContent())) {
            // Placeholder saying no one has replied yet and to check later, shown in color
            // c_236093.
            holder.mContent.setText("暂无人回复,请稍后查看");
            holder.mContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_236093));
        } else {
            // The reply uses color c_333333. The color is reset here because a recycled holder may
            // still carry the placeholder color.
            holder.mContent.setText(entity.getBackContent());
            holder.mContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_333333));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mContent;

        ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.tv_feed_back_title);
            mContent = view.findViewById(R.id.tv_feed_back_content);
        }
    }
}
