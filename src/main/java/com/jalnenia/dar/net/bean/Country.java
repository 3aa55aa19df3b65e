/*
 * A country's Chinese and English names and its number, saved as JSON by MainActivity.
 */
package com.jalnenia.dar.net.bean;

import java.io.Serializable;

public class Country implements Serializable {
    public String countryName;
    public String countryNameEn;
    public String countryNumber;
}
