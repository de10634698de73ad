/*
 * Stores a section's title and subtitle and defines the MAIN and ARTIST category strings, the
 * first being the default category in SearchSuggestions.
 */
package com.tu.d.model;

/**
 * Holder of information about a general section.
 */
public class SectionInfo {

    public static String MAIN_TYPE = "MAIN";
    public static String ARTIST_TYPE = "ARTIST";

    String title;
    String subtitle;

    public SectionInfo(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }
}
