/*
 * Serializable report: GUID, URL, time, content, name and share URL; only name starts null.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class Report implements Serializable {
	public String guid = "";
	public String url = "";
	public String time = "";
	public String content = "";
	public String name ;
	public String shareUrl = "";
}
