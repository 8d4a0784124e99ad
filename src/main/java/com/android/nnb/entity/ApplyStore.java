package com.android.nnb.entity;

/*大户信息*/
public class ApplyStore {
	//申请类型(1绑定申请,2升级大户, 3 农户上传 ,4解绑申请)
	public String	ApplyType;
	//申请状态(1申请未审核,2申请已通过,3申请不通过)
	public String	ApplyState;
	//申请表主键
	public String	ServiceGUID;
	//申请时间
	public String	CreationTime;
	//大户表主键
	public String	StoreGUID;
	//商店名称
	public String	StoresName;
	//商店地址
	public String	Address;
	//商店图片
	public String	CoverImg;
	//商店电话
	public String	Telphone;
	//申请说明(绑定的用户为申请绑定的理由，解绑用户为解绑的理由)
	public String	Contents;
	//审核时间
	public String	ApprovalTime;
	//审核意见(被绑定拒绝的理由)
	public String	ThroughWhy;
	//阅读状态
	public String	HaveRead;

	/**
	 * X and Y hold the store's coordinates as text, beside its city and county.
	 */
	public String X;
	public String Y;
	public String City;
	public String County;
}
