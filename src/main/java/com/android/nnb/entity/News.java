/*
 * Serializable news article with cover, times, text, click count, support count and flags, share
 * URL, type and PDF URL.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class News implements Serializable {

	public String CoverImg = "";
	public String CreateTime = "";
	public String publishDate="";
	public String Guid = "";
	public String content = "";
	public String title = "";
	public String description = "";
	public String click_amount = "";
	public String summary = "";
	/**
	 * support is an int count; supported and collectioned are flags that start false.
	 */
	public int support = 0;
	public boolean supported;
	//是否收藏了
	public boolean collectioned;
	public String shareUrl = "";
	//咨询类型 0是咨询1是后台推送的 
	public int newsType;
	// 文章的pdf地址
	public String pdfUrl = "";
}
