/*
 * Stand-in for the StatusLayoutManager library (me.bakumon.statuslayoutmanager), which no
 * registry serves. Written from the app's callers: it shows a loading, empty or error layout in
 * place of a content view, and the content again on success.
 */
package me.bakumon.statuslayoutmanager.library;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * The status layouts are put beside the content view in its parent (next to it, with its layout
 * params) on first use, and only one of them and the content is visible at a time. The content
 * stays the parent's child, so that a SwipeRefreshLayout, which keeps the child it first found as
 * its target, still lays out and scrolls the list. Nothing is shown while the content has no
 * parent. A layout id left at 0 is replaced by a centred text.
 */
public class StatusLayoutManager {

    private final Builder builder;
    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;

    private StatusLayoutManager(Builder builder) {
        this.builder = builder;
    }

    public void showLoadingLayout() {
        if (loadingLayout == null) {
            loadingLayout = inflate(builder.loadingLayoutId, "加载中…");
        }
        show(loadingLayout);
    }

    public void showEmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = inflate(builder.emptyLayoutId, "暂无数据");
            View clickView = emptyLayout.findViewById(builder.emptyClickViewId);
            if (clickView != null) {
                if (builder.emptyClickViewText != null && clickView instanceof TextView) {
                    ((TextView) clickView).setText(builder.emptyClickViewText);
                }
                clickView.setOnClickListener(v -> builder.listener.onEmptyChildClick(v));
            }
        }
        show(emptyLayout);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            errorLayout = inflate(builder.errorLayoutId, "加载失败");
            View clickView = errorLayout.findViewById(builder.errorClickViewId);
            if (clickView != null) {
                clickView.setOnClickListener(v -> builder.listener.onErrorChildClick(v));
            }
        }
        show(errorLayout);
    }

    public void showSuccessLayout() {
        show(builder.contentLayout);
    }

    private View inflate(@LayoutRes int layoutId, String fallbackText) {
        View content = builder.contentLayout;
        if (layoutId != 0) {
            return LayoutInflater.from(content.getContext()).inflate(layoutId, null, false);
        }
        TextView text = new TextView(content.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(fallbackText);
        text.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return text;
    }

    /** Makes target the one visible view of the content and its status layouts; does nothing while the content has no parent. */
    private void show(View target) {
        View content = builder.contentLayout;
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent == null) {
            return;
        }
        if (target.getParent() == null) {
            parent.addView(target, parent.indexOfChild(content) + 1, content.getLayoutParams());
        }
        for (View view : new View[]{content, loadingLayout, emptyLayout, errorLayout}) {
            if (view != null) {
                view.setVisibility(view == target ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static class Builder {
        private final View contentLayout;
        private int loadingLayoutId;
        private int emptyLayoutId;
        private int errorLayoutId;
        private int emptyClickViewId;
        private int errorClickViewId;
        private String emptyClickViewText;
        private OnStatusChildClickListener listener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setLoadingLayout(@LayoutRes int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder setEmptyLayout(@LayoutRes int layoutId) {
            emptyLayoutId = layoutId;
            return this;
        }

        public Builder setErrorLayout(@LayoutRes int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder setEmptyClickViewID(@IdRes int id) {
            emptyClickViewId = id;
            return this;
        }

        public Builder setErrorClickViewID(@IdRes int id) {
            errorClickViewId = id;
            return this;
        }

        /** Text put on the empty layout's click view (when it is a TextView or Button). */
        public Builder setDefaultEmptyClickViewText(String text) {
            emptyClickViewText = text;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
