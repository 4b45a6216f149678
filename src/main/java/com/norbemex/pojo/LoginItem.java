/*
 * Holds the fields parsed from a login reply as strings: a response code and message, agent
 * details, a key, a balance and a mobile number. The constructor sets every field and each getter
 * returns its field unchanged.
 */
package com.norbemex.pojo;

public class LoginItem {
	String response_code="";                                     
	String response_message="";
	String agent_type="";
	String agent_dist_id="";
	String agent_id="";
	String txn_key="";
	String balance="";
	String mobile_number="";
	
	
	/**
	 * Arguments are positional and all Strings, so CommonFunction must pass them in exactly this
	 * order; swapping two of them still compiles but mislabels the fields.
	 */
	public LoginItem(String responseCode,String responseMessage,String agentType,String agentDistrId,String agentId,String transKey,String balance,String mobile) {
		response_code=responseCode;
		response_message=responseMessage;
		agent_type=agentType;
		agent_dist_id=agentDistrId;
        agent_id=agentId;
        txn_key=transKey;
        this.balance=balance;
        mobile_number=mobile;
	}
	public String getResponseCode()
	{
		return response_code ;
	}
	public String getResponseMessage()
	{
		return response_message;
	}
	public String getAgentType()
	{
		return agent_type;
	}
	public String getAgentDistId()
	{
		return agent_dist_id;
	}
	public String getAgentId()
	{
		return agent_id;
	}
	public String getTXNKey()
	{
		
		return txn_key;
	}
	public String getBalance()
	{
		return balance;
	}
	public String getMobileNumber(){
		return mobile_number;
	}
}
