/*
 * Serializable service offer whose Java field names differ from its JSON keys; Gson uses each
 * @SerializedName value when reading or writing.
 */
package com.android.nnb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceEntity implements Serializable {
	/**
	 * Explicit no-argument constructor; all fields start null.
	 */
	public ServiceEntity() {
		
	}
	@SerializedName("serviceID")
	public String ServiceID;
	@SerializedName("storeGUID")
	public String StoreGUID;
	@SerializedName("serviceName")
	public String ServiceName;
	@SerializedName("servicePrice")
	public String ServicePrice;
	@SerializedName("telphone")
	public String Telphone;
	@SerializedName("serviceNote")
	public String ServiceNote;
	@SerializedName("storePhone")
	public String StorePhone;
	/**
	 * This field maps to the key imageUrl, so renaming the field leaves the JSON unchanged, but
	 * changing the annotation value does not.
	 */
	@SerializedName("imageUrl")
	public String CoverImg;
	@SerializedName("serviceType")
	public String ServiceType;

	@SerializedName("province")
	public String Province;
	@SerializedName("serviceUnit")
	public String ServiceUnit;
}
