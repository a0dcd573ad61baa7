/*
 * Holds one coupon record as String fields plus a nested CouponsVoBean, which in turn nests a
 * CompanyBean, so the whole tree can be passed between Android components as a Parcelable. Each of
 * the three classes writes its fields to a Parcel in a fixed order and reads them back in the same
 * order through a protected Parcel constructor, which its CREATOR calls. Nested objects travel
 * through writeParcelable and readParcelable, so packing a MineCoupon packs its coupon and that
 * coupon's company. No field is parsed or checked here; readers such as MineCouponViewBinder
 * convert values like discountmoney themselves.
 */
package com.zalsalin.beforemarriage.multitype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is null after the no-argument constructor until a setter or the Parcel constructor
 * fills it.
 */
public class MineCoupon implements Parcelable {

    private String myCouponId;
    private String memberid;
    private String couponid;
    private String usagemode;
    private String source;
    private String termofvalidity;
    private String createtime;
    /**
     * status and usestatus are separate strings, each copied as-is with no comparison or
     * conversion in this class.
     */
    private String status;
    private String usestatus;
    /**
     * May be null; MineCouponViewBinder reads through it inside try blocks, so a missing coupon
     * only blanks the fields of that row.
     */
    private CouponsVoBean couponsVo;
    /**
     * Kept apart from usestatus, and nothing in this class derives one from the other.
     */
    private String usestatusStr;

    public String getMyCouponId() {
        return myCouponId;
    }

