// Stand-in for the com.bigkoo.pickerview library, which no registry serves: lets the caller bind its own views in
// the custom layout given to setLayoutRes.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
