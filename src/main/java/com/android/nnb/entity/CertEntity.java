/*
 * Holds a name, a certification status and four generic text slots, each starting empty.
 */
package com.android.nnb.entity;

public class CertEntity {
   public String Name = "";
   public String CertStatus = "";
   public String Test1 = "";
   public String Test2 = "";
   public String Test3 = "";
   public String Test4 = "";
}
