/*
 * One page of project list data: each item holds a project's id, uniqid, name, description, cover,
 * view count, status and author, while _meta gives the paging counts.
 */
package com.jalnenia.dar.net.bean;

import java.io.Serializable;
import java.util.List;

public class MainDataBean implements Serializable {
    public List<DataItem> items;
    public PageMeta _meta;

    public class DataItem implements Serializable {
        public String uniqid;
        public String name;
        public String description;
        public String coverPicture;
        public AuthorBean author;
        public int viewCount;
        public String status;
        public int id;

        public class AuthorBean implements Serializable {
            public String picture, username;
            public int id;
        }
    }
}
