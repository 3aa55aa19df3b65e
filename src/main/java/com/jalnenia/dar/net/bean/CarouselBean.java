/*
 * Carries a list of carousel entries, each with a picture, title and link URL.
 */
package com.jalnenia.dar.net.bean;

import java.io.Serializable;
import java.util.List;

public class CarouselBean implements Serializable {


    public List<ItemPic> items;

    public class ItemPic {
        public String picture;
        public String title;
        public String url;
    }
}
