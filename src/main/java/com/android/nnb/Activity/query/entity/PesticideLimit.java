/*
 * One pesticide record; QueryUtil parses both banned and restricted lists into it.
 */
package com.android.nnb.Activity.query.entity;

public class PesticideLimit {
   public String pesticideVariety;
   public String type;
   public String rests;
   public String banUseRange;
}
