/*
 * Public-field record for one attachment: business and table identifiers, file extension, local
 * and network paths, upload details and x/y coordinates. The adapters read only filelastname, Name
 * and photoPath.
 */
package com.android.nnb.photo;

public class MediaEntity {

	public String RecordID;//对应的业务id

	public String TableName;//当前图片保存到哪里,对应那张表,可有为空,为空用友删除要保存到哪个表需要,NNB_STati_Affix，NNB_RepairAffix,NNB_Zyaffix
    //NNB_RecordScore

	public String Guid;//图片的业务主键前台不用处理。

	/**
	 * Matched against lowercase literals in MediaAdapter to choose an icon, and must not be null
	 * there.
	 */
	public String filelastname = "";//后缀类型
	public String photoPath = "";//本地地址 绝对地址
	public String Name = "";
	public String Remark = "";
	public String phototime;
	public int statue = 0;

	public String filepath = "";//网络路径

	public String ImgType;//图片的类型
	public String affixID = "";//联网后图片地址
	public String scoreID = "";


	public String fieldName = "";//上传文件是保存的字段名称
	public String affixAddress = "";//文件保存的地址
	public String UserId; //上传人的ID

	public String primaryId; //附件表主键

	public double x;
	public double y;
	public String NetID;





}
