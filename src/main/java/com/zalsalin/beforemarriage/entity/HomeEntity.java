/*
 * Groups the home screen's data: product sections by category, companies, categories, and two
 * advertisement lists. It is a bean whose lists are stored and returned by reference.
 * ProductListBean is one category section with its name, extend1 and products.
 */
package com.zalsalin.beforemarriage.entity;

import java.util.List;

/**
 * 首页数据。banner 与 gridBanner 由广告接口另行填入。
 */
public class HomeEntity {
    private List<ProductListBean> productList;
    /**
     * BusCompanyEntity and InfAdvertisementEntity are used without an import, so they belong to
     * this same package.
     */
    private List<BusCompanyEntity> company;
    private List<BusCategoryEntity> category;
    private List<InfAdvertisementEntity> banner;
    private List<InfAdvertisementEntity> gridBanner;

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public List<BusCompanyEntity> getCompany() {
        return company;
    }

    public void setCompany(List<BusCompanyEntity> company) {
        this.company = company;
    }

    public List<BusCategoryEntity> getCategory() {
        return category;
    }

    public void setCategory(List<BusCategoryEntity> category) {
        this.category = category;
    }

    public List<InfAdvertisementEntity> getBanner() {
        return banner;
    }

    public void setBanner(List<InfAdvertisementEntity> banner) {
        this.banner = banner;
    }

    public List<InfAdvertisementEntity> getGridBanner() {
        return gridBanner;
    }

    public void setGridBanner(List<InfAdvertisementEntity> gridBanner) {
        this.gridBanner = gridBanner;
    }

    /**
     * Static nested, so an instance needs no enclosing HomeEntity.
     */
    public static class ProductListBean {
        private String categoryName;
        private String extend1;
        /**
         * Null until set. The getter hands out this same list.
         */
        private List<BusProductEntity> busProductEntityList;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getExtend1() {
            return extend1;
        }

        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }

        public List<BusProductEntity> getBusProductEntityList() {
            return busProductEntityList;
        }

        public void setBusProductEntityList(List<BusProductEntity> busProductEntityList) {
            this.busProductEntityList = busProductEntityList;
        }
    }
}
