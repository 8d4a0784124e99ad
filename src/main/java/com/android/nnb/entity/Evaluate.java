/*
 * Serializable review entry: author name, avatar path, text, time and GUID.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class Evaluate implements Serializable {
  public String userName;
  public String headPath;
  public String content;
  public String dateTime;
  public String guid;
}
