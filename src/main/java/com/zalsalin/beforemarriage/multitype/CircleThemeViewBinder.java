/*
 * Shows an InfDictVo theme as a '#name#' tag from item_circle_theme and forwards taps on it to a
 * listener set via setCircleThemeClickListener. Each bind also gives the tag one of four colored
 * background shapes, chosen at random. Because the color is picked on every bind, the same theme
 * can change color when its row is rebound or recycled. The listener is read only when a tap
 * happens, so it must be set before rows can be tapped.
 */
package com.zalsalin.beforemarriage.multitype;

import android.graphics.drawable.Drawable;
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

public class CircleThemeViewBinder extends ItemViewBinder<InfDictVo, CircleThemeViewBinder.ViewHolder> {

    /**
     * ThemeItemType value from the constructor, expected to be CIRCLE_THEME_LIST (1) or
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

    public CircleThemeViewBinder(@ThemeItemType int type) {
        this.type = type;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View innerView = inflater.inflate(R.layout.item_circle_theme, parent, false);
        return new ViewHolder(innerView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfDictVo circleTheme) {
        holder.tv_circle_theme_name.setText("#" + circleTheme.getName() + "#");

        // Replaced on every bind so a recycled holder reports the theme it currently shows.
        holder.tv_circle_theme_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleThemeClickListener.onClick(circleTheme);
            }
        });

        // 随机选一个背景色
        int position = (int)(Math.random() * 4);
        // Math.random() lies in [0, 1), so position runs from 0 to 3; for example, 0.8 * 4 = 3.2
        // truncates to 3. This check keeps the index within the four-entry array.
        if (position == 4) {
            position = 3;
        }
        // Index order matches position: 0 is shape_theme_26aa71, 1 is shape_theme_3498dd, 2 is
        // shape_theme_e52e4c and 3 is shape_theme_f9a437.
        Drawable[] background = new Drawable[]{
                holder.itemView.getResources().getDrawable(R.drawable.shape_theme_26aa71),
                holder.itemView.getResources().getDrawable(R.drawable.shape_theme_3498dd),
                holder.itemView.getResources().getDrawable(R.drawable.shape_theme_e52e4c),
                holder.itemView.getResources().getDrawable(R.drawable.shape_theme_f9a437)};
        // The chosen shape replaces whatever background an earlier bind of this holder set.
        holder.tv_circle_theme_name.setBackground(background[position]);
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
