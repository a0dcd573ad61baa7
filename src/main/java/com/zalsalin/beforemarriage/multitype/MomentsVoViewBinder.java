/*
 * Shows one moment per list row: the binder inflates item_moment, the holder's constructor wires
 * every click handler once, and bind() fills the views from whichever MomentVo is currently
 * attached. All handlers read the holder's momentVo field at click time, so they act on the moment
 * last bound rather than the one present when they were created. The like box posts to the moment
 * API off the main thread, then updates that moment's praise flag and count and rebinds only if
 * the holder still shows it. Photos arrive as one comma-separated string and appear either as a
 * single image or as a three-column grid, and both open a photo viewer.
 */
package com.zalsalin.beforemarriage.multitype;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.common.ItemSpacing;
import com.zalsalin.beforemarriage.common.OnRecyclerItemClickListener;
import com.zalsalin.beforemarriage.entity.MomentVo;
import com.zalsalin.beforemarriage.entity.SystemReply;
import com.zalsalin.beforemarriage.glide.GlideApp;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.circle.CircleDetailActivity;
import com.zalsalin.beforemarriage.module.home.StoreDetailActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.beforemarriage.util.SpannableStringSimplify;
import com.zalsalin.beforemarriage.util.StringFormatUtils;
import com.zalsalin.photoviewer.PhotoViewer;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Holds no per-row state; everything a row needs lives in its ViewHolder.
 */
