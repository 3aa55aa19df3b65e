/*
 * A page of a user's favorite projects with paging data; each item carries project fields plus an
 * isCheck selection flag.
 */
package com.jalnenia.dar.net.bean;

import java.util.List;

public class UserFavoriteBean {

    public PageMeta _meta;
    public List<DataItem> items;
    public class DataItem {
        public String name;
        public int trackingMode;
        public String uniqid;
        public String qrcodeUrl;
        public String cover;
        public String description;
        //複選命
        public boolean  isCheck;
        public int id;
    }
}
