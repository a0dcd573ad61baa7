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
 * The content view is moved into a FrameLayout that takes its place (index and layout params) in
 * its parent; the status layouts are inflated into that frame on first use and only one child of
 * the frame is visible at a time. The frame is put in as soon as the content has a parent: at
 * build() when it already has one, else at the first show call. Building before the first layout
 * pass matters when the parent is a SwipeRefreshLayout, which keeps its first measured child as
 * its target. A layout id left at 0 is replaced by a centred text.
 */
public class StatusLayoutManager {

    private final Builder builder;
    private FrameLayout frame;
    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;

    private StatusLayoutManager(Builder builder) {
        this.builder = builder;
        wrapContent();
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

    private boolean wrapContent() {
        View content = builder.contentLayout;
        ViewGroup parent = (ViewGroup) content.getParent();
        if (frame == null && parent != null) {
            frame = new FrameLayout(content.getContext());
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(frame, index, params);
            frame.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return frame != null;
    }

    private View inflate(@LayoutRes int layoutId, String fallbackText) {
        View content = builder.contentLayout;
        if (layoutId != 0) {
            return LayoutInflater.from(content.getContext()).inflate(layoutId, frame, false);
        }
        TextView text = new TextView(content.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(fallbackText);
        text.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return text;
    }

    /** Makes target the one visible child of the frame; does nothing while the content has no parent. */
    private void show(View target) {
        if (!wrapContent()) {
            return;
        }
        if (target.getParent() == null) {
            frame.addView(target);
        }
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            child.setVisibility(child == target ? View.VISIBLE : View.GONE);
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
