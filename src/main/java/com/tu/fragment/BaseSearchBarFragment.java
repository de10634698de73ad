/*
 * Base fragment that links a SearchBox to the rest of the app through EventBus and hosts search
 * results as a child fragment. initView installs listeners that post SectionInfo and TextHolder
 * events, switch the two title views, and add or pop a SearchResultFragment in the container that
 * subclasses name. Incoming Sentinel, Spacer and SearchSuggestions events then update the box.
 * searchTermPending and searchState are shared by the term-change listener and the suggestions
 * handler, so the term change right after a submit is ignored, and so are suggestions that arrive
 * while it holds.
 */
package com.tu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quinny898.library.persistentsearch.SearchBox;
import com.snow.yt.free.music.R;
import com.tu.activity.MainActivity;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.FlaggedText;
import com.tu.bean.SearchSource;
import com.tu.d.model.SearchSuggestions;
import com.tu.d.model.SectionInfo;
import com.tu.d.model.Sentinel;
import com.tu.d.model.Spacer;
import com.tu.d.model.TextHolder;
import com.tu.d.model.Toggle;
import com.media.util.Logger;
import com.media.util.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSearchBarFragment extends BaseFragment {

    /**
     * Set when a query is submitted and consumed by the next term change, which then sets
     * searchState to 1.
     */
    private boolean searchTermPending = false;
    /**
     * 1 means the last term change came right after a submit, so no SectionInfo is posted and
     * suggestions are dropped; otherwise 0, which closing the box also restores.
     */
    private int searchState = 0;

    @Bind(R.id.app_name_first)
    TextView app_name_first;
    @Bind(R.id.app_name_second)
    TextView app_name_second;
    @Bind(R.id.searchbox)
    SearchBox search;

    /**
     * Titles are shown only for an empty term while the search list is hidden; for example "" with
     * the list hidden shows them, while "a", or an open list, hides both.
     */
    private void updateTitleVisibility(String searchTerm) {
        if (TextUtils.isEmpty(searchTerm) && !search.getListVisiable()) {
            app_name_first.setVisibility(View.VISIBLE);
            app_name_second.setVisibility(View.VISIBLE);
        } else {
            app_name_first.setVisibility(View.GONE);
            app_name_second.setVisibility(View.GONE);
        }
    }

    private void setupSearchBox() {
        search.a(this);
        ViewUtils.styleAppNameFirst(app_name_first);
        ViewUtils.styleAppNameSecond(app_name_second);
        // The menu button opens the drawer only when the host is a MainActivity; in any other host
        // it does nothing.
        search.setMenuListener(new SearchBox.a_2() {
            @Override
            public void a() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openDrawer();
                }
            }
        });
        search.setVoiceRecognitionListener(new SearchBox.e() {
            @Override
            public void a() {
                search.a(false);
                search.f();
                search.e();
            }
        });
        search.setSearchListener(new SearchBox.d() {
            @Override
            public void a() {
                Logger.log("onSearchOpened");
                UserBehaviorAnalytics.getInstance().trackEvent("LJ_SEARCH_CLICKBAR");
                // The search text is read when the runnable runs, one second later, not when the
                // box opened.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new SectionInfo(search.getSearchText(), SectionInfo.MAIN_TYPE));
                    }
                }, 1000);
                updateTitleVisibility("");
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
                // Closing does nothing before the view is ready. Otherwise it pops the results,
                // resets both state fields and shows the titles without the list check that
                // updateTitleVisibility makes.
                if (viewReady) {
                    hideSearchResults();
                    search.b("");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideKeyboard();
                        }
                    }, 1000);
                    searchState = 0;
                    app_name_first.setVisibility(View.VISIBLE);
                    app_name_second.setVisibility(View.VISIBLE);
                    searchTermPending = false;
                }
            }

            @Override
            public void a(final String searchTerm) {
                // The first term change after a submitted search is not treated as typing
                if (searchTermPending) {
                    // Example: submitting "abc" sets searchTermPending, and the next change makes
                    // searchState 1 and posts nothing. Typing "abcd" afterwards sets searchState
                    // back to 0 and posts SectionInfo("abcd", MAIN_TYPE).
                    searchState = 1;
                    searchTermPending = false;
                } else {
                    searchState = 0;
                }
                Logger.log("onSearchTermChanged " + searchTerm + " " + searchState);
                if (searchState != 1) {
                    // A null term skips the post but still reaches updateTitleVisibility, where
                    // TextUtils.isEmpty treats it as empty.
                    if (searchTerm != null) {
                        EventBus.getDefault().post(new SectionInfo(searchTerm, SectionInfo.MAIN_TYPE));
                    }
                    updateTitleVisibility(searchTerm);
                }
            }

            @Override
            public void b(final String query) {
                // Results are shown at once, while the query is posted as a TextHolder one second
                // later, and only if it is non-empty.
                showSearchResults();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(query)) {
                            EventBus.getDefault().post(new TextHolder(query));
                        }
                    }
                }, 1000);
                searchTermPending = true;
            }

            @Override
            public void a(com.quinny898.library.persistentsearch.b result) {
                Logger.log("onResultClick " + result);
                Object source = result.a();
                // Only FlaggedText payloads change the search source; any other payload leaves it
                // unchanged.
                if (source instanceof FlaggedText) {
                    if (((FlaggedText) source).isFlag()) {
                        SearchSource.setSource(SearchSource.FLAGGED_RESULT);
                    } else {
                        SearchSource.setSource(SearchSource.UNFLAGGED_RESULT);
                    }
                }
            }
        });

    }

    private void hideSearchResults() {
        Fragment searchResultsFragment = getChildFragmentManager().findFragmentById(getSearchContainerId());
        if (searchResultsFragment != null && searchResultsFragment instanceof SearchResultFragment) {
            int backStackCount = getChildFragmentManager().getBackStackEntryCount();
            if (backStackCount > 0) {
                // The top entry is popped by its own name, which showSearchResults sets to
                // SearchResultFragment's class name. Toggle(false) is posted only when a
                // SearchResultFragment was found.
                FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(backStackCount - 1);
                getChildFragmentManager().popBackStackImmediate(entry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            EventBus.getDefault().post(new Toggle(false));
        }
    }

    /**
     * Calls g, f and e in that order; the Sentinel handler runs the same sequence with h first.
     */
    private void clearSearch() {
        search.g();
        search.f();
        search.e();
    }

    @Override
    protected void initView() {
        setupSearchBox();
    }

    /**
     * When the container is empty, a new SearchResultFragment is added under a back-stack entry
     * named after its class, which hideSearchResults later pops. Toggle(true) is posted in both
     * branches.
     */
    public void showSearchResults() {
        if (viewReady) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            SearchResultFragment userCardFragment = SearchResultFragment.newInstance();
            if (getChildFragmentManager().findFragmentById(getSearchContainerId()) != null) {
                ft.hide(getChildFragmentManager().findFragmentById(getSearchContainerId()));
            } else {
                ft.add(getSearchContainerId(), userCardFragment);
                ft.addToBackStack(SearchResultFragment.class.getName())
                        .commit();
            }
            EventBus.getDefault().post(new Toggle(true));
        }
    }


    /**
     * Container id where the SearchResultFragment lives; both showing and hiding results look it
     * up.
     */
    protected abstract int getSearchContainerId();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1235 is handled. The voice event and the VOICE source are recorded
        // even when the result is not RESULT_OK.
        if (requestCode == 1235) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_CLICKVOICE", "VOICE");
            SearchSource.setSource(SearchSource.VOICE);

            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> matches = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first recognized phrase is used, and only when it is non-empty.
                if (!TextUtils.isEmpty(matches.get(0))) {
                    search.a(matches.get(0));
                }
            }
        }
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onMainThread(Sentinel text) {
        search.h();
        search.g();
        search.f();
        search.e();
    }

    @Subscribe
    public void onMainThread(Spacer simpleResult) {
        clearSearch();
    }


    // Shows received suggestions in the search box
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(SearchSuggestions event) {
        // suggestions are ignored right after a search was submitted
        if (searchState != 1) {
            search.f();
            // Only MAIN_TYPE suggestions are added; for other categories f, d and the title update
            // still run.
            if (event.getCategory().equals(SectionInfo.MAIN_TYPE)) {
                for (com.quinny898.library.persistentsearch.b result : event.getResults()) {
                    search.a(result);
                }
            }
            search.d();
            // Titles follow the box's current text, so non-empty text keeps them hidden.
            updateTitleVisibility(search.getSearchText());
        }
    }
}
