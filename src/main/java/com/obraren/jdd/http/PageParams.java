/*
 * Mutable holder of paging query state: page number, page size, an optional keyword and a total
 * count. The plain setters do no validation, so unset ints stay 0 and the keyword stays null.
 */
package com.obraren.jdd.http;

public class PageParams {
    private int pageNo;

    private int pageSize;

    private String keyword;

    private int totalCount;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
