/*
 * Groups one entry's table and type names, owner user ID and GUID with three lists: field entries,
 * CheckEntity checks and Calculate statistics. Each field has a plain getter and setter, and the
 * three lists start empty rather than null.
 */
package com.android.nnb.entity;

import com.android.nnb.xml.CheckEntity;

import java.util.ArrayList;
import java.util.List;

public class CultivatedEntity {
  private String tabName ;
  private String typeName;
  private String userId;
  private String guid;
  /**
   * The lists start empty, so the getters return a usable list until a setter replaces it, and a
   * setter may store null.
   */
  private List<FieldCultEntity> listEntity = new ArrayList<FieldCultEntity>();
  private List<CheckEntity> listCheck = new ArrayList<CheckEntity>();
  private List<Calculate> statCalculate = new ArrayList<Calculate>();
public List<Calculate> getStatCalculate() {
	return statCalculate;
}
public void setStatCalculate(List<Calculate> statCalculate) {
	this.statCalculate = statCalculate;
}
/**
 * Returns the live list, so adding to it changes this entity directly.
 */
public List<FieldCultEntity> getListEntity() {
	return listEntity;
}
public void setListEntity(List<FieldCultEntity> listEntity) {
	this.listEntity = listEntity;
}
public String getUserId() {
	return userId;
}
public void setUserId(String userId) {
	this.userId = userId;
}
public String getGuid() {
	return guid;
}
public void setGuid(String guid) {
	this.guid = guid;
}
public String getTabName() {
	return tabName;
}
public void setTabName(String tabName) {
	this.tabName = tabName;
}
public String getTypeName() {
	return typeName;
}
public void setTypeName(String typeName) {
	this.typeName = typeName;
}
public List<CheckEntity> getListCheck() {
	return listCheck;
}
public void setListCheck(List<CheckEntity> listCheck) {
	this.listCheck = listCheck;
}
  
}
