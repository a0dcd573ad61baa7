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
 * A status layout is shown beside the content, in its parent at the next index with its layout
 * params, while the content is hidden (GONE); success removes the status layout and shows the
 * content again. Nothing is put between a parent and the content: a SwipeRefreshLayout keeps as
 * its target the child it first finds (setColorSchemeResources already picks it) and lays out
 * only that one, so the app's layouts keep such a list in a plain FrameLayout, which lays out both.
 * A layout id left at 0 is replaced by a centred text.
 */
public class StatusLayoutManager {

    private final Builder builder;
    private View current;
    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;

    private StatusLayoutManager(Builder builder) {
        this.builder = builder;
        current = builder.contentLayout;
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
            return LayoutInflater.from(content.getContext()).inflate(layoutId, (ViewGroup) content.getParent(), false);
        }
        TextView text = new TextView(content.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(fallbackText);
        text.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return text;
    }

    /** Shows target in the content's place; does nothing while the content has no parent. */
    private void show(View target) {
        View content = builder.contentLayout;
        ViewGroup parent = (ViewGroup) content.getParent();
        if (target == current || parent == null) {
            return;
        }
        if (current != content) {
            parent.removeView(current);
        }
        if (target != content) {
            parent.addView(target, parent.indexOfChild(content) + 1, content.getLayoutParams());
        }
        content.setVisibility(target == content ? View.VISIBLE : View.GONE);
        current = target;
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
