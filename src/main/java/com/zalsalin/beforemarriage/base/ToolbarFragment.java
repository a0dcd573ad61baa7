/*
 * Base for fragments whose layout contains a view with id toolbar. Once the view exists it finds
 * that Toolbar, throws if it is missing and centres its title through ViewUtils. getToolbar and
 * setTitle depend on onViewCreated having run.
 */
package com.zalsalin.beforemarriage.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.util.ViewUtils;

public class ToolbarFragment extends BaseFragment {

    private Toolbar toolbar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupToolbar(view);
    }

    private void setupToolbar(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        // A missing toolbar fails at view creation rather than as a null dereference later in
        // setTitle.
        if (toolbar == null) {
            throw new IllegalStateException("The subclass of ToolbarActivity must contain a toolbar.");
        }
        ViewUtils.toolbarTitleCenter(toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }
}
