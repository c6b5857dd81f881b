/*
 * Generic holder for one page of results: the items on that page, the page number, the total
 * element count across all pages, and a flag marking the final page.
 */
package com.tallavia.calligraphy.api;

import java.util.List;

/**
 * 分页结果
 */
public class Page<T> {
    private List<T> content;
    /**
     * The page index is stored exactly as set; this class neither fixes where counting starts nor
     * checks the range.
     */
    private int number;
    private long totalElements;
    private boolean lastPage;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(long totalElements) {
        this.totalElements = totalElements;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
