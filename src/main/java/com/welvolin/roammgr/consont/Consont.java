/*
 * Shared string constants: endpoint addresses for roaming lookups, the address of a rates page,
 * and text templates for data-charge messages.
 */
package com.welvolin.roammgr.consont;

public class Consont {
	
	/**
	 * Callers append a country code after the trailing '=' to build the query.
	 */
	public static final String ROAMLING_URL= "http://fapi.carrier.example/MyCarrier/roaming?CountryCode=";     
	
	public static final String WEBWIEW_URL = "http://rates.carrier.example:8080/RoamingRates/index.html";
	
	public static final String ROAMING_COUNTRY_URL = "http://fapi.carrier.example/MyCarrier/roaming";     
	
	/**
	 * Format template whose single %s takes the cap amount, e.g. String.format(DATA_CHARGES, "15")
	 * gives "Data charge capped daily at $15. ".
	 */
	public static final String DATA_CHARGES = "Data charge capped daily at $%s. ";
	
	/**
	 * Joined from three literals with no separators added, so the trailing spaces and the '|' in
	 * the second literal stay exactly as written.
	 */
	public static final String DATA_CHARGES_DETAILS = "Rate is applicable on a daily basis and will be reset automatically each day at 23:59hr Singapore Time. A new daily data roam rate will apply thereafter. For Multi-SIM subscribers, roaming data usages will be billed and charged separately for each SIM card. " +
			"20% surcharge applies for Pay-As-You-Roam subscribers.   |" +
			"For full set of terms and conditions, please visit";

}
