/*
 * One reply to a content item: IDs, text, avatar, time, author, support count and flag, and
 * replied-to name.
 */
package com.android.nnb.entity;

public class Reply {
  public String Guid = "";
  public String contentid = "";
  public String content = "";
  public String headPath;
  public String datetime = "";
  public String userid = "";
  public String name = "";
  public int support;
  public boolean supported;
  public String replyName = "";
}
