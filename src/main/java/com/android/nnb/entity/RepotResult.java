package com.android.nnb.entity;

/**
 * 质量查验结果报告
 *
 */
public class RepotResult  {
      
	/**
	 * Every field is a display string that defaults to empty.
	 */
	public String checkTime = "";//检测时间
	public String time="";//报告时间
	public String result="";//结果
	public String stats="";//状态
	public String checkType="";// 查验类型
	public String user="";
	
	
}
