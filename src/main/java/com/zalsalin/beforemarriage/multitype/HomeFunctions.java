/*
 * Wraps the category list that HomeFunctionViewBinder splits into pages; it stores the reference
 * it is given.
 */
package com.zalsalin.beforemarriage.multitype;

import com.zalsalin.beforemarriage.entity.BusCategoryEntity;

import java.util.List;

public class HomeFunctions {
    public final List<BusCategoryEntity> categorys;

    public HomeFunctions(List<BusCategoryEntity> categorys) {
        this.categorys = categorys;
    }
}
