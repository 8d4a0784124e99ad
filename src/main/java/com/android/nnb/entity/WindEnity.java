package com.android.nnb.entity;

/**
 * 风力等级实体
 */
public class WindEnity {
}
