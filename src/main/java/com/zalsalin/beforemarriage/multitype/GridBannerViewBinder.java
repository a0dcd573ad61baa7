/*
 * Renders one InfAdvertisementEntity as a grid tile with its title and an image that Glide loads
 * as a center-cropped bitmap. Each holder remembers the item last bound to it. A tap on the tile
 * calls that item's jump method with the tile's context. The holder is an inner, non-static class,
 * so each holder belongs to the binder instance that created it.
 */
package com.zalsalin.beforemarriage.multitype;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;
import com.zalsalin.beforemarriage.glide.GlideApp;
import com.zalsalin.beforemarriage.widget.ChineseFontTextView;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

public class GridBannerViewBinder extends ItemViewBinder<InfAdvertisementEntity, GridBannerViewBinder.ViewHolder> {

  private BaseActivity baseActivity;
  private HashMap<String, Drawable> drawableCache = new HashMap<>();

  public GridBannerViewBinder(BaseActivity baseActivity) {
    this.baseActivity = baseActivity;
  }
  @NonNull
  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_grid_banner, parent, false);
    return new ViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfAdvertisementEntity entity) {
    holder.bind(entity);
  }

  /**
   * Non-static inner class, so it can reach the enclosing binder's fields.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivAdvImage;
    private ImageView ivAdvGradient;
    private ChineseFontTextView tvAdvName;
    /**
     * Item from the latest bind. The click listener reads it at tap time, so a holder must be
     * bound before it can handle taps.
     */
    private InfAdvertisementEntity item;

    ViewHolder(View itemView) {
      super(itemView);
      ivAdvImage = itemView.findViewById(R.id.iv_adv_image);
      ivAdvGradient = itemView.findViewById(R.id.iv_adv_gradient);
      tvAdvName = itemView.findViewById(R.id.tv_adv_name);

      // Set once per holder and reads item only when tapped, so rebinding a recycled holder
      // redirects the tap without adding another listener.
      itemView.setOnClickListener(v -> item.jump(itemView.getContext()));
    }

    void bind(InfAdvertisementEntity item) {
      this.item = item;
      tvAdvName.setText(item.getAdvertisementtitle());
      // Glide ties the request to the target view, so a new load into a recycled view replaces any
      // request still pending for the previous item.
      GlideApp.with(ivAdvImage)
              .asBitmap()
              .load(item.getAdvertisementimg())
              .centerCrop()
              .into(ivAdvImage);
    }

    /**
     * Builds a top-left to bottom-right gradient from the given color to the same RGB at alpha 77
     * of 255, about 30 percent opacity; e.g. 0xFF3498DD fades to 0x4D3498DD.
     */
    private Drawable createGradient(@ColorInt int color) {
      int[] colors = {
          color,
          Color.argb(77, Color.red(color), Color.green(color), Color.blue(color))
      };
      return new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
    }
  }
}
