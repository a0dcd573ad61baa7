/*
 * Shows a store's products in a two-column grid inside a fragment, built from a BusCompanyVo that
 * arrives as a JSON string in the arguments. newInstance stores the string and onCreate copies it
 * out. onCreateView inflates the layout and finds the list in initView, then initData parses the
 * JSON with Gson and sets up the adapter, span rules and spacing before filling it through
 * showData. The grid rules match those StoreDetailActivity uses for its own product list, but here
 * the main products are also preceded by a title item.
 */
package com.zalsalin.beforemarriage.module.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.BusCompanyVo;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.multitype.HorizontalSpace;
import com.zalsalin.beforemarriage.multitype.ProductLargeImageViewBinder;
import com.zalsalin.beforemarriage.multitype.ProductSmallViewBinder;
import com.zalsalin.beforemarriage.multitype.SpaceViewBinder;
import com.zalsalin.beforemarriage.multitype.StoreDetailTitleViewBinder;
import com.zalsalin.beforemarriage.util.DisplayUtils;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StoreDetailProductListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StoreDetailProductListFragment extends Fragment {
    /**
     * Argument key under which the store JSON is passed.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Raw JSON of the store, copied from the arguments in onCreate and parsed only in initData.
     */
    private String companyString;
    private View view;
    private RecyclerView rv_store_products;
    private BusCompanyVo company;

    private MultiTypeAdapter adapter;

    private Items items;

    public StoreDetailProductListFragment() {
        // Required empty public constructor
    }

    /**
     * The only way the store is passed in: param1 should be a Gson-serialized BusCompanyVo, since
     * initData parses it back with that class.
     */
    public static StoreDetailProductListFragment newInstance(String param1) {
        StoreDetailProductListFragment fragment = new StoreDetailProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            companyString = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_store_detail_product_list, container, false);
        // initView must run before initData, which uses rv_store_products.
        initView();
        initData();

        return view;
    }

    private void initData() {
        // The store is parsed anew each time the view is created, so every created view works on
        // its own copy.
        company = new Gson().fromJson(companyString, BusCompanyVo.class);

        items = new Items();

        adapter = new MultiTypeAdapter(items);

        adapter.register(BusProductEntity.class)
                .to(new ProductSmallViewBinder(),
                        new ProductLargeImageViewBinder())
                .withLinker((position, product) -> {
                    // Index into the to() binders: 0 draws a recommended product with
                    // ProductSmallViewBinder, and 1 draws any other product with
                    // ProductLargeImageViewBinder.
                    List<BusProductEntity> recommendProductList = company.getRecommendProductList();
                    if (recommendProductList != null && recommendProductList.contains(product)) {
                        return 0;
                    } else {
                        return 1;
                    }
                });


        adapter.register(String.class, new StoreDetailTitleViewBinder());
        adapter.register(HorizontalSpace.class, new SpaceViewBinder());

        rv_store_products.setAdapter(adapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // One span for small products and two for everything else, so only recommended items sit
        // two across.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                if (adapter.getTypePool().getItemViewBinder(itemViewType) instanceof ProductSmallViewBinder) {
                    return 1;
                } else {
                    return 2;
                }
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

        rv_store_products.addItemDecoration(new RecyclerView.ItemDecoration() {
            int offsetX = DisplayUtils.dp2px(getContext(), 12);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,  @NonNull RecyclerView.State state) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                int itemCount = adapter.getItemCount();
                if (adapterPosition < itemCount) {
                    int itemViewType = adapter.getItemViewType(adapterPosition);

                    if (adapter.getTypePool().getItemViewBinder(itemViewType) instanceof ProductSmallViewBinder) {
                        // Column of the small item: column 0 gets 12dp on its left and column 1
                        // gets 12dp on its right, so only the outer edges are padded.
                        int spanIndex = spanSizeLookup.getSpanIndex(adapterPosition, 2);
                        // 0代表在左侧，1代表在右侧
                        if (spanIndex == 0) {
                            outRect.left = offsetX;
                        } else {
                            outRect.right = offsetX;
                        }
                    }
                }
            }
        });
        rv_store_products.setLayoutManager(gridLayoutManager);

        showData();

    }

    /**
     * Turning nested scrolling off lets a containing scroll view take over scrolling, and true
     * gives it back. Call it only after onCreateView has found the list.
     */
    public void setRecyclerviewNestedScroll(boolean isScroll){
        rv_store_products.setNestedScrollingEnabled(isScroll);
    }

    /**
     * Item order is: title, all products, a 30dp gap, then a title and the recommended products if
     * there are any, then a 16dp gap. Clearing first makes repeated calls replace the items rather
     * than duplicate them.
     */
    public void showData() {
        items.clear();
        items.add("店铺案例");
        items.addAll(company.getProductList());

        //空白
        items.add(new HorizontalSpace(DisplayUtils.dp2px(getContext(), 30)));
        List<BusProductEntity> recommendProductList = company.getRecommendProductList();
        if (recommendProductList != null && !recommendProductList.isEmpty()) {
            items.add("推荐案例");
            items.addAll(recommendProductList);
        }
        //空白
        items.add(new HorizontalSpace(DisplayUtils.dp2px(getContext(), 16)));
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        rv_store_products = view.findViewById(R.id.rv_store_products);
    }
}
