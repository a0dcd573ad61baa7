/*
 * Wraps a single MomentVo under the key busMomentsVo, so the moment is read one JSON level down.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 动态详情的外层对象。
 */
public class MomentWaper {
    private MomentVo busMomentsVo;

    public MomentVo getBusMomentsVo() {
        return busMomentsVo;
    }

    public void setBusMomentsVo(MomentVo busMomentsVo) {
        this.busMomentsVo = busMomentsVo;
    }
}
