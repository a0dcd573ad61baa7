/*
 * Shows a list of products as one swipeable banner row inside a multi-type list. The row's root is
 * an UltraViewPager; its holder sets up the page indicator and a PagerAdapter once. Binding only
 * swaps the ProductBanner that the adapter reads and then refreshes the pager. Pages come from a
 * small pool of ProductViewHolder objects, which the adapter fills in instantiateItem and takes
 * back in destroyItem.
 */
package com.zalsalin.beforemarriage.multitype;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.home.CaseDetailsActivity;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.beforemarriage.util.SpannableStringSimplify;
import com.zalsalin.beforemarriage.util.StringFormatUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.LinkedList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 产品banner滚动
 */
public class ProductBannerViewBinder
        extends ItemViewBinder<ProductBanner, ProductBannerViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout's root must be an UltraViewPager, because the holder casts the whole view to
        // that type.
        View root = inflater.inflate(R.layout.item_product_banner, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,
            @NonNull ProductBanner productBanner) {
        // The adapter reads this field for both the page count and the page data, so it must be
        // set before refresh rebuilds the pages.
        holder.productBanner = productBanner;
        holder.ultraViewPager.refresh();
    }

    /**
     * Turns a drawable resource into a bitmap for the indicator icons. Above Lollipop it draws the
     * drawable into an ARGB_8888 bitmap at its intrinsic size, which also covers drawables that
     * BitmapFactory cannot decode, such as vector drawables. Older levels decode the resource
     * directly.
     */
    private static Bitmap getBitmap(Context context, @DrawableRes int id) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            final Drawable drawable = context.getDrawable(id);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // The bounds must match the bitmap, because a drawable draws only within its bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }
        return bitmap;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final UltraViewPager ultraViewPager;
        ProductBanner productBanner;

        ViewHolder(View root) {
            super(root);
            ultraViewPager = ((UltraViewPager) root);
            // The indicator sits bottom-centered, 14dp above the edge, with 8dp between dots, and
            // uses separate bitmaps for the selected page and the other pages.
            ultraViewPager.initIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                    .setMargin(0, 0, 0, DisplayUtils.dp2px(root.getContext(), 14))
                    .setFocusIcon(getBitmap(root.getContext(), R.drawable.ic_product_banner_indicator_selected))
                    .setNormalIcon(getBitmap(root.getContext(), R.drawable.ic_product_banner_indicator_unselected))
                    .setIndicatorPadding(DisplayUtils.dp2px(root.getContext(), 8))
                    .build();

            final LayoutInflater inflater = LayoutInflater.from(root.getContext());
            ultraViewPager.setAdapter(new PagerAdapter() {

                // Detached page holders wait here for reuse, so swiping inflates a new page only
                // when the pool is empty.
                LinkedList<ProductViewHolder> viewPool = new LinkedList<>();

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    final ProductViewHolder holder;
                    if (!viewPool.isEmpty()) {
                        holder = viewPool.removeFirst();
                    } else {
                        final View itemView = inflater.inflate(R.layout.item_product_banner_item,
                                container, false);
                        holder = new ProductViewHolder(itemView);
                    }
                    container.addView(holder.itemView);
                    // Each page is rebound on every instantiate, since a pooled holder still shows
                    // its last product.
                    holder.bind(productBanner.entities.get(position));
                    return holder;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position,
                        @NonNull Object object) {
                    final ProductViewHolder holder = ((ProductViewHolder) object);
                    container.removeView(holder.itemView);
                    // The removed page goes back to the pool instead of being dropped.
                    viewPool.add(holder);
                }

                @Override
                public int getCount() {
                    // Zero pages until the first bind sets productBanner.
                    return productBanner == null ? 0 : productBanner.entities.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    // Pages are keyed by holder, so a page view matches only its own holder.
                    return view == ((ProductViewHolder) object).itemView;
                }

                // After a refresh every page is built again, so a page shown before is rebound.
                @Override
                public int getItemPosition(@NonNull Object object) {
                    return POSITION_NONE;
                }
            });
        }
    }

    /**
     * Plain holder for one banner page, not a RecyclerView holder; it keeps the product bound last
     * for its click listener.
     */
    static class ProductViewHolder {

        final View itemView;
        final ImageView ivProductImg;
        final TextView tvProductName;
        final TextView tvProductPrice;
        final TextView tvProductSummary;
        BusProductEntity product;

        ProductViewHolder(View itemView) {
            this.itemView = itemView;
            ivProductImg = itemView.findViewById(R.id.iv_product_img);
            ivProductImg.setColorFilter(0x80000000);  // 图片降低亮度
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvProductPrice = itemView.findViewById(R.id.tv_product_price);
            tvProductSummary = itemView.findViewById(R.id.tv_product_summary);

            // The product id is passed on as a string, built with + "".
            itemView.setOnClickListener(
                    v -> CaseDetailsActivity.start(v.getContext(), product.getProductId() + ""));
        }

        /**
         * In the price, the ¥ sign and the amount are each enlarged 1.25 times, and no color is
         * set here.
         */
        void bind(BusProductEntity product) {
            this.product = product;

            // 产品图片
            ImageLoader.load(product.getImgCover(), ivProductImg);

            // 产品名字
            tvProductName.setText(product.getProductName());

            // 产品描述
            tvProductSummary.setText(product.getBrief());

            // 产品预定价
            tvProductPrice.setText(new SpannableStringSimplify("预订价 ")
                    .appendWithScale("¥", 1.25f)
                    .appendWithScale(StringFormatUtils.formatMoney(product.getPriceBook()), 1.25f));
        }
    }
}
