package com.tu.bean;

/**
 * Where the current search query came from, read by the result screens for analytics. A picked
 * history entry (flagged result) counts as HISTORY, a picked suggestion as SUGGEST, and a typed
 * query as NEW_QUERY (= NONE).
 */
public final class SearchSource {

    public static final int NONE = 0;
    public static final int NEW_QUERY = NONE;
    public static final int HISTORY = 1;
    public static final int FLAGGED_RESULT = HISTORY;
    public static final int SUGGEST = 2;
    public static final int UNFLAGGED_RESULT = SUGGEST;
    public static final int PLAIN_RESULT = SUGGEST;
    public static final int VOICE = 3;

    private static int source = NONE;

    private SearchSource() {
    }

    public static int getSource() {
        return source;
    }

    public static void setSource(int value) {
        source = value;
    }
}
