/*
 * One page of tracking images, each with id, name, image and thumbnail URLs and a hide flag.
 */
package com.jalnenia.dar.net.bean;

import java.util.List;

public class TrackingImageBean {
    public List<DataItem> items;
    public PageMeta _meta;


    public class DataItem {
        public String trackThumbUrl;
        public String name;
        public String trackImageUrl;
        public int id;
        public int trackImageHide;
    }
}
