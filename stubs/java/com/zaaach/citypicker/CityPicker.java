// Stand-in for the com.zaaach.citypicker library, which no registry serves: a dialog listing the located city
// and the hot cities handed in. Opening it asks the listener to locate; a tap on a city reports it and closes.
package com.zaaach.citypicker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's picker lists every city with an index bar and a search box. This stub lists only
 * the located city and the hot cities handed in.
 */
public class CityPicker extends DialogFragment {
    /**
     * The state locateComplete takes for a successful location.
     */
    private static final int LOCATE_SUCCESS = 132;

    private FragmentManager fragmentManager;
    private boolean animation;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private LocatedCity locatedCity;
    private TextView locatedView;

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        this.animation = enable;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        show(fragmentManager, "CityPicker");
    }

    /**
     * Shows the located city, or a failure that a tap retries when state is not a success.
     */
    public void locateComplete(LocatedCity city, int state) {
        locatedCity = state == LOCATE_SUCCESS ? city : null;
        if (locatedView != null) {
            locatedView.setText(locatedCity != null ? locatedCity.getName() : "定位失败，点击重试");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(row("当前定位城市", false));
        locatedView = row("正在定位…", true);
        locatedView.setOnClickListener(v -> {
            if (locatedCity != null) {
                pick(0, locatedCity);
            } else {
                locatedView.setText("正在定位…");
                listener.onLocate();
            }
        });
        root.addView(locatedView);
        root.addView(row("热门城市", false));
        for (int i = 0; i < hotCities.size(); i++) {
            HotCity city = hotCities.get(i);
            int position = i + 1;
            TextView cityView = row(city.getName(), true);
            cityView.setOnClickListener(v -> pick(position, city));
            root.addView(cityView);
        }
        if (locatedCity == null) {
            listener.onLocate();
        } else {
            locatedView.setText(locatedCity.getName());
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (animation && getDialog() != null) {
            // slides in from the bottom
            getDialog().getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }

    @Override
    public void onDestroyView() {
        locatedView = null;
        super.onDestroyView();
    }

    private void pick(int position, City city) {
        listener.onPick(position, city);
        dismiss();
    }

    private TextView row(String text, boolean city) {
        TextView view = new TextView(requireContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(2 * pad, pad, 2 * pad, pad);
        view.setText(text);
        view.setTextSize(city ? 16 : 13);
        view.setTextColor(city ? Color.BLACK : Color.GRAY);
        return view;
    }
}
