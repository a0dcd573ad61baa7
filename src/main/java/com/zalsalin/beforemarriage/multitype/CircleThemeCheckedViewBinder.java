/*
 * Shows an InfDictVo theme as a tag wrapped in '#' marks, inflated from item_circle_theme_checked,
 * and reports taps on the tag to a listener set through setCircleThemeClickListener. The binder
 * stores a ThemeItemType value given at construction; binding reads only the item's name. The
 * listener field is read when a tap happens, not at bind time, so it must be set before the user
 * can tap a row.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.InfDictVo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.drakeet.multitype.ItemViewBinder;

public class CircleThemeCheckedViewBinder extends ItemViewBinder<InfDictVo, CircleThemeCheckedViewBinder.ViewHolder> {

    /**
     * ThemeItemType value passed to the constructor, expected to be CIRCLE_THEME_LIST (1) or
     * CIRCLE_THEME_EDIT (2).
     */
    private int type;

    private CircleThemeClickListener circleThemeClickListener;

    public void setCircleThemeClickListener(CircleThemeClickListener circleThemeClickListener) {
        this.circleThemeClickListener = circleThemeClickListener;
    }

    public interface CircleThemeClickListener {
        void onClick(InfDictVo entity);
    }

    public CircleThemeCheckedViewBinder(@ThemeItemType int type) {
        this.type = type;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View innerView = inflater.inflate(R.layout.item_circle_theme_checked, parent, false);
        return new ViewHolder(innerView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfDictVo circleTheme) {
        // A name such as Wedding is shown as #Wedding#; string concatenation turns a null name
        // into #null#.
        holder.tv_circle_theme_name.setText("#" + circleTheme.getName() + "#");

        // A new listener replaces the previous one on each bind, so a recycled holder reports the
        // item bound last, not an earlier one.
        holder.tv_circle_theme_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleThemeClickListener.onClick(circleTheme);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_circle_theme_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_circle_theme_name = itemView.findViewById(R.id.tv_circle_theme_name);
        }
    }

    /**
     * Source-only annotation: lint checks constructor arguments against these two values, but
     * nothing checks them at runtime.
     */
    @IntDef({
            ThemeItemType.CIRCLE_THEME_LIST,
            ThemeItemType.CIRCLE_THEME_EDIT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeItemType {
        int CIRCLE_THEME_LIST = 1;
        int CIRCLE_THEME_EDIT = 2;
    }
}
