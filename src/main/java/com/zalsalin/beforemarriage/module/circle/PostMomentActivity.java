/*
 * Lets the user compose and post a moment made of text, up to nine images, a gender choice and
 * tags taken from a server dictionary. initView builds the three-column image grid, whose last
 * cell is an add tile that checkAdd keeps or drops as images come and go. initTheme builds two tag
 * lists: the full list loaded from the dictionary, and the chosen list that clicks add tags to or
 * remove them from. On publish, the chosen tag names are collected and any picked images are
 * uploaded first; their joined results go to sendCommentUsingPOST. Success broadcasts a
 * PostMomentEvent on RxBus and closes the screen.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.CheckUserLevelDelegate;
import com.zalsalin.beforemarriage.common.ItemSpacing;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.InfDictVo;
import com.zalsalin.beforemarriage.event.PostMomentEvent;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.multitype.Add;
import com.zalsalin.beforemarriage.multitype.AddViewBinder;
import com.zalsalin.beforemarriage.multitype.CircleThemeCheckedViewBinder;
import com.zalsalin.beforemarriage.multitype.CircleThemeViewBinder;
import com.zalsalin.beforemarriage.multitype.DeleteSquareImageViewBinder;
import com.zalsalin.beforemarriage.multitype.SquareImage;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.FileUtils;
import com.zalsalin.beforemarriage.util.Toaster;
import com.zalsalin.beforemarriage.util.UploadUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 发表朋友圈
 */
public class PostMomentActivity extends ToolbarActivity {
	/**
	 * Extra key for the order id passed by start(Context, String); onCreate reads it into orderNo.
	 */
	private static final String KEY_ORDER_ID = "key_order_id";

	private AppCompatButton btn_publish;
	private RadioButton rbWomen, rbMan;

	private EditText etMomentContent;
	private RecyclerView rvMomentImages;
	/**
	 * items backs the image grid and holds SquareImage cells plus at most one Add.INSTANCE.
	 * itemsChecked holds the chosen InfDictVo tags, and itemsAll holds every loaded tag.
	 */
	private Items items, itemsChecked, itemsAll;
	private MultiTypeAdapter adapter;

	/**
	 * Upper bound on images in the grid; the add tile is taken out once this many images are
	 * present.
	 */
	private final static int MAX_SIZE = 9;

	/**
	 * Null when the screen was opened through start(Context), and then null is sent as the order
	 * number.
	 */
	private String orderNo;
	private ImageView ivMan, ivWomen;

	private CircleThemeViewBinder binderAll;
	private CircleThemeCheckedViewBinder binderChecked;
	private MultiTypeAdapter multiTypeAdapterChecked, multiTypeAdapterAll;
	private MultiTypeAdapter multiTypeAdapter;
	private RecyclerView rv_circle_theme_checked, rv_circle_theme;
	/**
	 * Rebuilt from itemsChecked on every publish call.
	 */
	private ArrayList<String> tagsList;
	private HorizontalScrollView horizontalScrollView;
	private FlexboxLayoutManager layoutManagerAll, layoutManagerChecked;

	/**
	 * Routes to the login screen instead when CheckUserLevelDelegate.isLogin() is false.
	 */
	public static void start(Context context) {
		Intent intent;
		if (CheckUserLevelDelegate.isLogin()) {
			intent = new Intent(context, PostMomentActivity.class);
		} else {
			intent = new Intent(context, LoginActivity.class);
		}
		context.startActivity(intent);
	}

	/**
	 * Unlike the other overload, this one opens the post screen directly, with no login check.
	 */
	public static void start(Context context, String orderId) {
		Intent intent = new Intent(context, PostMomentActivity.class);
		intent.putExtra(KEY_ORDER_ID, orderId);
		context.startActivity(intent);

	}

