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
 * Each show call puts its layout in the place (parent, index and layout params) of the view shown
 * before it, so the content is a child of its own parent whenever it is shown: a SwipeRefreshLayout
 * keeps its first child as its target, and a list wrapped in another view would get no more layout
 * passes. The status layouts are inflated on first use. Nothing is shown while the content has no
 * parent. A layout id left at 0 is replaced by a centred text.
 */
public class StatusLayoutManager {

    private final Builder builder;
    /** The view that stands in the content's place now. */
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
            return LayoutInflater.from(content.getContext()).inflate(layoutId, null, false);
        }
        TextView text = new TextView(content.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(fallbackText);
        text.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return text;
    }

    private void show(View target) {
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent == null || target == current) {
            return;
        }
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        parent.addView(target, index, builder.contentLayout.getLayoutParams());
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
