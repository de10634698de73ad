package com.tu.greendao.entity;

/**
 * Entity mapped to table "SEARCH_HISTORY" by SearchHistoryDao: a search term, which is the key,
 * and when it was searched (epoch milliseconds as a string).
 */
public class SearchHistory {

    private String searchContent;
    private String time;

    public SearchHistory(String searchContent, String time) {
        this.searchContent = searchContent;
        this.time = time;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SearchHistory{searchContent='" + searchContent + "', time='" + time + "'}";
    }
}
