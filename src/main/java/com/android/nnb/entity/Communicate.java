/*
 * Serializable post with text, author, images, reply and support counts, and flags for support,
 * collection and expanded display.
 */
package com.android.nnb.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Communicate implements Serializable{
	public String Guid = "";
	public String content = "";
	public String datetime = "";
	public String userID = "";
	public String userName = "";
	public int reply;
	/**
	 * Starts as an empty list, so images can be appended without a null check.
	 */
	public ArrayList<String> imgList = new ArrayList<>();
	public boolean supported;
	public int support = 0;
	//是否收藏了
	public boolean collectioned;
	public String  shareUrl = "";
	public boolean expand = false;
	public String headPath;
	public String userRole = "";
}
