/*
 * Shows a bottom sheet whose text rows are added at run time, each row with an optional click
 * listener kept in a view-to-listener map. Every row click goes through onClick, which runs the
 * row's listener and then dismisses the dialog. The cancel view has its own listener that cancels
 * instead. addItem depends on the constructor having found the root layout and created the map.
 */
package com.zalsalin.beforemarriage.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.util.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public class BottomSheetListDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Keyed by the row TextView itself; a row added with a null listener has no entry.
     */
    private Map<View, View.OnClickListener> mViewOnClickListenerMap;
    private LinearLayout mRoot;
    private TextView mTvDialogCancel;

    public BottomSheetListDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_bottom_sheet_list);
        initView();
        mTvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetListDialog.this.cancel();
            }
        });
        mViewOnClickListenerMap = new HashMap<>();
    }

    public BottomSheetListDialog addItem(CharSequence title,
                                         @Nullable View.OnClickListener listener) {
        // Inserts before the current last child: with 3 children the index is 2. With an empty
        // root the index is -1, which ViewGroup.addView treats as appending at the end.
        return addItem(title, listener, mRoot.getChildCount() - 1);
    }

    public BottomSheetListDialog addItem(CharSequence title,
                                         @Nullable View.OnClickListener listener,
                                         int index) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundColor(Color.WHITE);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(getContext(), 44.0F)));
        // Routes the click through onClick below, so the row closes the dialog even without a
        // listener.
        tv.setOnClickListener(this);
        if (listener != null) {
            mViewOnClickListenerMap.put(tv, listener);
        }
        mRoot.addView(tv, index);
        return this;
    }


    private void initView() {
        mRoot = findViewById(R.id.ll_dialog_bottom_sheet);
        mTvDialogCancel = findViewById(R.id.tv_dialog_cancel);
    }

    /**
     * <p>Called when a view has been clicked.</p>
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        View.OnClickListener onClickListener = mViewOnClickListenerMap.get(v);
        // Runs the listener while the dialog is still showing, then dismisses whether or not a
        // listener was registered.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        dismiss();
    }
}