    public void setMyCouponId(String myCouponId) {
        this.myCouponId = myCouponId;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getUsagemode() {
        return usagemode;
    }

    public void setUsagemode(String usagemode) {
        this.usagemode = usagemode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTermofvalidity() {
        return termofvalidity;
    }

    public void setTermofvalidity(String termofvalidity) {
        this.termofvalidity = termofvalidity;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsestatus() {
        return usestatus;
    }

    public void setUsestatus(String usestatus) {
        this.usestatus = usestatus;
    }

    /**
     * Returns the stored instance itself, so a change made through it shows in this MineCoupon and
     * in what writeToParcel later packs.
     */
    public CouponsVoBean getCouponsVo() {
        return couponsVo;
    }

    public void setCouponsVo(CouponsVoBean couponsVo) {
        this.couponsVo = couponsVo;
    }

    public String getUsestatusStr() {
        return usestatusStr;
    }

    public void setUsestatusStr(String usestatusStr) {
        this.usestatusStr = usestatusStr;
    }

    /**
     * Returning 0 means none of the packed values is a file descriptor: all are strings or nested
     * Parcelables that also return 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in declaration order. The Parcel constructor must read them in exactly
     * this order, because a Parcel carries no field names and a single swap would shift every
     * later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.myCouponId);
        dest.writeString(this.memberid);
        dest.writeString(this.couponid);
        dest.writeString(this.usagemode);
        dest.writeString(this.source);
        dest.writeString(this.termofvalidity);
        dest.writeString(this.createtime);
        dest.writeString(this.status);
        dest.writeString(this.usestatus);
        // writeParcelable records the nested class name before its fields, or a null marker when
        // couponsVo is null, so a missing coupon survives the round trip as null; the flags are
        // passed on unchanged.
        dest.writeParcelable(this.couponsVo, flags);
        dest.writeString(this.usestatusStr);
    }

    /**
     * Leaves every field null, and code outside the Parcel path fills the instance through the
     * setters.
     */
    public MineCoupon() {
    }

    /**
     * Protected so that callers go through CREATOR, and it mirrors writeToParcel read for read. If
     * status and usestatus were swapped in only one of the two methods, a record packed with
     * status "1" and usestatus "0" would come back with status "0" and usestatus "1", with no
     * error raised. A new field must be added at the same position in both methods.
     */
    protected MineCoupon(Parcel in) {
        this.myCouponId = in.readString();
        this.memberid = in.readString();
        this.couponid = in.readString();
        this.usagemode = in.readString();
        this.source = in.readString();
        this.termofvalidity = in.readString();
        this.createtime = in.readString();
        this.status = in.readString();
        this.usestatus = in.readString();
        // The class loader of CouponsVoBean lets readParcelable find and build the nested class
        // from the name that writeToParcel recorded.
        this.couponsVo = in.readParcelable(CouponsVoBean.class.getClassLoader());
        this.usestatusStr = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild a MineCoupon from a Parcel,
     * and unparcelling this class cannot work without it.
     */
    public static final Parcelable.Creator<MineCoupon> CREATOR = new Parcelable.Creator<MineCoupon>() {
        @Override
        public MineCoupon createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new MineCoupon(source);
        }

        @Override
        public MineCoupon[] newArray(int size) {
            return new MineCoupon[size];
        }
    };

    /**
     * Static, so it holds no reference to an enclosing MineCoupon and can be created and
     * unparcelled on its own through its own CREATOR.
     */
    public static class CouponsVoBean implements Parcelable {

        private String couponid;
        private String discountname;
        private String condition;
        /**
         * Stored as text; MineCouponViewBinder parses it with Double.valueOf and shows ¥0 if that
         * fails.
         */
        private String discountmoney;
        private String usestatus;
        private String source;
        private String termofvalidity;
        private String createuser;
        private String createtime;
        private String rangetype;
        private String rangedirect;
        private String status;
        private String remarks;
        /**
         * MineCouponViewBinder reads the company name, address and logo through this field, and a
         * null here blanks those parts of the row.
         */
        private CompanyBean company;
        private String userReceiveStatus;

        public String getCouponid() {
            return couponid;
        }

        public void setCouponid(String couponid) {
            this.couponid = couponid;
        }

        public String getDiscountname() {
            return discountname;
        }

        public void setDiscountname(String discountname) {
            this.discountname = discountname;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getDiscountmoney() {
            return discountmoney;
        }

        public void setDiscountmoney(String discountmoney) {
            this.discountmoney = discountmoney;
        }

        public String getUsestatus() {
            return usestatus;
        }

        public void setUsestatus(String usestatus) {
            this.usestatus = usestatus;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTermofvalidity() {
            return termofvalidity;
        }

        public void setTermofvalidity(String termofvalidity) {
            this.termofvalidity = termofvalidity;
        }

        public String getCreateuser() {
            return createuser;
        }

        public void setCreateuser(String createuser) {
            this.createuser = createuser;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getRangetype() {
            return rangetype;
        }

        public void setRangetype(String rangetype) {
            this.rangetype = rangetype;
        }

        public String getRangedirect() {
            return rangedirect;
        }

        public void setRangedirect(String rangedirect) {
            this.rangedirect = rangedirect;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public void setCompany(CompanyBean company) {
            this.company = company;
        }

        public String getUserReceiveStatus() {
            return userReceiveStatus;
        }

        public void setUserReceiveStatus(String userReceiveStatus) {
            this.userReceiveStatus = userReceiveStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fifteen values, and their order must match the Parcel constructor below. company
         * is the only nested Parcelable and sits between remarks and userReceiveStatus.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.couponid);
            dest.writeString(this.discountname);
            dest.writeString(this.condition);
            dest.writeString(this.discountmoney);
            dest.writeString(this.usestatus);
            dest.writeString(this.source);
            dest.writeString(this.termofvalidity);
            dest.writeString(this.createuser);
            dest.writeString(this.createtime);
            dest.writeString(this.rangetype);
            dest.writeString(this.rangedirect);
            dest.writeString(this.status);
            dest.writeString(this.remarks);
            dest.writeParcelable(this.company, flags);
            dest.writeString(this.userReceiveStatus);
        }

        /**
         * Leaves every field null, including company.
         */
        public CouponsVoBean() {
        }

        /**
         * Reads the values back in writeToParcel's order. The names this class shares with
         * MineCoupon (couponid, usestatus, source, termofvalidity, createtime, status) are
         * separate fields, independent of the outer record's values.
         */
        protected CouponsVoBean(Parcel in) {
            this.couponid = in.readString();
            this.discountname = in.readString();
            this.condition = in.readString();
            this.discountmoney = in.readString();
            this.usestatus = in.readString();
            this.source = in.readString();
            this.termofvalidity = in.readString();
            this.createuser = in.readString();
            this.createtime = in.readString();
            this.rangetype = in.readString();
            this.rangedirect = in.readString();
            this.status = in.readString();
            this.remarks = in.readString();
            // A null marker written for a missing company comes back as null here.
            this.company = in.readParcelable(CompanyBean.class.getClassLoader());
            this.userReceiveStatus = in.readString();
        }

        /**
         * readParcelable in MineCoupon's Parcel constructor finds this field by name to rebuild
         * the nested coupon.
         */
        public static final Parcelable.Creator<CouponsVoBean> CREATOR = new Parcelable.Creator<CouponsVoBean>() {
            @Override
            public CouponsVoBean createFromParcel(Parcel source) {
                return new CouponsVoBean(source);
            }

            @Override
            public CouponsVoBean[] newArray(int size) {
                return new CouponsVoBean[size];
            }
        };

        /**
         * Twenty-five String fields, including lat, lng and commentsNums, all kept as text with no
         * parsing. Of these, MineCouponViewBinder reads companyName, address and logo.
         */
        public static class CompanyBean implements Parcelable {

            private String companyId;
            private String companyName;
            private String companySlogan;
            private String logo;
            private String imgShopBackground;
            private String imgShopCover;
            private String tels;
            private String address;
            private String intro;
            private String systemSort;
            private String systemRecommend;
            private String status;
            /**
             * lat and lng stay strings here, so any numeric use has to parse them and handle null.
             */
            private String lat;
            private String lng;
            private String commentsNums;
            private String createTime;
            private String updateTime;
            private String createUser;
            private String updateUser;
            private String companyLinkName;
            /**
             * extend1 to extend5 are carried through the Parcel like every other field, and this
             * class gives them no meaning.
             */
            private String extend1;
            private String extend2;
            private String extend3;
            private String extend4;
            private String extend5;

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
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

            /**
             * The binder passes this value straight to ImageLoader.load, and it may be null.
             */
            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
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

            public String getTels() {
                return tels;
            }

            public void setTels(String tels) {
                this.tels = tels;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getSystemSort() {
                return systemSort;
            }

            public void setSystemSort(String systemSort) {
                this.systemSort = systemSort;
            }

            public String getSystemRecommend() {
                return systemRecommend;
            }

            public void setSystemRecommend(String systemRecommend) {
                this.systemRecommend = systemRecommend;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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

            public String getCommentsNums() {
                return commentsNums;
            }

            public void setCommentsNums(String commentsNums) {
                this.commentsNums = commentsNums;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(String updateUser) {
                this.updateUser = updateUser;
            }

            public String getCompanyLinkName() {
                return companyLinkName;
            }

            public void setCompanyLinkName(String companyLinkName) {
                this.companyLinkName = companyLinkName;
            }

            public String getExtend1() {
                return extend1;
            }

            public void setExtend1(String extend1) {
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

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Makes twenty-five writeString calls in declaration order. Because every value is a
             * String, a pair swapped between this method and the constructor would not fail; it
             * would exchange the two values on read.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.companyId);
                dest.writeString(this.companyName);
                dest.writeString(this.companySlogan);
                dest.writeString(this.logo);
                dest.writeString(this.imgShopBackground);
                dest.writeString(this.imgShopCover);
                dest.writeString(this.tels);
                dest.writeString(this.address);
                dest.writeString(this.intro);
                dest.writeString(this.systemSort);
                dest.writeString(this.systemRecommend);
                dest.writeString(this.status);
                dest.writeString(this.lat);
                dest.writeString(this.lng);
                dest.writeString(this.commentsNums);
                dest.writeString(this.createTime);
                dest.writeString(this.updateTime);
                dest.writeString(this.createUser);
                dest.writeString(this.updateUser);
                dest.writeString(this.companyLinkName);
                dest.writeString(this.extend1);
                dest.writeString(this.extend2);
                dest.writeString(this.extend3);
                dest.writeString(this.extend4);
                dest.writeString(this.extend5);
            }

            /**
             * Leaves all twenty-five fields null.
             */
            public CompanyBean() {
            }

            /**
             * Must list the same fields in the same order as writeToParcel above; readString
             * returns null for a value that was written as null.
             */
            protected CompanyBean(Parcel in) {
                this.companyId = in.readString();
                this.companyName = in.readString();
                this.companySlogan = in.readString();
                this.logo = in.readString();
                this.imgShopBackground = in.readString();
                this.imgShopCover = in.readString();
                this.tels = in.readString();
                this.address = in.readString();
                this.intro = in.readString();
                this.systemSort = in.readString();
                this.systemRecommend = in.readString();
                this.status = in.readString();
                this.lat = in.readString();
                this.lng = in.readString();
                this.commentsNums = in.readString();
                this.createTime = in.readString();
                this.updateTime = in.readString();
                this.createUser = in.readString();
                this.updateUser = in.readString();
                this.companyLinkName = in.readString();
                this.extend1 = in.readString();
                this.extend2 = in.readString();
                this.extend3 = in.readString();
                this.extend4 = in.readString();
                this.extend5 = in.readString();
            }

            /**
             * Found by name through readParcelable in CouponsVoBean's Parcel constructor.
             */
            public static final Parcelable.Creator<CompanyBean> CREATOR = new Parcelable.Creator<CompanyBean>() {
                @Override
                public CompanyBean createFromParcel(Parcel source) {
                    return new CompanyBean(source);
                }

                @Override
                public CompanyBean[] newArray(int size) {
                    return new CompanyBean[size];
                }
            };
        }
    }
}
