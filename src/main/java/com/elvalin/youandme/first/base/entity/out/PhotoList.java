/*
 * Describes one photo in an album listing, with the same six fields as PhotoInfo plus size. Size
 * is a string like the others, so comparing sizes needs parsing. Every field is private and starts
 * null, and each has one getter and one setter.
 */
package com.elvalin.youandme.first.base.entity.out;

/**
 * 相册获取返回list的实体类
 */
public class PhotoList extends BaseInfo {

    /**
     * 图片ID
     */
    private String photoId;
    /**
     * 图片大小
     */
    private String size;
    /**
     * 图片创建时间
     */
    private String createTime;
    /**
     * 图片地址
     */
    private String photoUrl;
    /**
     * 缩略图地址
     */
    private String thumbUrl;
    /**
     * 上传者guid
     */
    private String owner;
    /**
     * 查看者guid
     */
    private String reveiver;

    public String getCreateTime() {
        return createTime;
    }

    public String getOwner() {
        return owner;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getReveiver() {
        return reveiver;
    }

    public String getSize() {
        return size;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setReveiver(String reveiver) {
        this.reveiver = reveiver;
    }

    /**
     * size is stored as given, and no unit or format is checked.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;

    }

}
