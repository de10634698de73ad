/*
 * Connects a persistent search box to the event bus for the fragments that extend this base.
 * Typing posts a SectionInfo, the SectionInfo subscriber starts a suggestion load, and the
 * SearchSuggestions subscriber fills the box on the main thread. Submitting adds a
 * SearchResultFragment to the container the subclass names, and one second later posts the term as
 * a TextHolder. Closing the box pops that page and resets the state. The skipNextTextChange flag
 * and searchMode together mute suggestions for the text change that follows a submit.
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
import android.widget.ImageView;

import butterknife.Bind;

import com.quinny898.library.persistentsearch.SearchBox;
import com.snow.yt.free.music.R;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.FlaggedText;
import com.tu.bean.SearchSource;
import com.tu.d.model.SearchSuggestions;
import com.tu.d.model.SectionInfo;
import com.tu.d.model.Sentinel;
import com.tu.d.model.Spacer;
import com.tu.d.model.TextHolder;
import com.media.util.Logger;
import com.media.util.SearchSuggestionLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CommonSearcherFragment extends BaseFragment {

    /**
     * This is the id of the view in the subclass layout that hosts search results;
     * showSearchResults and the close handler both look it up.
     */
    protected abstract int getSearchContainerId();

    // set after a search is submitted so the following text change is ignored
    private boolean skipNextTextChange = false;
    /**
     * It is 1 while the current text comes right after a submit, which suppresses both suggestion
     * requests and suggestion updates; otherwise it is 0.
     */
    private int searchMode = 0;

    @Bind(R.id.iv_search)
    ImageView iv_search;
    @Bind(R.id.searchbox)
    SearchBox search;


    private void setupVoiceSearch() {

        search.a(this);

        search.setVoiceRecognitionListener(new SearchBox.e() {
            @Override
            public void a() {

                search.a(false);

                search.f();

                search.e();
            }
        });
    }

    /**
     * This runs on every tap of the search icon, and each run sets the search listener again.
     */
    private void setupSearchBox() {
        search.a(R.id.iv_search, getActivity());

        search.setSearchListener(new SearchBox.d() {

            @Override
            public void a() {

                Logger.log("onSearchOpened");

                UserBehaviorAnalytics.getInstance().trackEvent("LJ_SEARCH_CLICKBAR");

                // After one second it posts a SectionInfo with whatever text the box holds at that
                // moment, which starts a suggestion load.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new SectionInfo(search.getSearchText(), SectionInfo.ARTIST_TYPE));

                    }
                }, 1000);
            }

            @Override
            public void b() {
            }

            // Nothing happens unless viewReady is true; otherwise it calls hideSearch, removes the
            // result page, and resets the text and both mode fields.
            @Override
            public void c() {
                if (viewReady) {
                    hideSearch();
                    Fragment plistFragment = getChildFragmentManager().findFragmentById(getSearchContainerId());
                    if (plistFragment != null && plistFragment instanceof SearchResultFragment) {
                        int count = getChildFragmentManager().getBackStackEntryCount();
                        // With an empty back stack there is no entry to pop, and the index count -
                        // 1 would be -1.
                        if (count > 0) {
                            FragmentManager.BackStackEntry bse = getChildFragmentManager().getBackStackEntryAt(count - 1);
                            // The top entry is the one showSearchResults added under the
                            // SearchResultFragment class name. Popping it inclusively and
                            // immediately removes the result page before the text is reset.
                            getChildFragmentManager().popBackStackImmediate(bse.getName(),
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                    search.b("");

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            hideKeyboard();
                        }
                    }, 1000);

                    searchMode = 0;
                    skipNextTextChange = false;
                }
            }

            @Override
            public void b(final String searchTerm) {

                // The result page is put in place first, so it exists before the delayed
                // TextHolder is posted.
                showSearchResults();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(searchTerm)) {
                            EventBus.getDefault().post(new TextHolder(searchTerm));
                        }
                    }
                }, 1000);

                // This marks the text change that follows this submit, so a(String) does not turn
                // it into a suggestion request.
                skipNextTextChange = true;

            }

            // Example: submitting "abc" sets skipNextTextChange. The next call here sets
            // searchMode to 1, clears the flag and posts nothing. The call after that sets
            // searchMode to 0 and posts a SectionInfo. A null term never posts.
            @Override
            public void a(String searchTerm) {
                //only react if we haven't just done this
                if (skipNextTextChange) {
                    searchMode = 1;
                    skipNextTextChange = false;
                } else {
                    searchMode = 0;
                }

                Logger.log("onSearchTermChanged " + searchTerm + " " + searchMode);

                if (searchMode != 1) {
                    if (searchTerm != null) {
                        EventBus.getDefault().post(new SectionInfo(searchTerm, SectionInfo.ARTIST_TYPE));
                    }
                }
            }

            // Records where the chosen suggestion came from; data that is not a FlaggedText leaves
            // the current source unchanged.
            @Override
            public void a(com.quinny898.library.persistentsearch.b result) {
                Object data = result.a();
                if ((data instanceof FlaggedText)) {
                    if (((FlaggedText) data).isFlag()) {
                        SearchSource.setSource(SearchSource.FLAGGED_RESULT);
                    } else {
                        SearchSource.setSource(SearchSource.PLAIN_RESULT);
                    }
                }
            }
        });
    }

    private void hideSearch() {
        search.a(getActivity());
    }

    @Override
    protected void initView() {
        setupVoiceSearch();
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupSearchBox();
            }
        });
    }

    /**
     * A new SearchResultFragment is added only when the container is empty. It goes on the back
     * stack under its class name, which is the entry the close handler pops.
     */
    public void showSearchResults() {
        if (viewReady) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            SearchResultFragment searchFragment = SearchResultFragment.newInstance();

            Fragment plistFragment = getChildFragmentManager().findFragmentById(getSearchContainerId());

            if (plistFragment != null) {
                transaction.hide(getChildFragmentManager().findFragmentById(getSearchContainerId()));
            } else {
                transaction.add(getSearchContainerId(), searchFragment);
                transaction.addToBackStack(SearchResultFragment.class.getName()).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // This is the voice request code. Analytics and the VOICE source are set before
            // resultCode is checked, so a cancelled attempt is recorded too.
            case 1235:

                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_CLICKVOICE", "VOICE");

                SearchSource.setSource(SearchSource.VOICE);

                if (resultCode == Activity.RESULT_OK) {
                    //get search term
                    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    //send to search box
                    if (!TextUtils.isEmpty(matches.get(0))) {
                        search.a(matches.get(0));
                    }
                }
                break;
        }
    }

    /**
     * Discovery pages post a Sentinel when they scroll, which runs hideSearch and a fixed series
     * of box calls. With the default thread mode, this runs on the thread that posts the event.
     */
    @Subscribe
    public void onMainThread(Sentinel sentinel) {
        hideSearch();
        search.h();
        search.g();
        search.f();
        search.e();
    }

    /**
     * This runs the same box calls as the Sentinel handler, except that hideSearch and h() are not
     * called.
     */
    @Subscribe
    public void onMainThread(Spacer spacer) {
        search.g();
        search.f();
        search.e();
    }

    /**
     * Delivered on the main thread because it changes the box. It is dropped while searchMode is
     * 1, and only results of the ARTIST_TYPE category are added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(SearchSuggestions suggestionResults) {

        if (searchMode != 1) {
            search.f();
            if (suggestionResults.getCategory().equals(SectionInfo.ARTIST_TYPE)) {
                for (com.quinny898.library.persistentsearch.b result : suggestionResults.getResults()) {
                    search.a(result);
                }
            }

            search.d();
        }
    }

    /**
     * Each SectionInfo starts a new load for the ARTIST_TYPE category using the event's title,
     * whatever type the event itself carries.
     */
    @Subscribe
    public void onMainThread(SectionInfo dt) {
        new SearchSuggestionLoader(
                SectionInfo.ARTIST_TYPE).load(dt.getTitle());
    }

}
