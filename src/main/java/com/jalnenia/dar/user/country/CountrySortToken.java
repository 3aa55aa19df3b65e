package com.jalnenia.dar.user.country;

public class CountrySortToken {
	/**
	 * Simple spelling, the first letter of the Chinese
	 */
	public String simpleSpell;
	/**
	 * The full spelling of Chinese
	 */
	public String wholeSpell;
	/**
	 * The original Chinese
	 */
	public String chName;

	/**
	 * Every field starts as an empty string, never null.
	 */
	public CountrySortToken() {
		simpleSpell = "";
		wholeSpell = "";
		chName = "";
	}
}
