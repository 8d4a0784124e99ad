/*
 * Serializable contact record for a user: phone, name, ID, user type and two title strings, all
 * starting empty.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class BookEntity implements Serializable {
   public String Phone = "";
   public String Name = "";
   public String UserId = "";
   public String nUserType = "";
   public String technical_title = "";
   public String the_title = "";
}
