/*
 * Stand-in for the StatusLayoutManager library (me.bakumon.statuslayoutmanager), which no
 * registry serves: the listener for clicks on views inside the status layouts.
 */
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public interface OnStatusChildClickListener {

    /** The view found by the empty click view id was clicked. */
    void onEmptyChildClick(View view);

    /** The view found by the error click view id was clicked. */
    void onErrorChildClick(View view);

    /** Part of the listener contract; this stand-in has no custom layouts that would call it. */
    void onCustomerChildClick(View view);
}
