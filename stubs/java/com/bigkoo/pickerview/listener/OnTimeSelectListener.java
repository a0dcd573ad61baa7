// Stand-in for the com.bigkoo.pickerview library, which no registry serves: receives the date a time picker returns.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /**
     * @param v the picker's layout
     */
    void onTimeSelect(Date date, View v);
}
