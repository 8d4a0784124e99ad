/*
 * Carries one user's audit application: identity and profession text, application content, type,
 * state, creation and approval times, rejection reason and read flag.
 */
package com.android.nnb.entity;

public class AuditEntity {
    public String UserId = "";
	public String Record="";
	public String RealName="";
	public String ProfeField="";
	public String TheTitle="";
	public String Unit="";
	public String Contents="";
	/**
	 * Unlike the text fields above, these six start as null.
	 */
	public String ApplyType;
	public String ApplyState;
	public String CreationTime;
	public String ApprovalTime;
	public String ThroughWhy;
	public String HaveRead;
}
