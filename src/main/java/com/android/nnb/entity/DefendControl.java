package com.android.nnb.entity;

import java.io.Serializable;

/**
 * Serializable record of a control organisation, with coordinates and its distance to a plot.
 */
public class DefendControl implements Serializable {
	public String guid;
    public String name;// 经营主体/防治组织N
	public String address;// 地址
	public String telPhone;// 手机号码
	public double x;// X 坐标
	public double y;// Y 坐标
	public double distance; // 距离地块的距离
	public String type;// 防治组织类型 1 仓库 2大户
	public String imgUrl;
	public double score;
	public String description;
}
