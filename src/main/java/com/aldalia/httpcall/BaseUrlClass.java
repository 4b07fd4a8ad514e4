/*
 * Builds the LiveOrder service endpoint from a system-property host, with a fallback default.
 */
package com.aldalia.httpcall;

public class BaseUrlClass {

	public static final String Url_Base = System.getProperty("liveorder.url", "https://services.vendor.example") + "/LiveOrder.asmx";

}
