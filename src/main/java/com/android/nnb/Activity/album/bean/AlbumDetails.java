/*
 * Holds one album photo as three strings, each with a getter and a setter: an id, an image address
 * and a creation time.
 */
package com.android.nnb.Activity.album.bean;

import java.io.Serializable;

/**
 * One photo of an album (Gson; passed as an extra).
 */
public class AlbumDetails implements Serializable {

    private String photoId;
    private String imgSrc;
    /**
     * Kept as received and never parsed here.
     */
    private String createTime;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
