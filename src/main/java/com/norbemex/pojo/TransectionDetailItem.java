/*
 * Carries one transaction record as twelve strings: id, amount, action, service, operator, mobile
 * number, status, net amount, date, time and opening and closing balances. CommonFunction builds
 * one per transaction_detail element and passes an empty string for any field whose tag lookup
 * throws.
 */
package com.norbemex.pojo;

public class TransectionDetailItem {
	String transId="";                                     
	String transAmount="";  
	String transAction="";                                     
	String serviceName="";  
	String operatorName="";                                     
	String mobileNo="";                                    
	String transStatus="";                                     
	/**
	 * Net amount is kept apart from transAmount; the class does no arithmetic, so any relation
	 * between the two comes only from the server text.
	 */
	String transNetAmount="";                                     
	String transDate="";                                      
	String transTime="";                                     
	String transOpenBalance="";                                     
	String transCloseBalance="";                                     

	/**
	 * The parser passes values in the order of the XML tags Tran_Id, Amt, Action, Service, Optr,
	 * Mob_Num, Status, Net_Amt, DOT, TOT, Open_Bal and Close_Bal, so reordering these parameters
	 * must be matched at both call sites in CommonFunction.
	 */
	public TransectionDetailItem(String transId,String transAmount,String transAction,String serviceName,String operator,String mobileNo,String transStatus,String transNetAmount,String transDate,String transTime,String transOpeningBalance,String transClosingBalance) {
		this.transId=transId;
		this.transAmount=transAmount;
		this.transAction=transAction;
		this.serviceName=serviceName;
		this.operatorName=operator;
		this.mobileNo=mobileNo;
		this.transStatus=transStatus;
		this.transNetAmount=transNetAmount;
		this.transDate=transDate;
		this.transTime=transTime;
		this.transOpenBalance=transOpeningBalance;
		this.transCloseBalance=transClosingBalance;

	}
	public String getTransectionId()
	{
		return transId;
	}
	public String getTransectionAmount()
	{
		return transAmount;
	}
	public String getTransectionAction()
	{
		return transAction;
	}
	public String getTransectionServiceName()
	{
		return serviceName;
	}
	public String getTransectionOperatorName()
	{
		return operatorName;
	}
	public String getTransectionMobileNo()
	{
		return mobileNo;
	}
	public String getTransectionStatus()
	{
		return transStatus; 
	}
	public String getTransectionNetAmount()
	{

		return transNetAmount;
	}
	public String getTransectionDate()
	{
		return transDate;
	}
	public String getTransectionTime()
	{
		return transTime;
	}
	public String getTransOpeningBalance()
	{
		return transOpenBalance;
	}
	public String getTransClosingBalance()
	{
		return transCloseBalance;
	}


}
