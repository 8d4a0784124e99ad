/*
 * One review's IDs, status, reason, report and handling times, project type and name, rating and
 * score, all as strings starting empty.
 */
package com.android.nnb.entity;

public class ReviewDataEntity {
public String checkID="";
public String viewStatus="";
public String rerason="";
public String reportTime="";
public String dealTime="";
public String projectType="";
public String projectName="";
public String scoreID="";
public String userID="";
public String RatingBar="";
public String Score = "";


}
