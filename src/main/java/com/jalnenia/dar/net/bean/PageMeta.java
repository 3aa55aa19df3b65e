/*
 * Paging counts sent with a list: totals, page count, current page and page size.
 */
package com.jalnenia.dar.net.bean;

import java.io.Serializable;

public class PageMeta implements Serializable {
    public int totalCount;
    public int pageCount;
    public int currentPage;
    public int perPage;
}
