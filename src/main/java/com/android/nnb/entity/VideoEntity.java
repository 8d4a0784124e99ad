package com.android.nnb.entity;

/**
 * 嫩农宝视频
 */
public class VideoEntity {
    /**
     * Plain video holder; all fields start null.
     */
    public String title;//标题
    public String videoUrl;//视频url
    public String userName;//来源
    public String imgUrl;//封面
}
