/*
 * Builds the home screen. It resolves a city (the static value, a located city with an 8 second
 * limit, or DEFAULT_CITY), loads the home data and two banner types, and flattens them into one
 * mixed items list shown in a two-column grid, with a video item inserted afterwards. Each section
 * title is held in fastScrollItems, and its icon and text go into imgUrls and textList at the same
 * index, so a circular menu entry maps by position to a title. Tapping an entry scrolls to that
 * title; manual scrolling instead moves the checked flag to the section at the top of the screen.
 * The message badge is fed by the host activity's count and by RxBus events.
 */
package com.zalsalin.beforemarriage.module.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.luck.picture.lib.tools.ScreenUtils;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.base.BaseFragment;
import com.zalsalin.beforemarriage.common.ReactiveLocation;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusCategoryEntity;
import com.zalsalin.beforemarriage.entity.BusCompanyEntity;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.entity.HomeEntity;
import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;
import com.zalsalin.beforemarriage.entity.InfDictVo;
import com.zalsalin.beforemarriage.event.MessageCountEvent;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.module.search.SearchActivity;
import com.zalsalin.beforemarriage.module.user.NewMessageActivity;
import com.zalsalin.beforemarriage.multitype.Divider;
import com.zalsalin.beforemarriage.multitype.DividerViewBinder;
import com.zalsalin.beforemarriage.multitype.GridBannerViewBinder;
import com.zalsalin.beforemarriage.multitype.HomeBanner;
import com.zalsalin.beforemarriage.multitype.HomeBannerViewBinder;
import com.zalsalin.beforemarriage.multitype.HomeCategory;
import com.zalsalin.beforemarriage.multitype.HomeCategoryViewBinder;
import com.zalsalin.beforemarriage.multitype.HomeFastScrollViewBinder;
import com.zalsalin.beforemarriage.multitype.HomeFunctionViewBinder;
import com.zalsalin.beforemarriage.multitype.HomeFunctions;
import com.zalsalin.beforemarriage.multitype.HomeProductViewBinder;
import com.zalsalin.beforemarriage.multitype.HomeTitle;
import com.zalsalin.beforemarriage.multitype.HomeTitleLeft;
import com.zalsalin.beforemarriage.multitype.HomeTitleLeftViewBinder;
import com.zalsalin.beforemarriage.multitype.HomeTitleViewBinder;
import com.zalsalin.beforemarriage.multitype.HomeVideo;
import com.zalsalin.beforemarriage.multitype.HomeVideoViewBinder;
import com.zalsalin.beforemarriage.multitype.HorizontalSpace;
import com.zalsalin.beforemarriage.multitype.SpaceViewBinder;
import com.zalsalin.beforemarriage.multitype.StoreViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.beforemarriage.util.ScrollUtils;
import com.zalsalin.beforemarriage.util.Toaster;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.view.CircleMenuLayout;

