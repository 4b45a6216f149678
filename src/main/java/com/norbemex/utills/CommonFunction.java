/*
 * Static helpers that fetch XML replies from a server over HTTP GET, parse them with DOM and turn
 * them into LoginItem, RechargeResponseItem, lists of TransectionDetailItem or a balance string,
 * plus checks for network, airplane mode, SIM state and amount input. Each fetch method follows
 * the same path: newDocumentBuilderFactory builds the parser, OpenHttpGetConnection opens the
 * stream, the document is normalized, and each tag is read in its own try so a missing tag leaves
 * a default value. GetLoginAuthentication and SearchTrasection also store their results in static
 * fields, so each call replaces what the previous one stored.
 */
package com.norbemex.utills;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norbemex.pojo.LoginItem;
import com.norbemex.pojo.RechargeResponseItem;
import com.norbemex.pojo.TransectionDetailItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommonFunction {


	/**
	 * These base URLs end in '?' so callers append a whole query string; balance_check_Url instead
	 * ends with 'agent_Id=' so only the agent id value is appended.
	 */
	public static String login_url=" http://topup-portal.example/MobilePortal/MobileAppLogin.aspx?";
	public static String recharge_Url="http://topup-portal.example/MobilePortal/MobileAppRech.aspx?";
	public static String balance_check_Url="http://topup-portal.example/MobilePortal/CheckBal.aspx?agent_Id=";
	public static String fund_transfer_Url="http://topup-portal.example/MobilePortal/MobileAppFundTransfer.aspx?";
	public static String search_transection_Url="http://topup-portal.example/MobilePortal/MobileAppSearchTransaction.aspx?";
	public static String transection_detail_Url="http://topup-portal.example/MobilePortal/MobileAppstat.aspx?";
	public static String SMSKEY="VUS ";
	public static String MOBILE="mobile";
	public static String DTH="dth";
	public static String BILLPAY="billpay";
	public static String DATACARD="datacard";
	public static String CONNECTION_TYPE="connection_type";
	public static String OPERATOR="operator";
	public static String AMOUNT="amount";
	public static String MOBILE_NO="mobile_no";
	public static String DTH_NO="dth_no";
	public static String DATACARD_NO="datacard_no";
	public static String CONNECTION_NO="connection_no";
	public static String RECHARGETYPE="rechargeType";
	public static String SMS="sms";
	public static String GPRS="gprs";
	public static String SMS_NUMBER="9000000000";
	/**
	 * Holds the text "false" rather than a boolean, so any test of it has to compare strings with
	 * equals.
	 */
	public static String SHOULD_FINISH="false";
	public static final String version="1.1";
	/**
	 * Static, so one value is shared by all code in the process until replaced; no method in this
	 * class reads or writes it.
	 */
	public static TransectionDetailItem selectedTransItem;
	/**
	 * Replaced by a new list on each SearchTrasection call; code holding an older reference keeps
	 * the old contents.
	 */
	public static ArrayList<TransectionDetailItem> searchTransItemList=new ArrayList<TransectionDetailItem>(); 
	/**
	 * Cleared and then set by GetLoginAuthentication, so it is null after a failed attempt even if
	 * an earlier login had filled it.
	 */
	public static LoginItem loginItem=null;
	
	public static final String bill_pay_Url =
		"http://topup-portal.example/MobilePortal/MobileAppBillPay.aspx?";

	// disallows DOCTYPE declarations so server responses cannot pull in external entities
	private static DocumentBuilderFactory newDocumentBuilderFactory()
	{
		// Each call returns a new factory, and every fetch method below builds its parser from
		// one, so the DOCTYPE restriction covers all parsed replies when the parser supports it.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch(Exception e)
		{
			// parser does not support the feature; keep its defaults
		}
		return dbf;
	}
	
	/**
	 * Reads trans-response-code and trans-response-message from the reply. Returns null when
	 * fetching or parsing fails; otherwise returns an item whose unreadable fields are empty
	 * strings.
	 */
	public static RechargeResponseItem GetVersionFromUrl(String srcURL)
	{
		String transCode="";                                     
		String transMsg="";
		RechargeResponseItem rechargeRespItem=null;
		Document doc=null;

		DocumentBuilderFactory dbf = newDocumentBuilderFactory();

		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();			

			// OpenHttpGetConnection returns null on failure; parse then throws, the catch logs it
			// and doc stays null, which the check below turns into a null result.
			doc = db.parse(OpenHttpGetConnection(srcURL));

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(doc!=null)
		{
			// Normalizing merges adjacent text nodes, so getFirstChild below sees the whole
			// element text rather than a fragment.
			doc.getDocumentElement().normalize();
			try
			{
				// item(0) is null when the tag is absent and getFirstChild is null when the
				// element is empty; either case throws here and leaves transCode as "".
				transCode=doc.getElementsByTagName("trans-response-code").item(0).getFirstChild().getNodeValue();
			}catch(Exception e){
			}
			try
			{

				transMsg=doc.getElementsByTagName("trans-response-message").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}
			rechargeRespItem=new RechargeResponseItem(transCode,transMsg);

		}

		return rechargeRespItem;


	}
	/**
	 * Builds one TransectionDetailItem per transaction_detail element, in document order. Returns
	 * a new list on each call; it is empty, not null, when the fetch or parse fails or no element
	 * matches.
	 */
	public static ArrayList<TransectionDetailItem> TrasectionDetailsList(String srcUrl){

		ArrayList<TransectionDetailItem> transItemList=new ArrayList<TransectionDetailItem>();    
		Document doc=null;
		InputStream ins=null;
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();					
			ins=OpenHttpGetConnection(srcUrl);
			doc = db.parse(ins);		

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(doc!=null)
		{



			doc.getDocumentElement().normalize();

			Node itemNode;

			// getElementsByTagName searches the whole tree, so transaction_detail elements at any
			// depth are collected.
			NodeList itemNodes=doc.getElementsByTagName("transaction_detail");




			for(int i=0;i<itemNodes.getLength();i++)
			{
				itemNode=itemNodes.item(i);
				if(itemNode.getNodeType()==Node.ELEMENT_NODE)
				{


					String transId="";  
					String transAmount="";                                      
					String transAction="";                                     
					String serviceName="";                                      
					String operatorName="";                                      
					String mobileNo="";                                    
					String transStatus="";                                    
					String transNetAmount="";                                    
					String transDate="";                                     
					String transTime="";                                     
					String transOpenBalance="";                                     
					String transCloseBalance="";


					try
					{
						// Searching from itemNode limits the lookup to this record's descendants,
						// and item(0) takes the first Tran_Id among them. Each field has its own
						// try, so one missing tag blanks only that field.
						transId =((Element)itemNode).getElementsByTagName("Tran_Id").item(0).getFirstChild().getNodeValue();
					}catch(Exception e1)
					{
					}
					try
					{
						transAmount =((Element)itemNode).getElementsByTagName("Amt").item(0).getFirstChild().getNodeValue();				
					}catch(Exception e1)
					{
					}

					try
					{
						transAction =((Element)itemNode).getElementsByTagName("Action").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						serviceName =((Element)itemNode).getElementsByTagName("Service").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						operatorName =((Element)itemNode).getElementsByTagName("Optr").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						mobileNo =((Element)itemNode).getElementsByTagName("Mob_Num").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transStatus =((Element)itemNode).getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transNetAmount =((Element)itemNode).getElementsByTagName("Net_Amt").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transDate =((Element)itemNode).getElementsByTagName("DOT").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transTime =((Element)itemNode).getElementsByTagName("TOT").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transOpenBalance =((Element)itemNode).getElementsByTagName("Open_Bal").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transCloseBalance =((Element)itemNode).getElementsByTagName("Close_Bal").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}


					// operatorName comes from Optr and the date and time from DOT and TOT; the
					// order matches the constructor's parameters.
					TransectionDetailItem transItem=new TransectionDetailItem(transId, transAmount, transAction, serviceName, operatorName, mobileNo, transStatus, transNetAmount, transDate, transTime, transOpenBalance, transCloseBalance);
					transItemList.add(transItem);


				}
			}


		}	

		return transItemList;

	}   



	/**
	 * Same parsing as TrasectionDetailsList, but the results go into the static
	 * searchTransItemList, which is replaced with a fresh empty list before fetching. On failure
	 * the shared list stays empty and is still returned, so a failed search also discards the
	 * previous results.
	 */
	public static ArrayList<TransectionDetailItem> SearchTrasection(String srcUrl){

		Document doc=null;
		InputStream ins=null;
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		try
		{
			searchTransItemList=new ArrayList<TransectionDetailItem>();
			DocumentBuilder db = dbf.newDocumentBuilder();					
			ins=OpenHttpGetConnection(srcUrl);
			doc = db.parse(ins);		

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(doc!=null)
		{



			doc.getDocumentElement().normalize();

			Node itemNode;

			NodeList itemNodes=doc.getElementsByTagName("transaction_detail");




			for(int i=0;i<itemNodes.getLength();i++)
			{
				itemNode=itemNodes.item(i);
				if(itemNode.getNodeType()==Node.ELEMENT_NODE)
				{


					String transId="";  
					String transAmount="";                                      
					String transAction="";                                     
					String serviceName="";                                      
					String operatorName="";                                      
					String mobileNo="";                                    
					String transStatus="";                                    
					String transNetAmount="";                                    
					String transDate="";                                     
					String transTime="";                                     
					String transOpenBalance="";                                     
					String transCloseBalance="";


					try
					{
						transId =((Element)itemNode).getElementsByTagName("Tran_Id").item(0).getFirstChild().getNodeValue();
					}catch(Exception e1)
					{
					}
					try
					{
						transAmount =((Element)itemNode).getElementsByTagName("Amt").item(0).getFirstChild().getNodeValue();				
					}catch(Exception e1)
					{
					}

					try
					{
						transAction =((Element)itemNode).getElementsByTagName("Action").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						serviceName =((Element)itemNode).getElementsByTagName("Service").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						operatorName =((Element)itemNode).getElementsByTagName("Optr").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						mobileNo =((Element)itemNode).getElementsByTagName("Mob_Num").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transStatus =((Element)itemNode).getElementsByTagName("Status").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transNetAmount =((Element)itemNode).getElementsByTagName("Net_Amt").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transDate =((Element)itemNode).getElementsByTagName("DOT").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transTime =((Element)itemNode).getElementsByTagName("TOT").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transOpenBalance =((Element)itemNode).getElementsByTagName("Open_Bal").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}
					try
					{
						transCloseBalance =((Element)itemNode).getElementsByTagName("Close_Bal").item(0).getFirstChild().getNodeValue();		
					}catch(Exception e1)
					{
					}


					TransectionDetailItem transItem=new TransectionDetailItem(transId, transAmount, transAction, serviceName, operatorName, mobileNo, transStatus, transNetAmount, transDate, transTime, transOpenBalance, transCloseBalance);
					// Adds to the static list, so the returned list and searchTransItemList are
					// the same object.
					searchTransItemList.add(transItem);


				}
			}


		}

		return searchTransItemList;

	}


	/**
	 * Same flow as GetRechargeResponse without the URL cleanup: null when the reply cannot be
	 * fetched or parsed, otherwise both fields, with "" for tags that could not be read.
	 */
	public static RechargeResponseItem fundTransfer(String srcURL)
	{
		String transCode="";                                     
		String transMsg="";
		RechargeResponseItem rechargeRespItem=null;
		Document doc=null;
		InputStream ins=null;
		DocumentBuilderFactory factory=newDocumentBuilderFactory();
		DocumentBuilder db;
		try {
			db = factory.newDocumentBuilder();

			ins=OpenHttpGetConnection(srcURL);
			doc=db.parse(ins);
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(doc!=null)
		{
			doc.getDocumentElement().normalize();
			try
			{
				transCode=doc.getElementsByTagName("trans-response-code").item(0).getFirstChild().getNodeValue();
			}catch(Exception e){
			}
			try
			{

				transMsg=doc.getElementsByTagName("trans-response-message").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}
			rechargeRespItem=new RechargeResponseItem(transCode,transMsg);

		}

		return rechargeRespItem;

	}

	/**
	 * This is the only fetch method that cleans its URL: it trims outer whitespace and turns inner
	 * spaces into %20, e.g. " a?x=1 b " becomes "a?x=1%20b". Other characters pass through
	 * unchanged. A null rawUrl throws before the try.
	 */
	public static RechargeResponseItem GetRechargeResponse(String rawUrl)
	{
		String url = rawUrl.trim().replace(" ", "%20");
		System.out.println("recharge url" + url);

		String transCode="";                                     
		String transMsg="";
		RechargeResponseItem rechargeRespItem=null;
		Document doc=null;
		InputStream ins=null;
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			ins=OpenHttpGetConnection(url);
			doc=db.parse(ins);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(doc!=null)
		{

			doc.getDocumentElement().normalize();
			try
			{
				transCode=doc.getElementsByTagName("trans-response-code").item(0).getFirstChild().getNodeValue();
			}catch(Exception e){
			}
			try
			{

				transMsg=doc.getElementsByTagName("trans-response-message").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}
			rechargeRespItem=new RechargeResponseItem(transCode,transMsg);

		}
		return rechargeRespItem;
	}

	/**
	 * Returns the text of the first bal-response element, or the preset "Error occurred." when
	 * fetching, parsing or the tag lookup fails, so failure arrives as that text rather than as an
	 * exception.
	 */
	public static String GetBalanceCheck(String srcUrl)
	{
		String balanceResponse="Error occurred.";

		Document doc=null;
		InputStream ins=null;
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();					
			ins=OpenHttpGetConnection(srcUrl);
			doc=db.parse(ins);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(doc!=null)
		{

			doc.getDocumentElement().normalize();		
			try
			{
				balanceResponse=doc.getElementsByTagName("bal-response").item(0).getFirstChild().getNodeValue();
			}catch(Exception e){
			}



		}

		return balanceResponse;      

	}
	/**
	 * Maps the login reply's tags into a LoginItem, which is both stored in the static loginItem
	 * and returned. Tag agent-initial fills agent_type; each other tag fills the field with the
	 * matching name. Returns null, leaving loginItem null, when the reply cannot be fetched or
	 * parsed.
	 */
	public static LoginItem GetLoginAuthentication(String srcURL)
	{
		String responseCode="";                                     
		String responseMsg="";
		String agent_type="";
		String agent_dist_id="";
		String agent_id="";
		String txn_key="";
		String balance="";
		String mobile_number ="";
		Document doc=null;
		// Cleared before fetching, so a failed attempt never leaves an earlier item in the shared
		// field.
		loginItem=null;
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc=db.parse(OpenHttpGetConnection(srcURL));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(doc!=null)
		{
			doc.getDocumentElement().normalize();
			try
			{
				// A missing response-code leaves "" without logging, while every tag read below
				// prints a stack trace when it is absent.
				responseCode=doc.getElementsByTagName("response-code").item(0).getFirstChild().getNodeValue();
			}catch(Exception e){
			}
			try
			{

				responseMsg=doc.getElementsByTagName("response-message").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}

			try
			{

				agent_type=doc.getElementsByTagName("agent-initial").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}

			try
			{

				agent_dist_id=doc.getElementsByTagName("agent-dist-id").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}

			try
			{

				agent_id=doc.getElementsByTagName("agent-id").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}

			try
			{

				txn_key=doc.getElementsByTagName("txn_key").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}

			try
			{

				balance=doc.getElementsByTagName("balance").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}

			try
			{

				mobile_number=doc.getElementsByTagName("mobile-number").item(0).getFirstChild().getNodeValue();

			}catch(Exception e){
				e.printStackTrace();
			}

			// Built whenever a document was parsed, even if every tag was missing, so a non-null
			// result only shows that a parseable reply arrived; its field values carry the
			// outcome.
			loginItem=new LoginItem(responseCode,responseMsg,agent_type,agent_dist_id,agent_id,txn_key,balance,mobile_number);

		}

		return loginItem;
	}

	/**
	 * Unlike OpenHttpGetConnection, this lets any IOException, including a malformed URL, reach
	 * the caller, and it sets no timeout.
	 */
	public static InputStream OpenHttpConnection(String urlString) throws IOException 
	{ 
		URL url = new URL(urlString); 
		return url.openStream(); 
	}


	/**
	 * Returns the response stream, or null on any failure because every exception is swallowed;
	 * for HttpURLConnection this includes an HTTP error status, whose body is not returned.
	 */
	public static InputStream OpenHttpGetConnection(String url)
	{

		InputStream in = null;

		try{
			URL urlcon=new URL(url);
			Log.v("called url  ",url);

			HttpURLConnection urlc = (HttpURLConnection) urlcon.openConnection();
			// 90000 ms bounds only connection setup; no read timeout is set here.
			urlc.setConnectTimeout(90000);

			in =urlc.getInputStream();

		}catch (Exception e) {

		}

		return in;
	}

	// reads an input stream response into a string
	private static String convertStreamToString(InputStream is) {

		// Reads line by line and appends "\n" after each line, so line endings become \n and a
		// final newline is always added: "a\r\nb" yields "a\nb\n". The stream is closed in
		// finally, and after a read error the text read so far is returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.out.println("Results ****** \n");
		String responseString= sb.toString();
		System.out.println(responseString);


		return responseString;
	}




	/**
	 * The three results of isNetworkAvailable: airplane mode on, airplane mode off without a
	 * connected network, or a connected network.
	 */
	public enum NETWORK_STATE {SERVICE_NONE,SERVICE_SMS_ONLY, SERVICE_INTERNET };

	/**
	 * This is an instance method, so unlike the static checks below it needs a CommonFunction
	 * object. Airplane mode takes priority and gives SERVICE_NONE whatever the network state;
	 * otherwise SERVICE_INTERNET needs an active network that is available and CONNECTED, and
	 * anything else, including no active network, gives SERVICE_SMS_ONLY.
	 */
	public NETWORK_STATE isNetworkAvailable(Context context)
	{
		// A missing setting defaults to 0, which counts as airplane mode off.
		boolean airPlaneModeOn =  (Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1);

		NETWORK_STATE state ;
		if (!airPlaneModeOn) {

			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info != null && info.isAvailable()
					&& info.getState() == NetworkInfo.State.CONNECTED) {
				state = NETWORK_STATE.SERVICE_INTERNET ;
			} else
				state = NETWORK_STATE.SERVICE_SMS_ONLY ;

		} else {
			state = NETWORK_STATE.SERVICE_NONE;
		}

		return state;
	}
	/**
	 * True only when an active network exists, is available and is connected; the null test comes
	 * first, so the && chain never dereferences a null NetworkInfo.
	 */
	public static boolean checkInternetConnection(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean netAvail=(cm.getActiveNetworkInfo() != null) &&
				(cm.getActiveNetworkInfo().isAvailable()) &&
				(cm.getActiveNetworkInfo().isConnected());

		return netAvail;

	}
	// The forms' amount rule: a whole number above 0, of any length
	public static boolean isValidAmount(String amount)
	{
		// matches requires the whole string to fit, so it must be digits only with at least one
		// nonzero digit: "007" passes, while "0", "000", "", "-5" and "1.5" fail. A null amount
		// throws NullPointerException.
		return amount.matches("\\d*[1-9]\\d*");
	}
	/**
	 * Reads the same airplane setting as isNetworkAvailable, with 0 assumed when it is absent;
	 * true only when it equals 1.
	 */
	public static boolean airplaneModeActive(Context context) {

		boolean isEnabled=false;
		boolean result=false;		

		isEnabled= Settings.System.getInt(
				context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)==1;

		if(isEnabled)
			result=true;

		return result;
	}
	/**
	 * True only for SIM_STATE_READY; absent, PIN-locked, unknown and every other state give false.
	 */
	public static boolean checkSIMState(Context context){

		boolean result=false;
		TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int state = tMgr.getSimState();

		switch (state) 
		{
		case TelephonyManager.SIM_STATE_READY:
			result=true;
			break;

		default:
			result=false;
			break;
		}

		return result;

		

	}


}
