/*
 * Plain holder for a country's code and name, read and written through its accessors without any
 * checks.
 */
package com.welvolin.roammgr.entity;

/**
 * One country of the roaming country list.
 */
public class RoamingCountry {

    private String CountryCode;
    private String CountryName;

    public String getCountryCode() {
		return CountryCode;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getCountryName() {
		return CountryName;
	}

	public void setCountryName(String countryName) {
		CountryName = countryName;
	}
}
