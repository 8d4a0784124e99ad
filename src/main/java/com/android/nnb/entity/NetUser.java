/*
 * Serializable user profile: ID, name, phone, address, expert marker, city, county, avatar; only
 * isExpert starts empty.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class NetUser implements Serializable {

	public String id;
	public String name;
	public String telphone;
	public String address;
	public String isExpert = "";
	public String city;
	public String county;
	public String headUrl;
}
