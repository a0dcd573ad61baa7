/*
 * Binds InfMessageVo items to message rows showing a title, a subheading, a short date and an
 * unread dot, and marks a message as read when it is tapped. onBindViewHolder copies the item into
 * the holder's message field. The click listener is attached once, in the holder's constructor,
 * and reads that field, so a recycled row acts on the item it last bound. A tap opens
 * WebViewActivity with the message's title and content and posts a detail request by message id;
 * when the request succeeds, the status is set to 1.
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
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.common.WebViewActivity;
import com.zalsalin.beforemarriage.entity.InfMessageVo;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.ItemViewBinder;

public class MessageViewBinderViewBinder extends ItemViewBinder<InfMessageVo, MessageViewBinderViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_message_view_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfMessageVo message) {
        // Rebinding overwrites this field, and both the click listener and the check in the
        // request callback compare against it.
        holder.message = message;
        holder.mTitle.setText(message.getMessagetitle());
        holder.mContent.setText(message.getSubheading());
        // Keeps characters 5 to 9 of the time string, so a value shaped "yyyy-MM-dd HH:mm:ss"
        // yields "MM-dd"; any non-empty value therefore needs at least 10 characters.
        holder.mDate.setText(TextUtils.isEmpty(message.getCreatetime()) ? null : message.getCreatetime().substring(5,10));
        // Status 1 hides the dot and every other status shows it; INVISIBLE rather than GONE keeps
        // the row's layout from shifting.
        if (message.getStatus() == 1) {
            holder.mDot.setVisibility(View.INVISIBLE);
        } else {
            holder.mDot.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private InfMessageVo message;
        private final View mDot;
        private final TextView mTitle;
        private final TextView mContent;
        private final TextView mDate;
        ViewHolder(View itemView) {
            super(itemView);
            mDot = itemView.findViewById(R.id.view_red_dot);
            mTitle = itemView.findViewById(R.id.tv_message_title);
            mContent = itemView.findViewById(R.id.tv_message_content);
            mDate = itemView.findViewById(R.id.tv_message_date);
            itemView.setOnClickListener(v -> {
                WebViewActivity.start(itemView.getContext(), message.getMessagetitle(), message.getMessagecontent());
                InfMessageVo clickedMessage = message;
                // Runs the request off the main thread and delivers the result on it, with the
                // subscription tied to the host activity's untilDestroyScope. The cast requires
                // the row's context to be a BaseActivity, and a failure goes to ErrorHandlers with
                // the status left unchanged.
                ApiProvider.getApiCfgControllerApi().messageDetailUsingPOST(message.getMessageid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(((BaseActivity) v.getContext()).untilDestroyScope())
                        .subscribe(infMessage -> {
                            // Updating the model as well as the view keeps the dot hidden when
                            // this row is bound again later; the view only while it still shows
                            // this message.
                            clickedMessage.setStatus(1);
                            if (message == clickedMessage) {
                                mDot.setVisibility(View.INVISIBLE);
                            }
                        }, e -> ErrorHandlers.handlerError(v.getContext(), e));
            });
        }
    }
}
