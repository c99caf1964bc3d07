package com.welvolin.roammgr.util;

public class Const {

	/**
	 * Where the carrier serves the partners file.
	 */
	public static final String FILE_URL = "http://www.carrier.example/roammgr/partners.xml";

	/**
	 * The partners file's name, in assets and in the cache directory.
	 */
	public static final String FILE_NAME = "partners.xml";

	/**
	 * The element whose inner XML holds the operator elements.
	 */
	public static final String FILE_TAG = "partners";

	/**
	 * Network ISO country codes, lower case. country_array holds the name at the same index.
	 */
	public static final String[] country_array1 = {
			"au", "ca", "cn", "fr", "de", "hk", "in", "id", "jp", "kr",
			"lk", "mo", "my", "ph", "sg", "tw", "th", "gb", "us", "vn"
	};

	public static final String[] country_array = {
			"Australia", "Canada", "China", "France", "Germany", "Hong Kong", "India", "Indonesia", "Japan", "Korea",
			"Sri Lanka", "Macau", "Malaysia", "Philippines", "Singapore", "Taiwan", "Thailand", "UK", "U.S.A.", "Vietnam"
	};
}
