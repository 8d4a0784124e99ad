/*
 * Pairs an affix ID with a score ID; both start as empty strings, not null.
 */
package com.android.nnb.entity;

public class AttEntity {
	public String affixID = "";
	public String scoreID = "";
}
