/*
 * Holds one company record and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel flattens every field into a Parcel in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two lists must
 * stay in step field for field and type for type, or values land in the wrong fields. Everything
 * else is plain getters and setters with no checks, so any field can be null or zero.
 */
package com.zalsalin.beforemarriage.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Object fields start null and numeric fields start at zero until a setter or the Parcel
 * constructor fills them.
 */
public class BusCompanyEntity implements Parcelable {
    private String address;
    private int commentsNums;
    private long companyId;
    private String companyLinkName;
    private String companyName;
    private String companySlogan;
    private String createTime;
    private long createUser;
    /**
     * extend1 is a long while extend2 to extend5 are Strings, so the parcel code uses writeLong
     * and readLong for it and string calls for the rest.
     */
    private long extend1;
    private String extend2;
    private String extend3;
    private String extend4;
    private String extend5;
    //店铺背景
    private String imgShopBackground;
    //店铺头像
    private String imgShopCover;
    private String intro;
    //坐标信息
    private String lat;
    /**
     * Like lat, kept as text; nothing here parses it into a number, so callers must convert it
     * themselves.
     */
    private String lng;
    private String logo;
    private int status;
    private int systemRecommend;
    private int systemSort;
    /**
     * Kept as one string; this class does not split it into separate numbers.
     */
    private String tels;
    private String updateTime;
    private long updateUser;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCommentsNums() {
        return commentsNums;
    }

    public void setCommentsNums(int commentsNums) {
        this.commentsNums = commentsNums;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyLinkName() {
        return companyLinkName;
    }

    public void setCompanyLinkName(String companyLinkName) {
        this.companyLinkName = companyLinkName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanySlogan() {
        return companySlogan;
    }

    public void setCompanySlogan(String companySlogan) {
        this.companySlogan = companySlogan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(long createUser) {
        this.createUser = createUser;
    }

    public long getExtend1() {
        return extend1;
    }

    public void setExtend1(long extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public String getExtend5() {
        return extend5;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    public String getImgShopBackground() {
        return imgShopBackground;
    }

    public void setImgShopBackground(String imgShopBackground) {
        this.imgShopBackground = imgShopBackground;
    }

    public String getImgShopCover() {
        return imgShopCover;
    }

    public void setImgShopCover(String imgShopCover) {
        this.imgShopCover = imgShopCover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSystemRecommend() {
        return systemRecommend;
    }

    public void setSystemRecommend(int systemRecommend) {
        this.systemRecommend = systemRecommend;
    }

    public int getSystemSort() {
        return systemSort;
    }

    public void setSystemSort(int systemSort) {
        this.systemSort = systemSort;
    }

    public String getTels() {
        return tels;
    }

    public void setTels(String tels) {
        this.tels = tels;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(long updateUser) {
        this.updateUser = updateUser;
    }

    @Override
    public int describeContents() {
        // Zero tells Parcel the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeInt(this.commentsNums);
        dest.writeLong(this.companyId);
        dest.writeString(this.companyLinkName);
        dest.writeString(this.companyName);
        dest.writeString(this.companySlogan);
        dest.writeString(this.createTime);
        dest.writeLong(this.createUser);
        dest.writeLong(this.extend1);
        dest.writeString(this.extend2);
        dest.writeString(this.extend3);
        dest.writeString(this.extend4);
        dest.writeString(this.extend5);
        dest.writeString(this.imgShopBackground);
        dest.writeString(this.imgShopCover);
        dest.writeString(this.intro);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.logo);
        dest.writeInt(this.status);
        dest.writeInt(this.systemRecommend);
        dest.writeInt(this.systemSort);
        dest.writeString(this.tels);
        dest.writeString(this.updateTime);
        dest.writeLong(this.updateUser);
    }

    /**
     * Lets code create an empty instance and fill it with setters, alongside the Parcel
     * constructor.
     */
    public BusCompanyEntity() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. For example, the third value
     * read is companyId via readLong because the third value written is companyId via writeLong.
     * Because it is protected, code outside the package and subclasses reaches it through CREATOR.
     */
    protected BusCompanyEntity(Parcel in) {
        this.address = in.readString();
        this.commentsNums = in.readInt();
        this.companyId = in.readLong();
        this.companyLinkName = in.readString();
        this.companyName = in.readString();
        this.companySlogan = in.readString();
        this.createTime = in.readString();
        this.createUser = in.readLong();
        this.extend1 = in.readLong();
        this.extend2 = in.readString();
        this.extend3 = in.readString();
        this.extend4 = in.readString();
        this.extend5 = in.readString();
        this.imgShopBackground = in.readString();
        this.imgShopCover = in.readString();
        this.intro = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.logo = in.readString();
        this.status = in.readInt();
        this.systemRecommend = in.readInt();
        this.systemSort = in.readInt();
        this.tels = in.readString();
        this.updateTime = in.readString();
        this.updateUser = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<BusCompanyEntity> CREATOR = new Parcelable.Creator<BusCompanyEntity>() {
        @Override
        public BusCompanyEntity createFromParcel(Parcel source) {
            return new BusCompanyEntity(source);
        }

        @Override
        public BusCompanyEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null, used when Android
            // unparcels typed arrays of this class.
            return new BusCompanyEntity[size];
        }
    };
}