import io.paperdb.Paper;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Also serves as the pull-to-refresh listener, so a swipe runs onRefresh and reloads everything.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * A shared static entry, set up once in the static block, that showData always puts first in
     * the home function list, ahead of the server categories.
     */
    public static final BusCategoryEntity COMPANY = new BusCategoryEntity();

    static {
        COMPANY.setCategoryName("婚嫁体系");
        COMPANY.setExtend1("https://images.pexels.com/photos/175696/pexels-photo-175696.jpeg?auto=compress&cs=tinysrgb&h=350");
    }

    /**
     * Used when locating fails or takes longer than 8 seconds, and as the fallback city when the
     * chosen city returns neither products nor companies.
     */
    private static final String DEFAULT_CITY = "库尔勒市";
    /**
     * Both banner codes go to the server in one comma-joined request, and the results are routed
     * by comparing each group's type with these constants.
     */
    private static final String BANNER_TYPE_BANNER = "TYPE_BANNER_ADVERTISING_HOME";
    private static final String BANNER_TYPE_GRID_BANNER = "TYPE_BANNER_ADVERTISING_EVENTS";

    /**
     * Static, so it is shared by every instance of this fragment. A non-null value makes loadData
     * skip location entirely.
     */
    public static String city;
    private View view;
    private ImageView iv_home_float_button;
    private SwipeRefreshLayout refreshHome;
    private RecyclerView rvHome;
    private MultiTypeAdapter adapter;
    private MultiTypeAdapter fastScrollAdapter;
    /**
     * The one backing list of the main adapter. The span lookup, the item decoration and the
     * scroll listener all index into it by adapter position, so it must stay in step with the
     * adapter's notifications.
     */
    private Items items;
    /**
     * Holds either a drawable resource id or an image URL string. It is filled in step with
     * textList and fastScrollItems, so index i in all three describes the same menu entry.
     */
    private List<Object> imgUrls = new ArrayList<>();
    private List<String> textList = new ArrayList<>();
    private CircleMenuLayout cml_home_float_menu;
    private RelativeLayout rl_home_circlemenu_bg;
    private HomeVideoViewBinder homeVideoViewBinder;

    /**
     * Plays the video only when the fragment is visible. A fragment hidden through show/hide stays
     * paused until onHiddenChanged reports it is shown. The binder is created in onCreateView, so
     * these callbacks rely on the view already existing.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            homeVideoViewBinder.tryPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        homeVideoViewBinder.tryPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            homeVideoViewBinder.tryPause();
        } else {
            homeVideoViewBinder.tryPlay();
        }
    }

    /**
     * Releases the player only here; onStop and onHiddenChanged just pause it, so playback can
     * resume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        homeVideoViewBinder.tryRelease();
    }

    /**
     * Holds the same HomeTitle instances that are placed in items, in the same order. The click
     * handler depends on this when it compares by identity.
     */
    private List<HomeTitle> fastScrollItems;
    CircleMenuLayout.OnMenuItemClickListener itemCenterClick = new CircleMenuLayout.OnMenuItemClickListener() {
        @Override
        public void itemClick(View view, int pos) {
            // Hides the menu and its backdrop, and brings back the float button.
            closeOrShowClm(View.GONE, View.VISIBLE);
            // Clears only the first checked title. Both this handler and the scroll listener leave
            // at most one title checked, so one pass is enough.
            for (HomeTitle title : fastScrollItems) {
                if (title.isChecked()) {
                    title.setChecked(false);
                    break;
                }
            }
            // pos indexes fastScrollItems directly, which works because showData adds one menu
            // icon and text for every title it adds here.
            HomeTitle title = fastScrollItems.get(pos);
            title.setChecked(true);

            for (int i = 0; i < items.size(); i++) {
                Object o = items.get(i);
                // Uses identity (==) rather than equals, because the checked title is the very
                // object stored in items.
                if (o == title) {
                    // Set before scrolling so the onScrolled events caused by this jump do not
                    // move the checked flag away from the chosen title. The next user drag clears
                    // it again.
                    isScrollFromClick = true;
                    ScrollUtils.fastScrollToTop(rvHome, i);
                    break;
                }
            }
        }

        @Override
        public void itemCenterClick(View view) {
            Toaster.show("itemCenterClick");
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);

        view.findViewById(R.id.imageView4).setOnClickListener(v -> {
            // filter turns an empty clause list into a completion with no onNext, so
            // ClauseObserver never reads from an empty list.
            ApiProvider.getApiCfgControllerApi().findInfClauseInfoAllUsingPOST("TYPE_CLAUS_LOGO")
                    .filter(l -> l.size() > 0)
                    .toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClauseObserver(HomeFragment.this, this.requireContext()));
        });

        // Pushes the whole layout down by the status bar height.
        view.setPadding(0, DisplayUtils.getStatusBarHeight(requireContext()), 0, 0);
        iv_message = view.findViewById(R.id.iv_message);
        tv_message_count = view.findViewById(R.id.tv_message_count);
        // One listener is shared by the icon and the badge, so tapping either opens the message
        // screen.
        View.OnClickListener onClickListener = v -> {
            NewMessageActivity.start(v.getContext());
        };
        iv_message.setOnClickListener(onClickListener);
        tv_message_count.setOnClickListener(onClickListener);


        TextView tvSearch = view.findViewById(R.id.tv_search);
        refreshHome = view.findViewById(R.id.refresh_home);

        // Must run before the click listeners further down, because it assigns
        // rl_home_circlemenu_bg and cml_home_float_menu, which those listeners use.
        reAddCML();
        iv_home_float_button = view.findViewById(R.id.iv_home_float_button);

        refreshHome.setColorSchemeResources(R.color.colorAccent);
        refreshHome.setOnRefreshListener(this);
        rvHome = view.findViewById(R.id.rv_home);
        setStatusContent(rvHome);
        rvHome.setHasFixedSize(true);
        // The adapter reads this same list, so every later change to items needs a matching notify
        // call on adapter.
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        adapter.register(BusProductEntity.class, new HomeProductViewBinder());
        // This binder receives the host activity cast to BaseActivity.
        adapter.register(InfAdvertisementEntity.class, new GridBannerViewBinder((BaseActivity) getActivity()));

        // Kept in a field so the lifecycle callbacks can play, pause and release the same binder
        // that renders the video row.
        homeVideoViewBinder = new HomeVideoViewBinder();
        adapter.register(HomeVideo.class, homeVideoViewBinder);

        adapter.register(HomeTitleLeft.class, new HomeTitleLeftViewBinder());
        adapter.register(HomeBanner.class, new HomeBannerViewBinder());
        adapter.register(HomeFunctions.class, new HomeFunctionViewBinder());
        adapter.register(HomeCategory.class, new HomeCategoryViewBinder());
        adapter.register(HomeTitle.class, new HomeTitleViewBinder());
        adapter.register(BusCompanyEntity.class, new StoreViewBinder());
        adapter.register(Divider.class, new DividerViewBinder());
        adapter.register(HorizontalSpace.class, new SpaceViewBinder());

        // Two spans. Advertisement cells take one span, so two sit side by side; every other item
        // type fills the full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(rvHome.getContext(), 2);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                ItemViewBinder<?, ?> itemViewBinder = adapter.getTypePool().getItemViewBinder(itemViewType);
                // For example, after full-width rows, the local "私人定制" ad and the first server
                // grid banner share one row, and the next grid banner starts the following row in
                // the left column.
                if (itemViewBinder instanceof GridBannerViewBinder) {
                    return 1;
                }
                return 2;
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        rvHome.setAdapter(adapter);
        rvHome.setLayoutManager(gridLayoutManager);
        // Adds a 12dp inset on the outer edge of each half-width ad cell: the left column gets a
        // left inset and the right column a right inset, while the inner edges get none.
        rvHome.addItemDecoration(new RecyclerView.ItemDecoration() {

            int offsetX = DisplayUtils.dp2px(rvHome.getContext(), 12);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // getChildAdapterPosition can return NO_POSITION (-1) for a view being removed;
                // such a view gets no inset.
                if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()) {
                    int itemViewType = adapter.getItemViewType(position);
                    ItemViewBinder<?, ?> itemViewBinder = adapter.getTypePool().getItemViewBinder(itemViewType);
                    if (itemViewBinder instanceof GridBannerViewBinder) {
                        // The span index is worked out from the same lookup. For example, an ad at
                        // position 4 that follows full-width rows gets index 0 (left inset), and
                        // the ad at position 5 gets index 1 (right inset).
                        int spanIndex = spanSizeLookup.getSpanIndex(position, 2);
                        if (spanIndex == 0) {
                            outRect.left = offsetX;
                        } else {
                            outRect.right = offsetX;
                        }
                    }
                }
            }
        });

        tvSearch.setOnClickListener(v -> SearchActivity.start(v.getContext()));
        tvHomeCity = view.findViewById(R.id.tv_home_city);
        tvHomeCity.setOnClickListener(v -> showCity());

        // 悬浮按钮
        iv_home_float_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOrShowClm(View.VISIBLE, View.GONE);
            }
        });
        // 悬浮界面
        rl_home_circlemenu_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOrShowClm(View.GONE, View.VISIBLE);
            }
        });

        // Backs the fast-scroll adapter. It is emptied and refilled by showData together with
        // items.
        fastScrollItems = new ArrayList<>();
        fastScrollAdapter = new MultiTypeAdapter(fastScrollItems);
        fastScrollAdapter.register(HomeTitle.class, new HomeFastScrollViewBinder());
        ((RecyclerView) view.findViewById(R.id.rv_home_fast_scroll)).setAdapter(fastScrollAdapter);

        rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A user drag ends any jump started from the menu, so the automatic section
                // tracking in onScrolled resumes.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrollFromClick = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast works because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvHome.getLayoutManager();

                // When nothing is visible this is NO_POSITION (-1), so the loop below does not run
                // and the button is hidden.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                boolean hasFastScroll = false;
                // Walks back from the last visible row. The float button shows once any section
                // title is at or above the bottom of the screen.
                for (int i = lastVisibleItemPosition; i >= 0; i--) {
                    Object item = items.get(i);
                    if (item instanceof HomeTitle) {
                        hasFastScroll = true;
                        break;
                    }
                }

                if (hasFastScroll) {
                    showFastScroll();
                } else {
                    hideFastScroll();
                }

                if (!isScrollFromClick) {
                    // Finds the section the top of the screen belongs to. For example, with a
                    // title at position 10 and companies at 11 to 15, a first visible position of
                    // 13 walks back and checks the title at 10.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    HomeTitle title = null;
                    // If no title lies at or above the first visible row, title stays null and the
                    // loop below unchecks every title.
                    for (int i = position; i >= 0; i--) {
                        Object o = items.get(i);
                        if (o instanceof HomeTitle) {
                            title = (HomeTitle) o;
                            break;
                        }
                    }


                    boolean changed = false;
                    for (HomeTitle homeTitle : fastScrollItems) {
                        if (homeTitle != title && homeTitle.isChecked()) {
                            homeTitle.setChecked(false);
                            changed = true;
                        }
                    }

                    if (title != null && !title.isChecked()) {
                        title.setChecked(true);
                        changed = true;
                    }

                    // Refreshes the fast-scroll list only when a flag actually changed, rather
                    // than on every scroll frame.
                    if (changed) {
                        fastScrollAdapter.notifyDataSetChanged();
                    }
                }


            }
        });

        // Assumes the host is HomeActivity. A null count means none is known yet, so the badge
        // stays as laid out until an event arrives.
        Integer count = ((HomeActivity) getActivity()).messageCount;
        if (count != null) {
            showMessageCount(count);
        }

        // The subscription's lifetime is bound by untilDestroyScope, and badge updates are
        // delivered on the main thread.
        RxBus.flowable(MessageCountEvent.class).observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(messageCountEvent -> {
                    showMessageCount(messageCountEvent.messageCount);
                });

        // A refresh started from code does not animate the spinner by itself, so it is turned on
        // before loading.
        refreshHome.setRefreshing(true);
        loadData();
        return view;
    }

    /**
     * Callers pass opposite values, so either the menu and its backdrop are shown or the float
     * button is, not both.
     */
    private void closeOrShowClm(int menuVisibility, int buttonVisibility) {
        rl_home_circlemenu_bg.setVisibility(menuVisibility);
        cml_home_float_menu.setVisibility(menuVisibility);
        iv_home_float_button.setVisibility(buttonVisibility);
    }

    /**
     * Stores the banner dictionary both in dictVos and in Paper under "CONFIG_KEY". The request is
     * bound by untilStopScope.
     */
    private void initConfigs() {
        ApiProvider.getConfigApi().dictInfos("TYPE_BANNER_ADVERTISING")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilStopScope())
                .subscribe(infDictVos -> {
                    dictVos = infDictVos;
                    Paper.book().write("CONFIG_KEY", infDictVos);
                });
    }

    /**
     * Uses the first video ad's jump URL as the video source and inserts it at index 2. With
     * categories present, that places it between the function grid and the "即时优惠" title. Without
     * categories, it lands after that title. showData clears items on each reload, so an earlier
     * video row does not pile up.
     */
    private void requestVideoAdv() {
        ApiProvider.getConfigApi().getBanner(city, "TYPE_BANNER_ADVERTISING_HOME_VIDEO")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilStopScope())
                .subscribe(infAdvertisementEntities -> {
                    if (infAdvertisementEntities != null && infAdvertisementEntities.size() > 0) {
                        InfAdvertisementEntity entity = infAdvertisementEntities.get(0);
                        String jumpurl = entity.getJumpurl();
                        items.add(2, new HomeVideo(jumpurl));
                        adapter.notifyItemInserted(2);
                    }
                });
    }

    /**
     * Shows the city picker with a fixed list of popular cities. A pick replaces the static city
     * and reloads. A location request answers the picker with the located name, or with a separate
     * error result if locating fails.
     */
    private void showCity() {
        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京市", "北京", "101010100"));
        hotCities.add(new HotCity("上海市", "上海", "101020100"));
        hotCities.add(new HotCity("广州市", "广东", "101280101"));
        hotCities.add(new HotCity("深圳市", "广东", "101280601"));
        hotCities.add(new HotCity("杭州市", "浙江", "101210101"));

        CityPicker cityPicker = new CityPicker();
        cityPicker.setFragmentManager(getActivity().getSupportFragmentManager())
                .enableAnimation(true)
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // A null pick leaves the city and the data unchanged.
                        if (data != null) {
                            city = data.getName();
                            tvHomeCity.setText(data.getName());
                            refreshHome.setRefreshing(true);
                            loadData();
                        }
                    }

                    @Override
                    public void onLocate() {
                        //开始定位
                        ReactiveLocation.citySingle(getContext())
                                .observeOn(AndroidSchedulers.mainThread())
                                .as(untilDestroyScope())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        cityPicker.locateComplete(new LocatedCity(s, null, null), 132);
                                    }
                                }, throwable -> cityPicker.locateComplete(new LocatedCity("", null, null), 0));

                    }
                })
                .show();
    }

    private TextView tvHomeCity;
    private ImageView iv_message;
    private TextView tv_message_count;
    private List<InfDictVo> dictVos;
    /**
     * 是否由分组点击引起的滚动
     */
    private boolean isScrollFromClick = false;
    /**
     * The last HomeEntity that loaded successfully.
     */
    private HomeEntity homeVo;

    /**
     * fastScrollShowed keeps these two methods from setting the button's visibility again when its
     * state is unchanged, which matters because they run on every scroll frame.
     */
    private void showFastScroll() {
        if (!fastScrollShowed) {
            fastScrollShowed = true;
            iv_home_float_button.setVisibility(View.VISIBLE);
        }
    }

    private boolean fastScrollShowed = false;

    private void hideFastScroll() {
        if (fastScrollShowed) {
            fastScrollShowed = false;
            iv_home_float_button.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the badge for zero or negative counts and caps the text at "99". For example, 150
     * shows as "99" and 7 shows as "7".
     */
    private void showMessageCount(Integer messageCount) {
        if (messageCount > 0) {
            tv_message_count.setVisibility(View.VISIBLE);
            if (messageCount <= 99) {
                tv_message_count.setText(messageCount.toString());
            } else {
                tv_message_count.setText("99");
            }
        } else {
            tv_message_count.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the city, fetches the home entity, then fetches both banner types and attaches them
     * to that entity before it reaches the main thread. A new call replaces the whole screen
     * contents through showData.
     */
    private void loadData() {
        Single<String> single;
        if (city != null) {
            single = Single.just(city);
        } else {
            single = ReactiveLocation.citySingle(getContext())
                    .timeout(8, TimeUnit.SECONDS);
        }

        // The fallback sits before the flatMaps, so only a location failure or timeout turns into
        // DEFAULT_CITY. Errors from the home or banner requests still reach onError.
        single.onErrorReturnItem(DEFAULT_CITY)
                .flatMap((Function<String, Single<HomeEntity>>) s -> {
                    HomeFragment.city = s;
                    // The chain runs on the io scheduler, so the label change is posted to the UI
                    // thread.
                    requireActivity().runOnUiThread(() -> {
                        tvHomeCity.setText(s);
                    });
                    // 加载首页接口
                    return ApiProvider.getProductApi().getAppFirst(s);
                })
                .flatMap((Function<HomeEntity, SingleSource<HomeEntity>>) entity -> {
                    // 加载广告信息
                    return ApiProvider.getConfigApi().getBanner(city, BANNER_TYPE_BANNER + "," + BANNER_TYPE_GRID_BANNER)
                            .flatMapObservable(Observable::fromIterable)
                            .groupBy(InfAdvertisementEntity::getAdvertisementtyoe)
                            .flatMapSingle(Observable::toList)
                            .doOnNext(advList -> {
                                if (!advList.isEmpty()) {
                                    InfAdvertisementEntity advertisementEntity = advList.get(0);
                                    String advertisementtyoe = advertisementEntity.getAdvertisementtyoe();
                                    if (advertisementtyoe.equals(BANNER_TYPE_BANNER)) {
                                        entity.setBanner(advList);
                                    } else if (advertisementtyoe.equals(BANNER_TYPE_GRID_BANNER)) {
                                        entity.setGridBanner(advList);
                                    }
                                }
                            })
                            .toList()
                            .map(l -> entity);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<HomeEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HomeEntity entity) {
                        homeVo = entity;

                        getStatusLayoutManager().showSuccessLayout();
                        refreshHome.setRefreshing(false);
                        showData(entity);

                        // Returns as soon as any category holds a product, so the fallback below
                        // runs only when every product list is empty.
                        if (!entity.getProductList().isEmpty()) {
                            for (HomeEntity.ProductListBean productListBean : entity.getProductList()) {
                                if (!productListBean.getBusProductEntityList().isEmpty()) {
                                    return;
                                }
                            }
                        }

                        // With no products and no companies, switch to DEFAULT_CITY and reload,
                        // unless DEFAULT_CITY is the city that came back empty.
                        if (entity.getCompany().isEmpty() && !DEFAULT_CITY.equals(city)) {
                            changeCity(DEFAULT_CITY);
                            Toaster.show("当前城市暂无数据，将切换到" + DEFAULT_CITY);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Existing content stays visible on failure. The error layout appears only
                        // when nothing has been shown yet.
                        refreshHome.setRefreshing(false);
                        ErrorHandlers.handlerError(getContext(), e);
                        if (items.isEmpty()) {
                            getStatusLayoutManager().showErrorLayout();
                        }
                    }
                });
    }

    /**
     * Same steps as a city pick: store the city, update the label, show the spinner and reload.
     */
    private void changeCity(String s) {
        city = s;
        tvHomeCity.setText(s);
        refreshHome.setRefreshing(true);
        loadData();
    }

    /**
     * Rebuilds the screen from scratch. It throws away the old circle menu view and inflates a new
     * one, empties both item lists, and then re-adds the sections in order: banner, functions,
     * offers, companies, then product categories.
     */
    private void showData(HomeEntity entity) {
        rl_home_circlemenu_bg.removeAllViews();
        cml_home_float_menu.setVisibility(View.GONE);
        textList.clear();
        imgUrls.clear();
        reAddCML();

        tvHomeCity.setText(city);
        items.clear();
        fastScrollItems.clear();

        // 广告
        items.add(new HomeBanner(entity.getBanner()));

        // 主功能
        List<BusCategoryEntity> category = entity.getCategory();
        if (category != null && !category.isEmpty()) {
            homeFunctions = new ArrayList<>();
            homeFunctions.add(COMPANY);
            // Walks backwards and removes while copying, so the entity's category list ends empty
            // and the order is reversed. For example, [A, B, C] gives [COMPANY, C, B, A].
            for (int i = category.size() - 1; i >= 0; i--) {
                BusCategoryEntity busCategoryEntity = category.get(i);
                homeFunctions.add(busCategoryEntity);
                category.remove(i);
            }
            items.add(new HomeFunctions(homeFunctions));
        }

        // 即时优惠
        items.add(new HomeTitleLeft("即时优惠"));
        items.add(new HorizontalSpace(DisplayUtils.dp2px(getContext(), 10)));

        // A locally built ad with jump type 4. Because it is an InfAdvertisementEntity, it renders
        // as a half-width grid cell and takes the left column ahead of the server grid banners.
        InfAdvertisementEntity adv = new InfAdvertisementEntity();
        adv.setJumptype(4);
        adv.setAdvertisementtitle("私人定制");
        adv.setAdvertisementimg("https://cdn.example/backgroudImage/con1bg.png");
        items.add(adv);
        // 优惠位置
        if (entity.getGridBanner() != null && !entity.getGridBanner().isEmpty()) {
            items.addAll(entity.getGridBanner());
        }

        List<BusCompanyEntity> company = entity.getCompany();
        if (company != null && !company.isEmpty()) {
            HomeTitle hotTitle = new HomeTitle("热门公司", "");
            textList.add("热门公司");
            // The company section uses a local drawable as its menu icon, while product sections
            // use the image string from extend1.
            imgUrls.add(R.drawable.icon_fun_home_first);
            fastScrollItems.add(hotTitle);
            items.add(hotTitle);
            items.addAll(company);
        }
        items.add(new HorizontalSpace(DisplayUtils.dp2px(getContext(), 20)));
        items.add(new Divider(DisplayUtils.dp2px(getContext(), 10), Color.parseColor("#f2f5fa")));
        items.add(new HorizontalSpace(DisplayUtils.dp2px(getContext(), 12)));

        // 添加 产品
        List<HomeEntity.ProductListBean> productList = entity.getProductList();
        if (productList != null && !productList.isEmpty()) {
            for (HomeEntity.ProductListBean beans : productList) {
                List<BusProductEntity> busProductEntityList = beans.getBusProductEntityList();
                // Categories without products get no title and no menu entry, which keeps
                // fastScrollItems, textList and imgUrls the same length.
                if (busProductEntityList != null && !busProductEntityList.isEmpty()) {
                    HomeTitle title = new HomeTitle(beans.getCategoryName(), "");
                    fastScrollItems.add(title);
                    textList.add(beans.getCategoryName());
                    imgUrls.add(beans.getExtend1());
                    items.add(title);
                    items.addAll(busProductEntityList);
                }
            }
        }


        // Set only after every section is known, so the menu entries match fastScrollItems one for
        // one.
        cml_home_float_menu.setMenuItemIconsAndTexts(imgUrls, textList);

        items.add(new HorizontalSpace(DisplayUtils.dp2px(getContext(), 16)));
        adapter.notifyDataSetChanged();
        fastScrollAdapter.notifyDataSetChanged();

        // Runs last because it inserts into the freshly built list at index 2. Any earlier insert
        // would be wiped by the clear above.
        requestVideoAdv();
    }

    /**
     * Inflates a new circle menu into the backdrop and attaches the shared click listener.
     * showData removes the previous children first, so only one menu exists at a time.
     */
    private void reAddCML() {
        rl_home_circlemenu_bg = view.findViewById(R.id.rl_home_circlemenu_bg);
        View circle_menu = LayoutInflater.from(this.getContext()).inflate(R.layout.include_circle_menu, rl_home_circlemenu_bg, false);
        rl_home_circlemenu_bg.addView(circle_menu);

        cml_home_float_menu = circle_menu.findViewById(R.id.cml_home_float_menu);
        // 圆形菜单右移半个屏幕宽度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cml_home_float_menu.getLayoutParams();
        // A negative right margin of half the screen width. For example, on a 1080 pixel wide
        // screen it is -540, so half of the menu extends past the right edge.
        params.rightMargin = -1 * ScreenUtils.getScreenWidth(getContext()) / 2;

        cml_home_float_menu.setOnMenuItemClickListener(itemCenterClick);
    }

    /**
     * Recreated only when the response has categories; otherwise the previous list object remains
     * in this field.
     */
    private ArrayList<BusCategoryEntity> homeFunctions;

    @Override
    public void onErrorChildClick(View v) {
        refreshHome.setRefreshing(true);
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
