/*
 * Plain holder pairing a date string with an album detail and an integer item type.
 */
package com.android.nnb.Activity.home.baen;

import com.android.nnb.Activity.album.bean.AlbumDetails;

public class GroupPhoto {

    /** 日期 */
    public String date = "";

    public AlbumDetails albumDetails = new AlbumDetails();

    public int itemType;

}
