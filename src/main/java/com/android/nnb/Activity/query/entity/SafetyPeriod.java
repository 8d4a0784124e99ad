/*
 * One pesticide safety-interval record parsed by Gson; every value, counts and doses included, is
 * kept as a string.
 */
package com.android.nnb.Activity.query.entity;

/**
 * function 安全间隔
 */

public class SafetyPeriod {

    public String name;
    public String controlTarget;
    public String plant;
    public String applicationWay;
    public String dose;
    public String maxTimes;
    public String safetyPeriod;
}
