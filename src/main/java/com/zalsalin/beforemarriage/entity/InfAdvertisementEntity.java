/*
 * Holds one advertisement and, through jump, opens the screen it points to. jump reads jumptype
 * and picks a target: a web page from jumpurl, a web view of the content text, a store page from
 * the nested company, a case page from the nested product, or a personal list that first requires
 * login. The nested company and product objects are read only for their ids. The other fields and
 * accessors are plain, with no validation.
 */
package com.zalsalin.beforemarriage.entity;

import android.content.Context;

import com.zalsalin.beforemarriage.common.CheckUserLevelDelegate;
import com.zalsalin.beforemarriage.common.WebViewActivity;
import com.zalsalin.beforemarriage.module.home.CaseDetailsActivity;
import com.zalsalin.beforemarriage.module.home.StoreDetailActivity;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.module.user.PersonalCustomListActivity;

public class InfAdvertisementEntity {

    private long advertisementid;
    private String advertisementimg;
    private String advertisementtitle;
    private String advertisementtyoe;
    private long busid;
    private String content;
    private String createtime;
    private String createuser;

    /**
     * Read by jump when jumptype is 2; if it is null, jump does nothing.
     */
    private BusCompanyVo company;

    /**
     * Read by jump when jumptype is 3; a null value likewise makes jump do nothing.
     */
    private BusProductVo product;

    //跳转类型
    private int jumptype;


    public BusProductVo getProduct() {
        return product;
    }

    public void setProduct(BusProductVo product) {
        this.product = product;
    }

    public BusCompanyVo getCompany() {
        return company;
    }

    public void setCompany(BusCompanyVo company) {
        this.company = company;
    }

    public long getAdvertisementid() {
        return advertisementid;
    }

    public void setAdvertisementid(long advertisementid) {
        this.advertisementid = advertisementid;
    }

    public String getAdvertisementimg() {
        return advertisementimg;
    }

    public void setAdvertisementimg(String advertisementimg) {
        this.advertisementimg = advertisementimg;
    }

    public String getAdvertisementtitle() {
        return advertisementtitle;
    }

    public void setAdvertisementtitle(String advertisementtitle) {
        this.advertisementtitle = advertisementtitle;
    }

    public String getAdvertisementtyoe() {
        return advertisementtyoe;
    }

    public void setAdvertisementtyoe(String advertisementtyoe) {
        this.advertisementtyoe = advertisementtyoe;
    }

    public long getBusid() {
        return busid;
    }

    public void setBusid(long busid) {
        this.busid = busid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public int getJumptype() {
        return jumptype;
    }

    /**
     * Any jumptype other than 0 to 4 matches no branch, and nothing opens. Both web cases use
     * advertisementtitle as the title.
     */
    public void jump(Context context) {
        if (getJumptype() == 0) {
            // Type 0 loads jumpurl as a page; a null jumpurl is passed on unchanged.
            WebViewActivity.startFromUrl(context, getAdvertisementtitle(), getJumpurl());
        } else if (getJumptype() == 1) {
            // Type 1 shows the content text instead of a URL.
            WebViewActivity.start(context, getAdvertisementtitle(), getContent());
        } else if (getJumptype() == 2) {
            if (getCompany() != null) {
                StoreDetailActivity.start(context, getCompany().getCompanyId());
            }
        } else if (getJumptype() == 3) {
            if (getProduct() != null) {
                // The long product id becomes a string through concatenation, so 42 becomes "42".
                CaseDetailsActivity.start(context, "" + getProduct().getProductId());
            }
        } else if (getJumptype() == 4) {
            // Type 4 sends users who are not logged in to the login screen instead of the list.
            if (CheckUserLevelDelegate.isLogin()) {
                PersonalCustomListActivity.start(context);
            } else {
                LoginActivity.start(context, 1);
            }
        }
    }

    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    /**
     * Declared after its accessors; field order in a Java class does not affect access, so jump
     * reads whatever setJumpurl stored.
     */
    private String jumpurl;

    public long getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(long ordernum) {
        this.ordernum = ordernum;
    }

    private long ordernum;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    private String platform;
}
