/*
 * Identity is the server guid alone. Title, count or cover may differ between copies that are
 * still equal. hashCode agrees with equals, so albums can go into hash-based collections.
 */
package com.android.nnb.Activity.album.bean;

import java.io.Serializable;

/**
 * A user's photo album (Gson; passed as an extra). type "1" is public, "2" private. Two albums
 * are equal when their guids are.
 */
public class PhotoAlbum implements Serializable {

    private String guid;
    private String title;
    private String time;
    private String type;
    /**
     * Gson maps by field name, so the JSON key is isTop, not top.
     */
    private boolean isTop;
    private String num;
    private String imgSrc;
    private String userId;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoAlbum)) return false;
        PhotoAlbum other = (PhotoAlbum) o;
        // Two distinct albums with null guids are never equal, even to each other.
        return guid != null && guid.equals(other.guid);
    }

    @Override
    public int hashCode() {
        // Null guid hashes to 0, matching equals, where only the same instance is then equal.
        return guid == null ? 0 : guid.hashCode();
    }
}
