/*
 * Shows an alert with a message and two buttons. Their text and click listeners are set through
 * chained setters, which can run any time after construction because the constructor finds the
 * views. Each button runs its optional listener first and then closes the dialog. The right button
 * closes it by dismiss(). The left button closes it by cancel(), which also fires any cancel
 * listener set on the dialog.
 */
package com.zalsalin.beforemarriage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.R;

public class IOSAlertDialog extends Dialog {

    private TextView mTvDialogAlertMessage;
    private final TextView mTvDialogAlertCancel;
    private final TextView mTvDialogAlertOk;
    private View.OnClickListener mOnClickCancelListener;
    private View.OnClickListener mOnClickOkListener;

    public IOSAlertDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_ios_alert);
        mTvDialogAlertMessage = findViewById(R.id.tv_dialog_alert_message);
        mTvDialogAlertCancel = findViewById(R.id.tv_dialog_alert_cancel);
        mTvDialogAlertOk = findViewById(R.id.tv_dialog_alert_ok);
        mTvDialogAlertOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickOkListener != null) {
                    mOnClickOkListener.onClick(v);
                }
                // Runs after the listener, so the listener sees the dialog still open.
                dismiss();
            }
        });
        mTvDialogAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCancelListener != null) {
                    mOnClickCancelListener.onClick(v);
                }
                cancel();
            }
        });
    }


    public IOSAlertDialog setMessage(CharSequence message) {
        mTvDialogAlertMessage.setText(message);
        return this;
    }

    /**
     *
     * @param okText
     * @param listener ok按钮显示的内容和ok事件点击的相应事件
     * @return 可以接着链式设置
     */
    public IOSAlertDialog setRightButton(CharSequence okText, View.OnClickListener listener) {
        mTvDialogAlertOk.setText(okText);
        // A null listener is allowed; the button then only dismisses.
        mOnClickOkListener = listener;
        return this;
    }

    public IOSAlertDialog setLeftButton(CharSequence cancelText, View.OnClickListener listener) {
        mTvDialogAlertCancel.setText(cancelText);
        // With null, the left button closes the dialog by cancel() alone.
        mOnClickCancelListener = listener;
        return this;
    }
}
