package com.pririvan.csp.dao.util;

import java.util.List;

/**
 * One page of a query: its number and size, the total of all matching rows, and the page's rows.
 */
public class Page {

    private int pageNo;
    private int pageSize;
    private int totalRecord;
    private List list;

    public Page(int pageNo, int pageSize, int totalRecord, List list) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.totalRecord = totalRecord;
        this.list = list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public List getList() {
        return list;
    }
}