public class MomentsVoViewBinder extends ItemViewBinder<MomentVo, MomentsVoViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.item_moment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MomentVo item) {
        // Delegating to the holder keeps momentVo in one place, where the click handlers read it.
        holder.bind(item);
    }

    /**
     * Views are looked up and listeners attached once per holder; bind() only changes content, so
     * recycling never stacks extra listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Character threshold for collapsing text: a 150-character content shows its first 110
         * characters plus "..." until expanded.
         */
        private static final int MAX_CONTENT = 110;
        private CircleImageView ivMomentHead;
        private TextView tvMomentUsername,tv_circle_theme;
        private ImageView iv_circle_sex;
        /**
         * Its checked state mirrors isPraise and its text shows the praise count.
         */
        CheckBox praiseCountText;
        private TextView tv_moment_system_reply;
        private TextView tvMomentTime;
        private TextView tvMomentContent;
        private ChipGroup chipGroupMoment;
        private FrameLayout frameMomentImages;
        private ImageView ivMomentSingleImage;
        private RecyclerView rvMomentImages;
        private TextView tvMomentShowAll;
        private ImageView ivMomentStoreHead;
        private TextView tvMomentStoreName;
        private TextView tvMomentCommentCount;
        /**
         * One nested grid adapter per holder, reused across binds; bind() replaces its items.
         */
        private final MultiTypeAdapter imageAdapter;
        private RelativeLayout rl_circle_store_info;
        /**
         * Null until the first bind(); every handler below dereferences it.
         */
        MomentVo momentVo;

        ViewHolder(View itemView) {
            super(itemView);
            praiseCountText = itemView.findViewById(R.id.tv_moment_like_count);
            ivMomentHead = itemView.findViewById(R.id.iv_moment_head);
            tv_circle_theme = itemView.findViewById(R.id.tv_circle_theme);
            tvMomentUsername = itemView.findViewById(R.id.tv_moment_username);
            tvMomentTime = itemView.findViewById(R.id.tv_moment_time);
            tv_moment_system_reply = itemView.findViewById(R.id.tv_moment_system_reply);
            iv_circle_sex = itemView.findViewById(R.id.iv_circle_sex);// 男女
            tvMomentContent = itemView.findViewById(R.id.tv_moment_content);
            tvMomentShowAll = itemView.findViewById(R.id.tv_moment_show_all);
            chipGroupMoment = itemView.findViewById(R.id.chip_group_moment);
            rl_circle_store_info = itemView.findViewById(R.id.rl_circle_store_info);
            frameMomentImages = itemView.findViewById(R.id.frame_moment_images);
            ivMomentStoreHead = itemView.findViewById(R.id.iv_moment_store_head);
            tvMomentStoreName = itemView.findViewById(R.id.tv_moment_store_name);
            tvMomentCommentCount = itemView.findViewById(R.id.tv_moment_comment_count);
            ivMomentSingleImage = itemView.findViewById(R.id.iv_moment_single_image);
            rvMomentImages = itemView.findViewById(R.id.rv_moment_images);
            // Three columns, so five photos lay out as a row of three and a row of two.
            rvMomentImages.setLayoutManager(new GridLayoutManager(rvMomentImages.getContext(), 3));
            imageAdapter = new MultiTypeAdapter();
            imageAdapter.register(SquareImage.class, new SquareImageViewBinder() );
            rvMomentImages.setAdapter(imageAdapter);
            // The 6dp gap is converted to pixels for the current screen density.
            rvMomentImages.addItemDecoration(new ItemSpacing(DisplayUtils.dp2px(rvMomentImages.getContext(), 6)));
            rvMomentImages.addOnItemTouchListener(new OnRecyclerItemClickListener(rvMomentImages.getContext()) {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<String> images = new ArrayList<>();
                    // The URL list is rebuilt from the adapter's items so that the tapped position
                    // indexes the same order the grid shows.
                    for (Object item : imageAdapter.getItems()) {
                        if (item instanceof SquareImage) {
                            // The cast holds because bind() builds each SquareImage from a String.
                            images.add((String) ((SquareImage) item).imageSource);
                        }
                    }
                    PhotoViewer.open(view.getContext(), images, position);
                }
            });
            // The expand flag is stored on the model, so a recycled holder restores it in bind().
            // This button is made visible only when content is longer than MAX_CONTENT, so the
            // substring has at least 110 characters.
            tvMomentShowAll.setOnClickListener(v -> {
                momentVo.setExpand(!momentVo.isExpand());
                String content = momentVo.getContent();
                if (momentVo.isExpand()) {
                    tvMomentContent.setText(content);
                    tvMomentShowAll.setText("收起");
                } else {
                    tvMomentContent.setText(String.format("%s...", content.substring(0, MAX_CONTENT)));
                    tvMomentShowAll.setText("查看全文");
                }
            });
            ivMomentSingleImage.setOnClickListener(v -> {
                // Re-splits the photo string; in this branch it holds one entry, so the viewer
                // opens with a single image.
                PhotoViewer.open(v.getContext(), new ArrayList<>(Arrays.asList(momentVo.getPhotos().split(","))));
            });
            // One listener serves the logo, the name and the surrounding layout, and each opens
            // the store of the moment currently bound.
            View.OnClickListener storeClickListener = v -> StoreDetailActivity.start(v.getContext(), momentVo.getObjectCompanyId());
            ivMomentStoreHead.setOnClickListener(storeClickListener);
            tvMomentStoreName.setOnClickListener(storeClickListener);
            rl_circle_store_info.setOnClickListener(storeClickListener);
            // Tapping the row opens the detail screen, while the comment count opens the
            // startWithComment variant of it.
            itemView.setOnClickListener(v -> {
                CircleDetailActivity.start(v.getContext(), momentVo.getId());
            });
            tvMomentCommentCount.setOnClickListener(v -> {
                CircleDetailActivity.startWithComment(v.getContext(), momentVo.getId());
            });
            praiseCountText.setOnClickListener(v -> {
                // Assumes the row's context is a BaseActivity, which supplies the lifecycle scope
                // and the loading indicator used below.
                BaseActivity context = (BaseActivity) itemView.getContext();
                // The tapped moment and box state are kept, as the holder may be rebound meanwhile.
                MomentVo moment = momentVo;
                // The CheckBox has already toggled itself before this listener runs, so isChecked
                // is the state the user wants now.
                boolean liked = praiseCountText.isChecked();
                // The same request is sent for like and unlike; only the local update after
                // success depends on liked.
                ApiProvider.getMomentApi().addMomentUsingPOST(momentVo.getId(), null, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(context.untilDestroyScope())
                        .subscribe(new SingleObserver<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Loading shows once the request subscribes, and both onSuccess
                                // and onError hide it.
                                context.showLoading();
                            }

                            @Override
                            public void onSuccess(Object o) {
                                // With a count of 4, a like gives isPraise 1 and count 5, and an
                                // unlike gives isPraise 0 and count 3.
                                if (liked) {
                                    moment.setIsPraise(1);
                                    moment.setPraiseCount(moment.getPraiseCount() + 1);
                                } else {
                                    moment.setIsPraise(0);
                                    moment.setPraiseCount(moment.getPraiseCount() - 1);
                                }
                                // If the holder has been rebound to another moment, only the model
                                // is updated, and its row picks the change up on its next bind.
                                if (momentVo == moment) {
                                    bind(moment);
                                }
                                context.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 还原
                                if (momentVo == moment) {
                                    // Toggling restores the box to its state before the tap; it is
                                    // skipped when another moment is shown, since bind() already
                                    // set the box from that moment.
                                    praiseCountText.toggle();
                                }
                                context.hideLoading();
                                ErrorHandlers.handlerError(context, e);
                            }
                        });
            });
        }

        /**
         * Every branch sets each view explicitly, both visible and gone, because a recycled holder
         * still carries the previous row's text, images and visibility.
         */
        void bind(MomentVo momentVo) {
            this.momentVo = momentVo;
            // An empty or null avatar URL falls back to the bundled icon_head.
            if (!TextUtils.isEmpty(momentVo.getHeadportraitimg())) {
                ImageLoader.load(momentVo.getHeadportraitimg(), ivMomentHead);
            } else {
                ivMomentHead.setImageResource(R.drawable.icon_head);
            }
            tvMomentUsername.setText(momentVo.getUsername());
            // Only man == 1 gets the boy icon; any other value gets the girl icon. Bounds must be
            // set by hand because setCompoundDrawables draws with the bounds as given, here 15dp
            // square.
            if (momentVo.getMan() == 1) {
                Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.icon_circle_sex_boy);
                drawable.setBounds(0, 0, DisplayUtils.dp2px(itemView.getContext(), 15), DisplayUtils.dp2px(itemView.getContext(), 15));
                tvMomentUsername.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.icon_circle_sex_girl);
                drawable.setBounds(0, 0, DisplayUtils.dp2px(itemView.getContext(), 15), DisplayUtils.dp2px(itemView.getContext(), 15));
                tvMomentUsername.setCompoundDrawables(null, null, drawable, null);
            }
            SystemReply systemMomentsinteraction = momentVo.getSystemMomentsinteraction();
            // The reply line shows only when its content is non-null and non-empty; the label and
            // the content are appended in two colours.
            if (systemMomentsinteraction != null && systemMomentsinteraction.getContent() != null && !"".equals(systemMomentsinteraction.getContent())) {
                tv_moment_system_reply.setVisibility(View.VISIBLE);
                SpannableStringSimplify spannable = new SpannableStringSimplify()
                        .appendWithColor("系统评论：", Color.parseColor("#231815"))
                        .appendWithColor(systemMomentsinteraction.getContent(), Color.parseColor("#000000"));
                tv_moment_system_reply.setText(spannable);
            } else {
                tv_moment_system_reply.setVisibility(View.GONE);
                // Text is cleared as well as hidden so stale reply text cannot survive into a
                // later bind.
                tv_moment_system_reply.setText("");
            }
            // When createTime is null, the time view is left empty.
            if (momentVo.getCreateTime() != null) tvMomentTime.setText(StringFormatUtils.formatPrettyTime(momentVo.getCreateTime()));
            else tvMomentTime.setText("");
            String content = momentVo.getContent();
            if (TextUtils.isEmpty(content)) {
                tvMomentContent.setVisibility(View.GONE);
                tvMomentShowAll.setVisibility(View.GONE);
            } else {
                tvMomentContent.setVisibility(View.VISIBLE);
                // Full text is set first; the collapsed branch below overwrites it, and the
                // expanded branch keeps it.
                tvMomentContent.setText(content);
                if (content.length() > MAX_CONTENT) {
                    tvMomentShowAll.setVisibility(View.VISIBLE);
                    if (momentVo.isExpand()) {
                        tvMomentShowAll.setText("收起");
                    } else {
                        tvMomentContent.setText(String.format("%s...", content.substring(0, MAX_CONTENT)));
                        tvMomentShowAll.setText("查看全文");
                    }
                } else tvMomentShowAll.setVisibility(View.GONE);
            }
            String photos = momentVo.getPhotos();
            if (!TextUtils.isEmpty(photos)) {
                // String.split drops trailing empty strings, so "a.jpg" gives one entry (single
                // image), "a.jpg,b.jpg" gives two (grid), and "," gives none, which hides the
                // frame.
                String[] split = photos.split(",");
                if (split.length > 0) {
                    frameMomentImages.setVisibility(View.VISIBLE);
                    if (split.length == 1) {
                        ivMomentSingleImage.setVisibility(View.VISIBLE);
                        rvMomentImages.setVisibility(View.GONE);
                        // The placeholder fills the image until loading finishes, which also
                        // covers the old picture on a recycled row.
                        GlideApp.with(ivMomentSingleImage)
                                .load(split[0])
                                .placeholder(R.drawable.image_load_placeholder)
                                .into(ivMomentSingleImage);
                    } else {
                        rvMomentImages.setVisibility(View.VISIBLE);
                        ivMomentSingleImage.setVisibility(View.GONE);
                        List<Object> list = new ArrayList<>();
                        for (String image : split) {
                            list.add(new SquareImage(image));
                        }
                        // The whole item list is replaced, so notifyDataSetChanged redraws the
                        // full grid.
                        imageAdapter.setItems(list);
                        imageAdapter.notifyDataSetChanged();
                    }
                } else {
                    frameMomentImages.setVisibility(View.GONE);
                }
            } else {
                frameMomentImages.setVisibility(View.GONE);
            }
            String flag = momentVo.getFlag();
            // Cleared first because the loop appends; without it, tags from earlier binds would
            // pile up. Flags "a,b" render as "#a# #b# ".
            tv_circle_theme.setText("");
            if (!TextUtils.isEmpty(flag)) {
                String flags[] = flag.split(",");
                if (flags.length > 0) {
                   // The tags go into tv_circle_theme as text; the chip group is only emptied and
                   // shown or hidden.
                   chipGroupMoment.removeAllViews();
                    for (String flag1 : flags) {
                        tv_circle_theme.append("#" + flag1 + "# ");
                    }
                    chipGroupMoment.setVisibility(View.VISIBLE);
                } else {
                    chipGroupMoment.setVisibility(View.GONE);
                }
            } else {
                chipGroupMoment.setVisibility(View.GONE);
            }
            // The store block appears only when companyName is non-empty; the logo is then loaded
            // without its own emptiness check.
            if (!TextUtils.isEmpty(momentVo.getCompanyName())) {
                ivMomentStoreHead.setVisibility(View.VISIBLE);
                tvMomentStoreName.setVisibility(View.VISIBLE);
                ImageLoader.load(momentVo.getLogo(), ivMomentStoreHead);
                tvMomentStoreName.setText(momentVo.getCompanyName());
                rl_circle_store_info.setVisibility(View.VISIBLE);
            } else {
                ivMomentStoreHead.setVisibility(View.GONE);
                tvMomentStoreName.setVisibility(View.GONE);
                rl_circle_store_info.setVisibility(View.GONE);
            }
            // The count is formatted as a plain integer in the device's default locale.
            tvMomentCommentCount.setText(String.format(Locale.getDefault(), "%d", momentVo.getCommentCount()));
            praiseCountText.setText(String.valueOf(momentVo.getPraiseCount()));
            // setChecked does not fire the click listener, so rebinding never sends a like
            // request.
            praiseCountText.setChecked(momentVo.getIsPraise() == 1);
        }
    }
}
