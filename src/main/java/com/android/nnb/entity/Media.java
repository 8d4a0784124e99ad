/*
 * One photo attached to a record: IDs, path, capture time, X and Y, file suffix, table name and
 * remark.
 */
package com.android.nnb.entity;

public class Media {
  public String RecordID;
  public String NetID;
  public String primaryId;
  public String photoPath;
  public String phototime;
  public double x;
  public double y;
  public String filelastname;
  public String TableName;
  public String Remark = "";
  public int statue = 0;// 上传图片 0 是本地 1是网络
}
