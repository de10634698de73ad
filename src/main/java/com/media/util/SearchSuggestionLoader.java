package com.media.util;

import android.text.TextUtils;

import com.quinny898.library.persistentsearch.b;
import com.tu.bean.FlaggedText;
import com.tu.d.model.SearchSuggestions;
import com.tu.greendao.entity.SearchHistory;
import com.tu.greendao.operator.SearchHistoryOperator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions for one search box (category SectionInfo.MAIN_TYPE or ARTIST_TYPE): the
 * searches in the history that contain the query, or the latest ones for an empty query. They are
 * read on the worker thread and posted as SearchSuggestions of this category; each result carries a
 * FlaggedText with flag true (a history entry).
 */
public class SearchSuggestionLoader {

    private final String category;

    public SearchSuggestionLoader(String category) {
        this.category = category;
    }

    public void load(final String query) {
        MainHandler.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                List<SearchHistory> history = TextUtils.isEmpty(query)
                        ? SearchHistoryOperator.getInstance().loadAll()
                        : SearchHistoryOperator.getInstance().loadLike(query);
                List<b> results = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (SearchHistory item : history) {
                    String text = item.getSearchContent();
                    if (!TextUtils.isEmpty(text) && !seen.contains(text)) {
                        seen.add(text);
                        results.add(new b(text, new FlaggedText(true, text)));
                    }
                }
                EventBus.getDefault().post(new SearchSuggestions(results, category));
            }
        });
    }
}
