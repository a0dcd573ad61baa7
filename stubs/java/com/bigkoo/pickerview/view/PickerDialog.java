// Stand-in for the com.bigkoo.pickerview library, which no registry serves: the bottom dialog that shows a
// picker's custom layout. The layout holds a container, found by the id name the subclass gives, for the picker.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.listener.CustomListener;

abstract class PickerDialog {
    final View root;
    private final Dialog dialog;

    PickerDialog(Context context, int layoutRes, String containerId, View picker, CustomListener customListener) {
        root = LayoutInflater.from(context).inflate(layoutRes, null);
        int id = context.getResources().getIdentifier(containerId, "id", context.getPackageName());
        ((ViewGroup) root.findViewById(id)).addView(picker);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customListener.customLayout(root);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Reports the picker's current choice to the select listener.
     */
    public abstract void returnData();
}
