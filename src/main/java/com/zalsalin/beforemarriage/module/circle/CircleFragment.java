/*
 * Shows a one-row strip of circle themes and a publish button in a padded screen. initView builds
 * the adapter around a shared Items list, registers the theme binder and starts addTheme. addTheme
 * fetches the theme dictionary on an io thread and swaps the list contents on the main thread.
 * Clicking a theme turns it into JSON and opens CircleThemeActivity. The publish image opens
 * PostMomentActivity.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarFragment;
import com.zalsalin.beforemarriage.entity.InfDictVo;
import com.zalsalin.beforemarriage.multitype.CircleThemeViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.serverswitcher.ServerSwitcher;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CircleFragment extends ToolbarFragment {

    private MultiTypeAdapter multiTypeAdapter;
    private Items items;
    private RecyclerView rv_circle_theme;
    private ImageView iv_pulish;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        // Pads the top by the status bar height so the inflated content starts below the status
        // bar.
        view.setPadding(0, DisplayUtils.getStatusBarHeight(requireContext()), 0, 0);

        initView(view);

        return view;
    }

    private void initView(View view) {
        // The adapter holds this same Items instance, so onSuccess must refill it in place with
        // clear and addAll rather than assign a new list.
        items = new Items();
        multiTypeAdapter = new MultiTypeAdapter(items);
        // The binder runs in CIRCLE_THEME_LIST mode, and its click callback sends the tapped
        // InfDictVo to toThemeList.
        CircleThemeViewBinder circleThemeViewBinder = new CircleThemeViewBinder(CircleThemeViewBinder.ThemeItemType.CIRCLE_THEME_LIST);
        circleThemeViewBinder.setCircleThemeClickListener(new CircleThemeViewBinder.CircleThemeClickListener() {
            @Override
            public void onClick(InfDictVo infDictVo) {
                toThemeList(infDictVo);
            }
        });
        // Only InfDictVo rows have a binder here, and the list is only ever filled from loadTags.
        multiTypeAdapter.register(InfDictVo.class, circleThemeViewBinder);
        rv_circle_theme = view.findViewById(R.id.rv_circle_theme);
        iv_pulish = view.findViewById(R.id.iv_pulish);

        // Both scroll directions are turned off, so the strip never scrolls on its own and shows
        // whatever fits in its laid-out size.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        layoutManager.setFlexDirection(FlexDirection.ROW);
        // NOWRAP with ROW direction keeps every theme on a single horizontal line instead of
        // wrapping to new lines.
        layoutManager.setFlexWrap(FlexWrap.NOWRAP);

        rv_circle_theme.setLayoutManager(layoutManager);
        rv_circle_theme.setAdapter(multiTypeAdapter);

        // Runs on each onCreateView, so a recreated view loads the themes again.
        addTheme();

        iv_pulish.setOnClickListener(v -> {
            PostMomentActivity.start(v.getContext());
        });
    }

    private void addTheme() {
        // The subscription is tied to the scope from untilDestroyScope, so results are not
        // delivered after that scope ends.
        loadTags().as(this.untilDestroyScope())
                .subscribe(new SingleObserver<List<InfDictVo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<InfDictVo> infDictVos) {
                        // Replaces the whole list and redraws every row; an empty response leaves
                        // an empty strip.
                        items.clear();
                        items.addAll(infDictVos);
                        multiTypeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go to the shared error handler with the host activity; the
                        // current items are left as they are.
                        ErrorHandlers.handlerError(getActivity(), e);
                    }
                });
    }

    /**
     * Asks the config API for the "TYPE_MOMENT_FLAG" dictionary, does the work on an io thread and
     * delivers on the main thread, so onSuccess can touch the adapter directly.
     */
    private Single<List<InfDictVo>> loadTags() {
        return ApiProvider.getConfigApi()
                .dictInfo("TYPE_MOMENT_FLAG")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The theme goes as a Gson JSON string; CircleThemeActivity parses it back into InfDictVo with
     * Gson.
     */
    private void toThemeList(InfDictVo infDictVo) {
        CircleThemeActivity.start(getContext(), new Gson().toJson(infDictVo));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private static void startServerSwitcher(View view) {
        ServerSwitcher.startActivity(view.getContext());
    }
}
