/*
 * Serializable dated operation record: address, crop, pesticide, area as a double and a GUID.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class FlyRecord implements Serializable {
  public String dateTime;
  public String address;
  public String plant;
  public String pesticide;
  public double area;

  public String guid;
}
