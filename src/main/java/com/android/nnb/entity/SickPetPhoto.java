/*
 * Serializable pest or disease photo entry with note, photo path, names, description text and
 * cover picture.
 */
package com.android.nnb.entity;

import java.io.Serializable;

/**
 * 病害虫的实体类
 */
public class SickPetPhoto implements Serializable {

  public String Note = "";
  public String PhotoPath = "";
  public String SickName = "";
  public String description = "";
  public String coverPic;
  public String plantName;
  public String  pestName;
  public String id;
  public String describe;

  public SickPetPhoto() {

  }

  /**
   * Sets only note and path; coverPic, plantName, pestName, id and describe stay null.
   */
  public SickPetPhoto(String note, String photoPath) {
    Note = note;
    PhotoPath = photoPath;
  }
}
