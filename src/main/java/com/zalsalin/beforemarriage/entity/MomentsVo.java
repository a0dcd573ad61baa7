package com.zalsalin.beforemarriage.entity;

import java.util.List;

/**
 * 一页动态。
 */
public class MomentsVo {
    private List<MomentVo> busMomentsVoList;

    /**
     * Typed List&lt;Object&gt; on purpose: CircleListFragment puts a CircleListTopImage in front of these
     * items in one stream, which a List&lt;MomentVo&gt; return type would not allow. The elements are
     * MomentVo, as the field type tells Gson.
     */
    @SuppressWarnings("unchecked")
    public List<Object> getBusMomentsVoList() {
        return (List) busMomentsVoList;
    }

    public void setBusMomentsVoList(List<MomentVo> busMomentsVoList) {
        this.busMomentsVoList = busMomentsVoList;
    }
}
