/*
 * One prevention-control standard record that QueryUtil parses with Gson.
 */
package com.android.nnb.Activity.query.entity;

/**
 * 防治指标实体对象
 */
public class  ControlTarget {
   public String harmName;//病虫害名称
   public String standard;//防治指标
}
