/*
 * App-wide constants: two API base URLs named for debug and release, the site root and share page,
 * the WeChat app id, and keys naming two banner ad positions.
 */
package com.zalsalin.beforemarriage.common;

public interface AppConfigs {

    String BASE_URL_DEBUG = "https://www.sample-host.example/hunqing/api/";
    String BASE_URL_RELEASE = "https://www.sample-host.example/hunqing/api/";
    String BASE_URL_ROOT = "https://www.sample-host.example/";
    String SHARE_URL = "https://www.sample-host.example/download/";
    String appid = "YOUR_WECHAT_APP_ID";

    /**
     * 我的页面广告位
     */
    String AD_USER = "TYPE_BANNER_ADVERTISING_PERSONAL_CENTER";

    /**
     * 圈子页面广告位
     */
    String AD_CIRCLE = "TYPE_BANNER_ADVERTISING_HOME";


    /**
     * Background image URLs for the category pages, one per service type plus one for the
     * shortlisted section.
     */
    interface StaticImgsUrl {
        // 酒店
        String imgPcHotel = "https://www.sample-host.example/backgroudImage/hotelBg.png";

        // 婚礼
        String imgPcHunQing = "https://www.sample-host.example/backgroudImage/weddingBg.png";

        // 摄影
        String imgPcSheying = "https://www.sample-host.example/backgroudImage/photoBg.png";

        // 婚纱
        String imgPcLifu = "https://www.sample-host.example/backgroudImage/hunshaBg.png";

        // 入围
        String imgPcIn = "https://www.sample-host.example/backgroudImage/con1bg.png";
    }
}