	/**
	 * Names of the dictionary tags, refilled by both tag loads.
	 */
	public List<String> tags = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null when no order id was supplied.
		orderNo = getIntent().getStringExtra(KEY_ORDER_ID);
		setContentView(R.layout.activity_post_moment);
		getWindow().setStatusBarColor(Color.parseColor("#ffcfe5"));
		initView();
		//标签
		loadTags().as(this.untilDestroyScope())
				.subscribe(infDictVos -> {
					// Clearing first leaves tags matching the latest response, instead of
					// appending to the names already added by the load in initTheme.
					tags.clear();
					for (InfDictVo vo : infDictVos) {
						tags.add(vo.getName());
					}
				}, e -> ErrorHandlers.handlerError(this, e));
	}

	private void initView() {
		rv_circle_theme = findViewById(R.id.rv_circle_theme);

		horizontalScrollView = findViewById(R.id.horizontalScrollView);
		rv_circle_theme_checked = findViewById(R.id.rv_circle_theme_checked);
		initTheme();
		btn_publish = findViewById(R.id.btn_publish);
		rbWomen = findViewById(R.id.rb_women);
		rbMan = findViewById(R.id.rb_man);
		etMomentContent = findViewById(R.id.et_moment_content);
		rvMomentImages = findViewById(R.id.rv_moment_images);
		// Images are laid out three per row.
		rvMomentImages.setLayoutManager(new GridLayoutManager(this, 3));
		items = new Items();
		adapter = new MultiTypeAdapter(items);
		adapter.register(SquareImage.class, new DeleteSquareImageViewBinder());
		adapter.register(Add.class, new AddViewBinder(v -> selectImage()));
		rvMomentImages.setAdapter(adapter);
		rvMomentImages.addItemDecoration(new ItemSpacing(16));

		// Only removals are watched. Each removal reported to the adapter runs checkAdd, so the
		// add tile comes back once the grid drops below MAX_SIZE images.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				checkAdd();
			}
		});
		// The grid starts with only the add tile, so a size of 1 means no images; both the publish
		// check and publish rely on this.
		items.add(Add.INSTANCE);

		btn_publish.setOnClickListener(v -> {
			String momentContent = etMomentContent.getText().toString().trim();

			// Blocks a post with blank text and no images. For example, whitespace-only text trims
			// to empty, and items holding just the add tile has size 1, so the prompt is shown.
			if (TextUtils.isEmpty(momentContent) && items.size() == 1) {
				Toaster.show("请输入内容或添加图片");
				return;
			}

			publish(momentContent);
		});

		ivWomen = findViewById(R.id.iv_women);
		ivMan = findViewById(R.id.iv_man);

		// A checked icon grows to full size and an unchecked one shrinks to 80%, each over 200 ms;
		// the woman button below mirrors this.
		rbMan.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				ivMan.setImageResource(R.drawable.ic_man_checked);
				ivMan.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
			} else {
				ivMan.setImageResource(R.drawable.ic_man_unchecked);
				ivMan.animate().scaleX(0.8f).scaleY(0.8f).setDuration(200).start();
			}
		});

		rbWomen.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				ivWomen.setImageResource(R.drawable.ic_woman_checked);
				ivWomen.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
			} else {
				ivWomen.setImageResource(R.drawable.ic_woman_unchecked);
				ivWomen.animate().scaleX(0.8f).scaleY(0.8f).setDuration(200).start();
			}
		});

	}

	private void initTheme() {
		//当前选中的主题
		itemsChecked = new Items();
		multiTypeAdapterChecked = new MultiTypeAdapter(itemsChecked);
		binderChecked = new CircleThemeCheckedViewBinder(CircleThemeCheckedViewBinder.ThemeItemType.CIRCLE_THEME_EDIT);
		binderChecked.setCircleThemeClickListener(new CircleThemeCheckedViewBinder.CircleThemeClickListener() {
			@Override
			public void onClick(InfDictVo infDictVo) {
				// Removing the last chosen tag hides the strip that holds the chosen list.
				itemsChecked.remove(infDictVo);
				multiTypeAdapterChecked.notifyDataSetChanged();
				if (itemsChecked != null && itemsChecked.size() == 0) {
					horizontalScrollView.setVisibility(View.GONE);
				}
			}
		});
		multiTypeAdapterChecked.register(InfDictVo.class, binderChecked);
		// Scrolling is disabled in both directions and wrapping is off, so the chosen tags sit in
		// a single row that this RecyclerView never scrolls itself.
		layoutManagerChecked = new FlexboxLayoutManager(PostMomentActivity.this) {
			@Override
			public boolean canScrollHorizontally() {
				return false;
			}

			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManagerChecked.setFlexDirection(FlexDirection.ROW);
		layoutManagerChecked.setFlexWrap(FlexWrap.NOWRAP);
		rv_circle_theme_checked.setLayoutManager(layoutManagerChecked);
		rv_circle_theme_checked.setAdapter(multiTypeAdapterChecked);

		itemsAll = new Items();
		multiTypeAdapterAll = new MultiTypeAdapter(itemsAll);
		binderAll = new CircleThemeViewBinder(CircleThemeViewBinder.ThemeItemType.CIRCLE_THEME_EDIT);
		binderAll.setCircleThemeClickListener(new CircleThemeViewBinder.CircleThemeClickListener() {
			@Override
			public void onClick(InfDictVo infDictVo) {
				// A click on a tag already in itemsChecked is ignored, so the same tag is not
				// chosen twice.
				if (itemsChecked.contains(infDictVo)) {
					return;
				}
				// The chosen-tag strip is shown again when a tag is added after the list emptied.
				horizontalScrollView.setVisibility(View.VISIBLE);
				addTheme(infDictVo);

			}
		});
		multiTypeAdapterAll.register(InfDictVo.class, binderAll);
		layoutManagerAll = new FlexboxLayoutManager(PostMomentActivity.this) {
			@Override
			public boolean canScrollHorizontally() {
				return false;
			}

			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManagerAll.setFlexDirection(FlexDirection.ROW);
		layoutManagerAll.setFlexWrap(FlexWrap.NOWRAP);
		rv_circle_theme.setLayoutManager(layoutManagerAll);
		rv_circle_theme.setAdapter(multiTypeAdapterAll);
		//标签
		loadTags().as(this.untilDestroyScope())
				.subscribe(new SingleObserver<List<InfDictVo>>() {
					@Override
					public void onSubscribe(Disposable d) {
						// The loading indicator stays up until onSuccess or onError hides it.
						showLoading();
					}

					@Override
					public void onSuccess(List<InfDictVo> infDictVos) {
						hideLoading();
						tags.clear();
						// Both lists are cleared before refilling so the full tag list mirrors the
						// response exactly.
						itemsAll.clear();
						for (InfDictVo infDictVo : infDictVos) {
							tags.add(infDictVo.getName());
							itemsAll.add(infDictVo);
						}
						multiTypeAdapterAll.notifyDataSetChanged();
					}

					@Override
					public void onError(Throwable e) {
						hideLoading();
						ErrorHandlers.handlerError(PostMomentActivity.this, e);
					}
				});
	}

	private void addTheme(InfDictVo infDictVo) {
		itemsChecked.add(infDictVo);
		multiTypeAdapterChecked.notifyDataSetChanged();
	}

	private void publish(String momentContent) {
		// A fresh list on each attempt stops a retry after an error from sending the names twice.
		tagsList = new ArrayList<>();

		if (itemsChecked != null) {
			for (Object infDictVo : itemsChecked) {
				tagsList.add(((InfDictVo) infDictVo).getName());
			}
		}

		Single<Object> single;
		// More than one item means at least one image cell, whether or not the add tile is
		// present.
		if (items.size() > 1) {
			// Keeps SquareImage cells only, which drops the add tile, then keeps string sources,
			// wraps them as Files and uploads the whole list at once. The upload results are
			// comma-joined as the image argument.
			single = Observable.fromIterable(items)
					.ofType(SquareImage.class)
					.map(input -> input.imageSource)
					.ofType(String.class)
					.map(File::new)
					.toList()
					.flatMap(UploadUtils::uploadImages)
					.flatMap(imgs -> {
						String content = TextUtils.join(",", imgs);
						// Gender is sent as 1 when rbMan is checked and 0 otherwise. Tags go as
						// one comma-joined string, for example "A,B", or null when none are
						// chosen.
						return ApiProvider.getMomentApi()
								.sendCommentUsingPOST(orderNo, content, momentContent, rbMan.isChecked() ? 1 : 0, tagsList.isEmpty() ? null : TextUtils.join(",", tagsList));
					});
		} else {
			// A text-only post skips the upload and sends null for images.
			single = ApiProvider.getMomentApi()
					.sendCommentUsingPOST(orderNo, null, momentContent, rbMan.isChecked() ? 1 : 0, tagsList.isEmpty() ? null : TextUtils.join(",", tagsList));
		}
		// Upload and request run on the io scheduler and callbacks run on the main thread.
		// untilDestroyScope ties the subscription to this activity's lifetime.
		single.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(this.untilDestroyScope())
				.subscribe(new SingleObserver<Object>() {
					@Override
					public void onSubscribe(Disposable d) {
						showLoading("发表中");
					}

					@Override
					public void onSuccess(Object o) {
						Toaster.show("发表成功");
						// Other screens can react to the new post through this RxBus event, which
						// carries the order number.
						RxBus.post(new PostMomentEvent(orderNo));
						hideLoading();
						finish();
					}

					@Override
					public void onError(Throwable e) {
						hideLoading();
						ErrorHandlers.handlerError(PostMomentActivity.this, e);
					}
				});
	}

	/**
	 * 标签
	 */
	private Single<List<InfDictVo>> loadTags() {
		// Fetches the dictionary entries under the moment-tag type and delivers them on the main
		// thread, so callers can update views directly.
		return ApiProvider.getConfigApi()
				.dictInfo("TYPE_MOMENT_FLAG")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				;
	}

	/**
	 * Keeps the add tile present exactly while fewer than MAX_SIZE images are shown. For example,
	 * nine images plus the tile gives size 10, so the tile is removed. Deleting one of nine
	 * tileless images leaves size 8, so the tile is appended at the end.
	 */
	private void checkAdd() {
		if (items.contains(Add.INSTANCE)) {
			if (items.size() > MAX_SIZE) {
				items.remove(Add.INSTANCE);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (items.size() < MAX_SIZE) {
				items.add(Add.INSTANCE);
				adapter.notifyItemInserted(items.size() - 1);
			}
		}
	}

	private void selectImage() {
		int maxNumber;
		// Allows only the remaining slots. The add tile is counted in items.size(), hence the +1;
		// for example, three images plus the tile gives 9 - 4 + 1 = 6.
		if (items.contains(Add.INSTANCE)) {
			maxNumber = MAX_SIZE - items.size() + 1;
		} else {
			maxNumber = MAX_SIZE - items.size();
		}
		// Opens the gallery for still images only, with camera capture saved to the external image
		// directory. Compression is on and GIFs are excluded, and the result is requested under
		// CHOOSE_REQUEST.
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.maxSelectNum(maxNumber)
				.isCamera(true)
				.setOutputCameraPath(FileUtils.getExternalImageDir(this).getAbsolutePath())
				.sizeMultiplier(0.5f)
				.compress(true)
				.isGif(false)
				.forResult(PictureConfig.CHOOSE_REQUEST);
	}

	@Override
	public void onPictureCropFinish(List<LocalMedia> images) {
		// The add tile is removed first so new images land before it; checkAdd then puts it back
		// at the end if room remains. getCompressPath is used because compression was requested.
		items.remove(Add.INSTANCE);
		for (LocalMedia image : images) {
			items.add(new SquareImage(image.getCompressPath()));
		}
		adapter.notifyDataSetChanged();
		checkAdd();
	}

}
