/*
 * Maps the same operator display names used in OperatorCode to short two-letter codes, keeping one
 * map per service, and picks the map from a service string. The maps are filled once when the
 * class loads and are read only through getsmsOperator, which takes the operator name first and
 * the service second.
 */
package com.norbemex.utills;

import java.util.HashMap;
import java.util.Map;

public class SMSRechargeCode {

	/**
	 * Raw HashMaps return Object from get, so the method casts each result to String. Unlike
	 * Hashtable, get with a null name returns null rather than throwing.
	 */
	static Map mapMobile = new HashMap();
	static Map mapDatacard = new HashMap();
	static Map mapDth = new HashMap();
	static Map mapBillPay = new HashMap();

	static {
		mapMobile.put("Aircel", "AC");
		mapMobile.put("Airtel", "AT");
		mapMobile.put("BSNL Topup", "BN");
		mapMobile.put("BSNL Validity", "BV");
		mapMobile.put("Idea", "ID");
		mapMobile.put("Loop", "LO");
		mapMobile.put("MTNL Topup", "MT");
		mapMobile.put("MTNL Validity", "MV");
		mapMobile.put("MTS", "MS");
		mapMobile.put("Reliance CDMA", "RC");
		mapMobile.put("Reliance GSM", "RG");
		mapMobile.put("Docomo", "TD");
		mapMobile.put("Docomo Special", "TS");
		mapMobile.put("Tata Indicom", "TI");
		mapMobile.put("Uninor Topup", "UT");
		mapMobile.put("Uninor Special", "US");
		mapMobile.put("Videocon Topup", "VT");
		mapMobile.put("Videocon Validity", "VV");
		mapMobile.put("Virgin CDMA", "VC");
		mapMobile.put("Virgin GSM", "VG");
		mapMobile.put("Vodafone", "VF");
		

		// Codes are unique only within one map: "TS" is Tata Sky here and Docomo Special in
		// mapMobile, so only the service argument tells them apart.
		mapDth.put("Airtel DTH", "AD");
		mapDth.put("Big TV", "BT");
		mapDth.put("Dish TV", "DT");
		mapDth.put("Sun TV", "SD");
		mapDth.put("Tata Sky", "TS");
		mapDth.put("Videocon D2H","VD");

		// Datacard codes run CA to CJ in listing order, and bill-pay codes run DA to DM.
		mapDatacard.put("Aircel", "CA");
		mapDatacard.put("BSNL", "CB");
		mapDatacard.put("Docomo Photon", "CC");
		mapDatacard.put("Idea", "CD");
		mapDatacard.put("MTS Mblaze", "CE");
		mapDatacard.put("MTS Mbrowse", "CF");
		mapDatacard.put("Reliance Net", "CG");
		mapDatacard.put("Reliance Netconnect", "CH");
		mapDatacard.put("Tata Photon", "CI");
		mapDatacard.put("Tata Photon Whiz", "CJ");

		mapBillPay.put("Airtel Landline", "DA");
		mapBillPay.put("Airtel", "DB");
		mapBillPay.put("BSNL Landline", "DC");
		mapBillPay.put("BSNL", "DD");
		mapBillPay.put("Docomo", "DE");
		mapBillPay.put("Idea", "DF");
		mapBillPay.put("Loop", "DG");
		mapBillPay.put("MTNL Landline", "DH");
		mapBillPay.put("Reliance", "DI");
		mapBillPay.put("Tata Indicom", "DJ");
		mapBillPay.put("Virgin CDMA", "DK");
		mapBillPay.put("Virgin GSM", "DL");
		mapBillPay.put("Vodafone", "DM");

	}
	
	/**
	 * Picks the map by service, ignoring case. A known service with an unlisted name returns null.
	 * An unrecognised service returns the name unchanged. A null service throws NullPointerException.
	 */
	public static String getsmsOperator(String operatorName,String service) {
		// Prints the operator name to standard output on every call. The service is compared
		// against mobile, datacard, DTH and bill pay in that order. For example, a service equal
		// to CommonFunction.DTH, ignoring case, with "Tata Sky" returns "TS".
		System.out.println("mobile code for sms rech" + operatorName);
		return service.equalsIgnoreCase(CommonFunction.MOBILE) ? (String) mapMobile
				.get(operatorName)
				: ( service.equalsIgnoreCase(CommonFunction.DATACARD)? (String) mapDatacard
						.get(operatorName) : (service.equalsIgnoreCase(CommonFunction.DTH) ?  (String)mapDth.get(operatorName) : 
							(service.equalsIgnoreCase(CommonFunction.BILLPAY) ? (String)mapBillPay
						.get(operatorName) : operatorName)));

	}

}
