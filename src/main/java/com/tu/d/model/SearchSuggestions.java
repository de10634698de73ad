/*
 * Pairs a list of suggestion items with a category string; the single constructor sets both, and
 * the getters return them unchanged.
 */
package com.tu.d.model;

import java.util.List;

/**
 * Conveys a list of suggestions and the type of search {MAIN|ARTIST}.
 */
public class SearchSuggestions {

    private List<com.quinny898.library.persistentsearch.b> results;
    /**
     * The MAIN_TYPE default is always overwritten by the constructor argument, so passing null
     * leaves the category null.
     */
    private String category = SectionInfo.MAIN_TYPE;


    public SearchSuggestions(List<com.quinny898.library.persistentsearch.b> results, String category) {
        this.results = results;
        this.category = category;
    }

    public List<com.quinny898.library.persistentsearch.b> getResults() {
        return results;
    }

    public String getCategory() {
        return category;
    }
}
