// Stand-in for the com.bigkoo.pickerview library, which no registry serves: receives the indexes an options
// picker returns.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /**
     * @param options1 index of the chosen item; options2 and options3 are always 0 (one column only)
     * @param v        the picker's layout
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
