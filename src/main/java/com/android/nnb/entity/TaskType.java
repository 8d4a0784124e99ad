package com.android.nnb.entity;

/**
 * A code/content pair; both fields start null.
 */
public class TaskType {
    public String BH;//编码
    public String DZ;//内容
}
