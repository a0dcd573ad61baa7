/*
 * Shows one moment post with its author, text, images, tags, linked store, system reply and
 * comments, and lets the user send a comment. onCreate reads the post id and an optional comment
 * flag from the intent, binds the views in initView, and calls loadData. loadData fetches the
 * detail, switches the status layout between loading, success and error, and passes the result to
 * showData; the error view's retry calls loadData again. The fetched MomentVo is kept in a field
 * that the store and single-image click listeners read. Sending a comment posts it, reloads the
 * detail and broadcasts a CommentSuccessEvent.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.CheckUserLevelDelegate;
import com.zalsalin.beforemarriage.common.ItemSpacing;
import com.zalsalin.beforemarriage.common.OnRecyclerItemClickListener;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusCompanyEntity;
import com.zalsalin.beforemarriage.entity.MomentReplyVo;
import com.zalsalin.beforemarriage.entity.MomentVo;
import com.zalsalin.beforemarriage.entity.MomentWaper;
import com.zalsalin.beforemarriage.entity.SystemReply;
import com.zalsalin.beforemarriage.event.CommentSuccessEvent;
import com.zalsalin.beforemarriage.glide.GlideApp;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.home.StoreDetailActivity;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.multitype.CommentViewBinder;
import com.zalsalin.beforemarriage.multitype.SquareImage;
import com.zalsalin.beforemarriage.multitype.SquareImageViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.beforemarriage.util.SpannableStringSimplify;
import com.zalsalin.beforemarriage.util.StringFormatUtils;
import com.zalsalin.beforemarriage.util.Toaster;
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

import me.drakeet.multitype.MultiTypeAdapter;

import timber.log.Timber;

public class CircleDetailActivity extends ToolbarActivity {
    private static final String KEY_ID = "id";
    /**
     * Extra set only by startWithComment; when true, the comment box is focused and the keyboard
     * is shown after the first successful load.
     */
    private static final String KEY_COMMENT = "key_comment";

    /**
     * Null until loadData succeeds; the store and single-image click listeners read it at click
     * time.
     */
    private MomentVo momentVo;

    private TextView tvMomentUsername;
    private ImageView ivMomentStoreHead;
    private ImageView ivMomentSingleImage;
    private TextView tvMomentStoreName;
    private TextView tvMomentTime;
    private CircleImageView ivMomentHead;
    private TextView tvMomentContent;
    private ChipGroup chipGroupMoment;
    private RecyclerView rvMomentImages;
    private FrameLayout frameMomentImages;
    private RecyclerView rvComments;
    private TextView tvCommentTitle;
    private TextView tvCommentCount;
    private TextView tvSystemReply;
    EditText etComment;
    private TextView tvSendComment;
    /**
     * Reset to false inside showData after first use, so later reloads, such as a retry or the
     * reload after sending a comment, do not open the keyboard again.
     */
    private boolean comment = false;
    /**
     * Post id taken from the intent, 0 when the extra is absent; it is used for loading, retrying,
     * sending comments and opening the reply list.
     */
    long id;
    private MultiTypeAdapter imageAdapter;

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    public static void startWithComment(Context context, long id) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_COMMENT, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        comment = intent.getBooleanExtra(KEY_COMMENT, false);
        setContentView(R.layout.activity_circle_detail);
        initView();
        setTitle("新人圈详情");
        // Hands R.id.content to the base class, whose status layout manager loadData uses to show
        // the loading, success and error states; it must follow setContentView so the view exists.
        setStatusContent(R.id.content);
        id = getIntent().getLongExtra(KEY_ID, 0L);
        loadData(id);
    }

    @Override
    public void onErrorChildClick(View v) {
        // Retry from the error layout fetches the same post again.
        loadData(id);
    }

    final void loadData(long id) {
        // The response wrapper is unwrapped to its MomentVo, the request runs on the io scheduler,
        // and the subscription is tied to the activity's destruction.
        ApiProvider.getMomentApi().getMomentDetailUsingPOST(id, 1, 5)
                .map(MomentWaper::getBusMomentsVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<MomentVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getStatusLayoutManager().showLoadingLayout();
                    }

                    @Override
                    public void onSuccess(MomentVo momentVo) {
                        // Stored before showData so the click listeners see the post currently on
                        // screen.
                        CircleDetailActivity.this.momentVo = momentVo;
                        getStatusLayoutManager().showSuccessLayout();
                        showData(momentVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getStatusLayoutManager().showErrorLayout();
                        Timber.e(e);
                    }
                });
    }

    /**
     * Every section sets its visibility in both branches because showData runs again after each
     * reload; otherwise views from an earlier result could linger.
     */
    private void showData(MomentVo vo) {
        //用户头像，用户名
        ImageLoader.load(vo.getTbUserEntity().getHeadportraitimg(), ivMomentHead);
        tvMomentUsername.setText(vo.getTbUserEntity().getUsername());
        tvMomentTime.setText(StringFormatUtils.formatPrettyTime(vo.getCreateTime()));
        //内容
        String content = vo.getContent();
        if (TextUtils.isEmpty(content)) {
            tvMomentContent.setVisibility(View.GONE);
        } else {
            tvMomentContent.setVisibility(View.VISIBLE);
            tvMomentContent.setText(content);
        }
        //评论数，评论内容
        if (vo.getCommentCount() > 0) {
            tvCommentTitle.setVisibility(View.VISIBLE);
            tvCommentCount.setVisibility(View.VISIBLE);
            rvComments.setVisibility(View.VISIBLE);
            tvCommentCount.setText(String.format(Locale.getDefault(), "共%d条 >", vo.getCommentCount()));
        } else {
            tvCommentTitle.setVisibility(View.GONE);
            tvCommentCount.setVisibility(View.GONE);
            rvComments.setVisibility(View.GONE);
        }

        //显示图片
        String photos = vo.getPhotos();
        if (!TextUtils.isEmpty(photos)) {
            // Photos are comma-separated URLs: one URL goes to the single ImageView, and two or
            // more go to the 3-column grid, so "a,b" gives two SquareImage items. A value made
            // only of commas splits into zero elements, and the frame is hidden.
            String[] images = photos.split(",");
            if (images.length > 0) {
                frameMomentImages.setVisibility(View.VISIBLE);
                if (images.length == 1) {
                    ivMomentSingleImage.setVisibility(View.VISIBLE);
                    rvMomentImages.setVisibility(View.GONE);
                    GlideApp.with(ivMomentSingleImage).load(images[0]).placeholder(R.drawable.image_load_placeholder).into(ivMomentSingleImage);
                } else {
                    rvMomentImages.setVisibility(View.VISIBLE);
                    ivMomentSingleImage.setVisibility(View.GONE);
                    List<SquareImage> items = new ArrayList<>();
                    for (String image : images) {
                        items.add(new SquareImage(image));
                    }
                    imageAdapter.setItems(items);
                    imageAdapter.notifyDataSetChanged();
                }
            } else {
                frameMomentImages.setVisibility(View.GONE);
            }
        } else {
            frameMomentImages.setVisibility(View.GONE);
        }
        //显示标签
        String flag = vo.getFlag();
        if (!TextUtils.isEmpty(flag)) {
            String[] tags = flag.split(",");
            if (tags.length > 0) {
                // Cleared first so a reload does not add the tags a second time.
                chipGroupMoment.removeAllViews();
                for (String flagItem : tags) {
                    // Inflated against the ChipGroup for its layout params but not attached, then
                    // added explicitly on the next lines.
                    TextView chip = (TextView) getLayoutInflater().inflate(R.layout.chip_circle, chipGroupMoment, false);
                    chip.setText(flagItem);
                    chipGroupMoment.addView(chip);
                }
                chipGroupMoment.setVisibility(View.VISIBLE);
            } else {
                chipGroupMoment.setVisibility(View.GONE);
            }
        } else {
            chipGroupMoment.setVisibility(View.GONE);
        }
        //显示店铺
        BusCompanyEntity company = vo.getBusCompanyEntity();
        // Without a company the logo and name are hidden, which also removes their click target
        // into StoreDetailActivity.
        if (company != null) {
            ivMomentStoreHead.setVisibility(View.VISIBLE);
            tvMomentStoreName.setVisibility(View.VISIBLE);
            ImageLoader.load(company.getLogo(), ivMomentStoreHead);
            tvMomentStoreName.setText(company.getCompanyName());
        } else {
            ivMomentStoreHead.setVisibility(View.GONE);
            tvMomentStoreName.setVisibility(View.GONE);
        }
        //显示系统回复
        SystemReply systemReply = vo.getSystemMomentsinteraction();
        if (systemReply == null) {
            tvSystemReply.setVisibility(View.GONE);
        } else {
            tvSystemReply.setVisibility(View.VISIBLE);
            // Builds a colored "系统回复" label followed by a colon and the reply text.
            tvSystemReply.setText(new SpannableStringSimplify()
                    .appendWithColor("系统回复", Color.parseColor("#c52e4c"))
                    .append("：")
                    .append(systemReply.getContent()));
        }

        // A new adapter is built on each load and replaces the previous comment list.
        List<MomentReplyVo> comments = vo.getBusMomentsinteractionVoList();
        if (comments == null || comments.isEmpty()) {
            rvComments.setVisibility(View.GONE);
        } else {
            rvComments.setLayoutManager(new LinearLayoutManager(this));
            MultiTypeAdapter adapter = new MultiTypeAdapter(comments);
            adapter.register(MomentReplyVo.class, new CommentViewBinder(CommentViewBinder.Style.DETAIL));
            rvComments.setAdapter(adapter);
            rvComments.setVisibility(View.VISIBLE);
        }

        if (comment) {
            comment = false;
            //聚焦评论框并弹出键盘
            etComment.requestFocus();
            // Posted so the keyboard request runs on a later pass of the view's message queue,
            // after the focus request above.
            etComment.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etComment, 0);
                }
            });
        }
    }

    private void initView() {
        ivMomentHead = findViewById(R.id.iv_moment_head);
        tvMomentUsername = findViewById(R.id.tv_moment_username);
        ivMomentStoreHead = findViewById(R.id.iv_moment_store_head);
        tvMomentStoreName = findViewById(R.id.tv_moment_store_name);
        // One listener is shared by the logo and the name; it reads momentVo when clicked, not
        // when it is created.
        View.OnClickListener listener = v -> StoreDetailActivity.start(v.getContext(), momentVo.getObjectCompanyId());
        ivMomentStoreHead.setOnClickListener(listener);
        tvMomentStoreName.setOnClickListener(listener);
        tvMomentTime = findViewById(R.id.tv_moment_time);
        tvMomentContent = findViewById(R.id.tv_moment_content);
        chipGroupMoment = findViewById(R.id.chip_group_moment);
        ivMomentSingleImage = findViewById(R.id.iv_moment_single_image);
        // Passes the full comma-split photo list; in the single-image case this is a one-element
        // list.
        ivMomentSingleImage.setOnClickListener(
                v -> PhotoViewer.open(v.getContext(),
                        new ArrayList<>(Arrays.asList(momentVo.getPhotos().split(","))))
        );
        rvMomentImages = findViewById(R.id.rv_moment_images);
        rvMomentImages.setLayoutManager(new GridLayoutManager(this, 3));
        frameMomentImages = findViewById(R.id.frame_moment_images);
        tvCommentTitle = findViewById(R.id.tv_comment_title);
        tvCommentCount = findViewById(R.id.tv_comment_count);
        tvSystemReply = findViewById(R.id.tv_system_reply);
        rvComments = findViewById(R.id.rv_comments);
        etComment = findViewById(R.id.et_comment);
        tvSendComment = findViewById(R.id.tv_send_comment);
        tvSendComment.setOnClickListener(view -> {
            if (!CheckUserLevelDelegate.isLogin()) {
                // A guest is sent to the login screen, and nothing is sent.
                LoginActivity.start(CircleDetailActivity.this, 1);
                return;
            }
            // The local variable shadows the comment field. Trimming makes whitespace-only input
            // count as empty.
            String comment = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                Toaster.show("请输入评论内容");
            } else {
                // The comment is sent for this.id, the post loaded in this screen.
                ApiProvider.getMomentApi().addMomentUsingPOST(this.id, comment, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(untilDestroyScope())
                        .subscribe(new SingleObserver<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                showLoading("发送中");
                            }

                            @Override
                            public void onSuccess(Object o) {
                                // On success the input is cleared, the detail is reloaded so the
                                // new comment and count appear, and the post id is broadcast for
                                // other screens.
                                etComment.setText(null);
                                Toaster.show("发送成功");
                                hideLoading();
                                loadData(id);
                                RxBus.post(new CommentSuccessEvent(id));
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                ErrorHandlers.handlerError(CircleDetailActivity.this, e);
                            }
                        });
            }
        });
        // Tapping the comment count opens the full reply list for this post.
        tvCommentCount.setOnClickListener(view -> ReplyActivity.start(this, id));
        imageAdapter = new MultiTypeAdapter();
        imageAdapter.register(SquareImage.class, new SquareImageViewBinder());
        rvMomentImages.setAdapter(imageAdapter);
        rvMomentImages.addItemDecoration(new ItemSpacing(DisplayUtils.dp2px(rvMomentImages.getContext(), 6)));
        // The tapped position indexes the collected URL list. It lines up with the adapter
        // positions because the grid adapter only ever holds SquareImage items.
        rvMomentImages.addOnItemTouchListener(new OnRecyclerItemClickListener(rvMomentImages.getContext()) {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<String> data = new ArrayList<>();
                List<?> items = imageAdapter.getItems();
                for (Object item : items) {
                    if (item instanceof SquareImage) {
                        data.add((String) ((SquareImage) item).imageSource);
                    }
                }
                PhotoViewer.open(view.getContext(), data, position);
            }
        });
    }
}
