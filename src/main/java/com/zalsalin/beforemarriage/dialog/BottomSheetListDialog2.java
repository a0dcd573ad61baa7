/*
 * Builds a bottom sheet that lists text rows added at run time and reports which row was tapped.
 * The constructor inflates the layout and wires the cancel view. addItem inflates each row,
 * inserts it into the root layout and records it in mItems, and that order gives the position
 * passed to the listener. Tapping any row calls the listener, if one is set, and then dismisses
 * the sheet.
 */
package com.zalsalin.beforemarriage.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalsalin.beforemarriage.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetListDialog2 extends BottomSheetDialog implements View.OnClickListener {

    private LinearLayout mRoot;
    private TextView mTvDialogCancel;
    /**
     * Rows in the order addItem added them; onClick reports a row's index in this list as its
     * position.
     */
    private List<View> mItems;
    private OnItemClickListener mListener;

    public BottomSheetListDialog2(@NonNull Context context) {
        super(context);
        // Must run before initView, since findViewById only finds views once the content is set.
        setContentView(R.layout.dialog_bottom_sheet_list);
        initView();
        mTvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mItems = new ArrayList<>();
    }

    public BottomSheetListDialog2 addItem(CharSequence text) {
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_bottom_sheet, mRoot, false);
        textView.setText(text);
        textView.setOnClickListener(this);
        // Inserts before the root's current last child, so that child stays at the bottom: with
        // three children, the new row goes at index 2.
        mRoot.addView(textView, mRoot.getChildCount() - 1);
        mItems.add(textView);
        return this;
    }

    public BottomSheetListDialog2 setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    private void initView() {
        mRoot = findViewById(R.id.ll_dialog_bottom_sheet);
        mTvDialogCancel = findViewById(R.id.tv_dialog_cancel);
    }


    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // indexOf compares by identity, so the first row added reports 0, the second 1, and so
            // on. The key is the row's displayed text.
            mListener.onItemClick(mItems.indexOf(v), ((TextView)v).getText().toString());
        }
        // Runs whether or not a listener is set, so any row tap closes the sheet.
        dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String key);
    }
}
