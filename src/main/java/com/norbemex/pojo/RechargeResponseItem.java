/*
 * Pairs a transaction code with its message, both strings set by the constructor and read back
 * unchanged through two getters.
 */
package com.norbemex.pojo;

public class RechargeResponseItem {
	String transCode="";                                     
	String transMsg="";
	
	
	public RechargeResponseItem(String transCode,String transMsg) {
		this.transCode=transCode;
		this.transMsg=transMsg;
		
	}
	public String getTransectionCode()
	{
		return transCode ;
	}
	public String getTransectionMessage()
	{
		return transMsg;
	}
}
