/*
 * Version-check answer: code is compared with the installed version code, and mandatoryUpdate 0
 * lets the user postpone.
 */
package com.jalnenia.dar.net.bean;

import java.util.ArrayList;

public class UpdateBean {
    public int code;

    public ArrayList<String> message;
    public String download;

    public int mandatoryUpdate;
}
