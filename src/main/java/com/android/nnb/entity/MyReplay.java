/*
 * Serializable reply entry with author and replied-to names, content and times, plus the
 * Communicate post it belongs to.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class MyReplay implements Serializable {
  public String content = "";
  public String dateTime = "";
  public String userId = "";
  public String userName = "";
  public String replyUserName = "";
  public String previousName = "";
  /**
   * Starts as a fresh empty post, so it is non-null unless reassigned.
   */
  public Communicate communicate = new Communicate();
  public String replyContent = "";
  public String headPath;
}
