package com.zalsalin.beforemarriage.base;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.util.ViewUtils;

/**
 * Requires every layout to contain R.id.toolbar; setContentView throws IllegalStateException when
 * it is missing. The navigation icon goes back, and setTitle is shown on the toolbar.
 */
public class ToolbarActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new IllegalStateException("The subclass of ToolbarActivity must contain a toolbar.");
        }
        ViewUtils.toolbarTitleCenter(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Only valid after setContentView, since toolbar is null until then.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        toolbar.setTitle(title);
    }
}
