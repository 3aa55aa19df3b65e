/*
 * Holds one country entry for a picker: display name, dialing code, sort key and an optional
 * photo. The constructor also derives a compact form of the dialing code.
 */
package com.jalnenia.dar.user.country;

import android.graphics.drawable.Drawable;

public class CountryModel {
    public String countryName;//国家名称
    public String countryNumber;//国家区号
    public String simpleCountryNumber;//无-的区号
    public Drawable contactPhoto;
    public String countrySortKey;//国家排序sort key
    public CountryModel(String countryName, String countryNumber, String countrySortKey){
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;
        if(countryNumber != null){
            // Strips every hyphen and whitespace character, so "+1-684" becomes "+1684". A null
            // code leaves simpleCountryNumber null.
            simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
        }
    }
}
