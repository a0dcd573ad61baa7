/*
 * Bundles two kinds of search result, products and companies, as separately settable lists with
 * plain accessors.
 */
package com.zalsalin.beforemarriage.entity;

import java.util.List;

/**
 * @Description: search result entity
 */
public class SearchResultEntity {

    /**
     * Both lists stay null until set, so readers must handle null as well as empty.
     */
    private List<BusProductEntity> busProductList;

    private List<BusCompanyEntity> busCompanyList;

    public List<BusProductEntity> getBusProductList() {
        return busProductList;
    }

    public void setBusProductList(List<BusProductEntity> busProductList) {
        this.busProductList = busProductList;
    }

    public List<BusCompanyEntity> getBusCompanyList() {
        return busCompanyList;
    }

    public void setBusCompanyList(List<BusCompanyEntity> busCompanyList) {
        this.busCompanyList = busCompanyList;
    }
}
