/*
 * Shows a loading dialog in the LoadingDialog style whose message can be changed while it is open.
 * The user cannot cancel it, so the caller must dismiss it.
 */
package com.zalsalin.beforemarriage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.R;

public class LoadingDialogs extends Dialog {
    private TextView mTvDialogAlertMessage;

    public LoadingDialogs(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        mTvDialogAlertMessage = findViewById(R.id.tv_dialog_loading_message);
        setCancelable(false);
    }

    public void setMessage(CharSequence message) {
        mTvDialogAlertMessage.setText(message);
    }
}
