// Stand-in for the com.bigkoo.convenientbanner library, which no registry serves: makes and fills one page.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    /**
     * Fills the view that createView made with the page's data.
     */
    void UpdateUI(Context context, int position, T data);
}
