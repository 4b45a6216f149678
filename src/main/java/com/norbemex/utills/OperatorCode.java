/*
 * Holds four fixed lookup tables that translate operator display names into the name strings used
 * for mobile, DTH, datacard and bill-pay services, plus four arrays of display names. The tables
 * and arrays are filled when the class loads and are only read afterward through the public static
 * fields. The arrays give a fixed listing order, since Hashtable iteration order is not defined. A
 * name taken from an array is meant to be looked up in the table of the same category.
 */
package com.norbemex.utills;

import java.util.Hashtable;

public class OperatorCode {
	/**
	 * Keys are matched exactly and case-sensitively, so "airtel" finds nothing and get returns
	 * null. Hashtable also throws NullPointerException on a null key.
	 */
	public static final Hashtable<String, String> operator_mobile = new Hashtable<String, String>();
	public static final Hashtable<String, String> operator_dth = new Hashtable<String, String>();
	public static final Hashtable<String, String> operator_datacard = new Hashtable<String, String>();
	public static final Hashtable<String, String> operator_billpay = new Hashtable<String, String>();

	/**
	 * Lists the same 21 names that operator_mobile holds but in a different order. For example,
	 * Vodafone is third here while it is put into the table last.
	 */
	public static String[] mobile_key = { "Aircel", "Airtel", "Vodafone", "BSNL Topup", "BSNL Validity", "Idea",
			"Loop", "MTNL Topup", "MTNL Validity", "MTS", "Reliance CDMA", "Reliance GSM", "Docomo", "Docomo Special",
			"Tata Indicom", "Uninor Topup", "Uninor Special", "Videocon Topup", "Videocon Validity", "Virgin CDMA",
			"Virgin GSM" };
	public static String[] dth_key = { "Airtel DTH", "Big TV", "Dish TV", "Sun TV", "Tata Sky", "Videocon D2H" };
	/**
	 * "Aircel" and "Idea" also appear in mobile_key, but each category has its own table, so one
	 * name can map to different strings. For example, "Idea" gives "IDEA" for mobile, "Idea" for
	 * datacard and "IDEA Mobile" for bill pay.
	 */
	public static String[] datacard_key = { "Aircel", "BSNL", "Docomo Photon", "Idea", "MTS Mblaze", "MTS Mbrowse",
			"Reliance Net", "Reliance Netconnect", "Tata Photon", "Tata Photon Whiz" };
	/**
	 * Has ten names while operator_billpay holds thirteen, so the Airtel, BSNL and MTNL landline
	 * entries are found only by a caller that passes those keys directly.
	 */
	public static String[] billpay_key = { "Airtel", "BSNL", "Docomo", "Idea", "Loop", "Reliance", "Tata Indicom",
			"Virgin CDMA", "Virgin GSM", "Vodafone"  };

	static {
		// Runs once during class initialisation, before any field can be read, so every table is
		// complete by the time a caller reads it. Mobile values are upper case except the two
		// Videocon entries.
		operator_mobile.put("Aircel", "AIRCEL");
		operator_mobile.put("Airtel", "AIRTEL");
		operator_mobile.put("BSNL Topup", "BSNL TOPUP");
		operator_mobile.put("BSNL Validity", "BSNL VALIDITY");
		operator_mobile.put("Idea", "IDEA");
		operator_mobile.put("Loop", "LOOP");
		operator_mobile.put("MTNL Topup", "MTNL TOPUP");
		operator_mobile.put("MTNL Validity", "MTNL VALIDITY");
		operator_mobile.put("MTS", "MTS");
		operator_mobile.put("Reliance CDMA", "RELIANCECDMA");
		operator_mobile.put("Reliance GSM", "RELIANCEGSM");
		operator_mobile.put("Docomo", "TATADOCOMO");
		operator_mobile.put("Docomo Special", "TATADOCOMO SPECIAL");
		operator_mobile.put("Tata Indicom", "TATAINDICOM");
		operator_mobile.put("Uninor Topup", "UNINOR TOPUP");
		operator_mobile.put("Uninor Special", "UNINORSPECIAL");
		operator_mobile.put("Videocon Topup", "Videocon - Topup");
		operator_mobile.put("Videocon Validity", "Videocon - Validity");
		operator_mobile.put("Virgin CDMA", "VIRGINCDMA");
		operator_mobile.put("Virgin GSM", "VIRGINGSM");
		operator_mobile.put("Vodafone", "VODAFONE");

		operator_dth.put("Airtel DTH", "AIRTELDTH");
		operator_dth.put("Big TV", "BIGTV");
		operator_dth.put("Dish TV", "DISHTV");
		operator_dth.put("Sun TV", "SUNTV");
		operator_dth.put("Tata Sky", "TATA SKY");
		operator_dth.put("Videocon D2H", "VIDEOCONDTH");
	

		operator_datacard.put("Aircel", "Aircel");
		operator_datacard.put("BSNL", "BSNL");
		operator_datacard.put("Docomo Photon", "Docomo Photon Plus");
		operator_datacard.put("Idea", "Idea");
		operator_datacard.put("MTS Mblaze", "MTS Mblaze");
		operator_datacard.put("MTS Mbrowse", "MTS Mbrowse");
		operator_datacard.put("Reliance Net", "Reliance Net Plus");
		operator_datacard.put("Reliance Netconnect", "Reliance Netconnect");
		operator_datacard.put("Tata Photon", "Tata Photon Plus");
		operator_datacard.put("Tata Photon Whiz", "Tata Photon Whiz");

		// The bare operator name selects the mobile bill, so "BSNL" gives "BSNL Mobile", while
		// landline bills need the separate "... Landline" keys.
		operator_billpay.put("Airtel Landline", "Airtel Landline");
		operator_billpay.put("Airtel", "Airtel Mobile");
		operator_billpay.put("BSNL Landline", "BSNL Landline");
		operator_billpay.put("BSNL", "BSNL Mobile");
		operator_billpay.put("Docomo", "Docomo Mobile");
		operator_billpay.put("Idea", "IDEA Mobile");
		operator_billpay.put("Loop", "Loop Mobile");
		operator_billpay.put("MTNL Landline", "MTNL Landline-Delhi");
		operator_billpay.put("Reliance", "Reliance Mobile");
		operator_billpay.put("Tata Indicom", "Tata Indicom Mobile");
		operator_billpay.put("Virgin CDMA", "Virgin CDMA");
		operator_billpay.put("Virgin GSM", "Virgin GSM");
		operator_billpay.put("Vodafone", "Vodafone Mobile");
	}
}
