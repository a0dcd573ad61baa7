/*
 * Holds a product's full detail and can travel between screens as a Parcelable. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them. CREATOR is the
 * entry point Android uses to rebuild an instance.
 */
package com.zalsalin.beforemarriage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 产品详情。Parcelable，因为下单页通过 Intent 接收它；writeToParcel 与 Parcel 构造按同一顺序读写。
 * flag 为 1 表示已收藏，extend1 为 VR 地址，imgBanner 为逗号分隔的图片地址。
 */
public class BusProductVo implements Parcelable {
    private long productId;
    private long companyId;
    private String imgBanner;
    private String imgCover;
    private String productName;
    /**
     * priceBook and priceTotal are separate amounts; neither is derived from the other here.
     */
    private BigDecimal priceBook;
    private BigDecimal priceTotal;
    private String brief;
    private String companyName;
    private String companyTels;
    private String detail;
    private int flag;
    private String extend1;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getImgBanner() {
        return imgBanner;
    }

    public void setImgBanner(String imgBanner) {
        this.imgBanner = imgBanner;
    }

    public String getImgCover() {
        return imgCover;
    }

    public void setImgCover(String imgCover) {
        this.imgCover = imgCover;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getPriceBook() {
        return priceBook;
    }

    public void setPriceBook(BigDecimal priceBook) {
        this.priceBook = priceBook;
    }

    public BigDecimal getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(BigDecimal priceTotal) {
        this.priceTotal = priceTotal;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyTels() {
        return companyTels;
    }

    public void setCompanyTels(String companyTels) {
        this.companyTels = companyTels;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    /**
     * A no-argument constructor for building an instance and filling it through the setters.
     */
    public BusProductVo() {
    }

    /**
     * Each read must match the write at the same position. A new field has to be added at the same
     * place in both methods, or every later value lands in the wrong field.
     */
    protected BusProductVo(Parcel in) {
        this.productId = in.readLong();
        this.companyId = in.readLong();
        this.imgBanner = in.readString();
        this.imgCover = in.readString();
        this.productName = in.readString();
        // BigDecimal has no Parcel method of its own, so it goes through Java serialization. A
        // null price is written and read back as null.
        this.priceBook = (BigDecimal) in.readSerializable();
        this.priceTotal = (BigDecimal) in.readSerializable();
        this.brief = in.readString();
        this.companyName = in.readString();
        this.companyTels = in.readString();
        this.detail = in.readString();
        // Any int value passes through unchanged, not only 0 and 1.
        this.flag = in.readInt();
        this.extend1 = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, so the Parcel constructor reads it first.
        dest.writeLong(this.productId);
        dest.writeLong(this.companyId);
        dest.writeString(this.imgBanner);
        dest.writeString(this.imgCover);
        dest.writeString(this.productName);
        dest.writeSerializable(this.priceBook);
        dest.writeSerializable(this.priceTotal);
        dest.writeString(this.brief);
        dest.writeString(this.companyName);
        dest.writeString(this.companyTels);
        dest.writeString(this.detail);
        dest.writeInt(this.flag);
        dest.writeString(this.extend1);
    }

    /**
     * Android looks this field up by name, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Parcelable.Creator<BusProductVo> CREATOR = new Parcelable.Creator<BusProductVo>() {
        @Override
        public BusProductVo createFromParcel(Parcel source) {
            return new BusProductVo(source);
        }

        @Override
        public BusProductVo[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new BusProductVo[size];
        }
    };
}
