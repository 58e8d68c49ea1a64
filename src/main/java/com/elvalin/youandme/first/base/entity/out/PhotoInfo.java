/*
 * Describes one photo: its id, creation time, full and thumbnail addresses, and the guids of
 * uploader and viewer. All six fields are strings that start null, with one getter and one setter
 * each. PhotoList carries the same six fields plus size.
 */
package com.elvalin.youandme.first.base.entity.out;

public class PhotoInfo extends BaseInfo {

    /**
     * 图片ID
     */
    private String photoId;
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

    /**
     * The accessors keep the field's spelling reveiver, so callers must use that exact name.
     */
    public String getReveiver() {
        return reveiver;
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

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

}
