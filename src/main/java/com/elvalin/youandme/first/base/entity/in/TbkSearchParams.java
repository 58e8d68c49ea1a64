/*
 * Parameter object for a keyword search with page and sort, all private strings.
 */
package com.elvalin.youandme.first.base.entity.in;

public class TbkSearchParams extends BaseParams {
    private String keyword;

    /**
     * page is text, so a number such as 2 must be passed as "2"; no check keeps it positive or
     * numeric.
     */
    private String page;

    private String sort;

    public String getKeyword() {
        return keyword;
    }

    public String getPage() {
        return page;
    }

    public String getSort() {
        return sort;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
