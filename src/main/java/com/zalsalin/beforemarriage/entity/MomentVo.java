/*
 * Describes one moment: its id, text, photo string, flag and time, the poster as flattened fields
 * and again as a nested UserVo, the shop as name and logo and again as a nested BusCompanyEntity,
 * plus comment and praise counts, a system reply and a list of MomentReplyVo. Every property is a
 * plain bean field with a getter and setter, so a JSON mapper fills it by name. Primitive fields
 * read 0 when absent and object or list fields read null, so callers must null-check the nested
 * parts before use. The expand flag is transient, so serialization never reads or writes it and
 * only the UI sets it.
 */
package com.zalsalin.beforemarriage.entity;

import java.util.List;

/**
 * 一条动态。列表读平铺的用户与店铺字段，详情读 tbUserEntity 与 busCompanyEntity。
 */
public class MomentVo {
    // 仅界面状态：内容是否展开
    private transient boolean expand;
    /**
     * A long, not a nullable Long, so a missing id reads as 0 rather than null.
     */
    private long id;
    private long objectCompanyId;
    private String content;
    /**
     * One string, not a list; this class does not split it into separate photos.
     */
    private String photos;
    private String flag;
    private String createTime;
    private String headportraitimg;
    private String username;
    private int man;
    private String companyName;
    private String logo;
    /**
     * The counts are primitives, so a response without them shows 0, not null.
     */
    private int commentCount;
    private int praiseCount;
    /**
     * An int rather than a boolean; the class gives no meaning to its values beyond storing them.
     */
    private int isPraise;
    /**
     * Null when the moment has no system reply, so check it before reading its content.
     */
    private SystemReply systemMomentsinteraction;
    /**
     * The nested form of the poster, used by the detail view; on list items it may be null while
     * the flat fields are set.
     */
    private UserVo tbUserEntity;
    private BusCompanyEntity busCompanyEntity;
    /**
     * Null when the response omits the replies; an empty list and a missing list are not the same
     * here.
     */
    private List<MomentReplyVo> busMomentsinteractionVoList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjectCompanyId() {
        return objectCompanyId;
    }

    public void setObjectCompanyId(long objectCompanyId) {
        this.objectCompanyId = objectCompanyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeadportraitimg() {
        return headportraitimg;
    }

    public void setHeadportraitimg(String headportraitimg) {
        this.headportraitimg = headportraitimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getMan() {
        return man;
    }

    public void setMan(int man) {
        this.man = man;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public SystemReply getSystemMomentsinteraction() {
        return systemMomentsinteraction;
    }

    public void setSystemMomentsinteraction(SystemReply systemMomentsinteraction) {
        this.systemMomentsinteraction = systemMomentsinteraction;
    }

    public UserVo getTbUserEntity() {
        return tbUserEntity;
    }

    public void setTbUserEntity(UserVo tbUserEntity) {
        this.tbUserEntity = tbUserEntity;
    }

    public BusCompanyEntity getBusCompanyEntity() {
        return busCompanyEntity;
    }

    public void setBusCompanyEntity(BusCompanyEntity busCompanyEntity) {
        this.busCompanyEntity = busCompanyEntity;
    }

    public List<MomentReplyVo> getBusMomentsinteractionVoList() {
        return busMomentsinteractionVoList;
    }

    public void setBusMomentsinteractionVoList(List<MomentReplyVo> busMomentsinteractionVoList) {
        this.busMomentsinteractionVoList = busMomentsinteractionVoList;
    }

    /**
     * Because the field is transient it never comes from JSON, so each freshly parsed moment
     * starts collapsed, with expand false.
     */
    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
