/*
 * Shows a channel's "multipleChannels" sections as a vertical list, fetched through a support
 * Loader under id 2004. loadChannelSections sets loadingFlag and restarts the loader, and
 * ChannelsLoaderCallbacks takes the result. showSections then merges qualifying sections into the
 * shared sections list on the UI thread and hands that list to the adapter. updateLoadingState,
 * hideLoadingViews and finishLoading keep the spinner, retry text, refresh indicator and footer in
 * step with loadingFlag and refreshingFlag. initViews must run before any load finishes or onStop
 * fires, because finishLoading reads the footer that initViews creates.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.ChannelsBlockAdapter;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.media.irecyclerview.OnRefreshListener;
import com.tu.loader.ChannelSectionsChannelsLoader;
import com.tu.net.model.Channel;
import com.tu.net.model.ChannelSections;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelNetChannelsFragment extends BaseFragment {

    @Bind(R.id.progress_bar_fragment_loading)ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)TextView tvRetry;
    @Bind(R.id.recycler_playlist_content)IRecyclerView mRecyclerView;

    private ChannelsBlockAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LoadMoreFooterView footer;

    private Channel channel;
    private ChannelsLoaderCallbacks loaderCallbacks;

    /**
     * Sections gathered across every load. The adapter is built with this same list reference, and
     * its size decides whether the loading views are hidden.
     */
    private List<ChannelSections> sections = new ArrayList<>();

    /**
     * True from the start of a request until its result is accepted. onSectionsLoaded ignores any
     * result that arrives while this is false.
     */
    private boolean loadingFlag = false;
    /**
     * Set only by refreshChannels and cleared in finishLoading. While it is set, showSections
     * prepends new sections and no second refresh can start.
     */
    private boolean refreshingFlag = false;

    /**
     * Stores the channel under the "Channel" key, which onCreate reads back. putSerializable needs
     * the channel to be Serializable.
     */
    public static ChannelNetChannelsFragment newInstance(Channel channel,String title){
        ChannelNetChannelsFragment fragment = new ChannelNetChannelsFragment();
        fragment.setTitle(title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts a load only when the channel, its id and the host activity all exist; otherwise
     * nothing changes, loadingFlag included. restartLoader replaces any loader already registered
     * under 2004, and forceLoad asks the new one to fetch now.
     */
    private void loadChannelSections(Channel channel){
        if(channel != null && channel.getId()!=null && getActivity()!=null){
            loadingFlag = true;
            String channelId = channel.getId();
            Bundle bundle = new Bundle();
            bundle.putString("channelId", channelId);
            getActivity().getSupportLoaderManager().restartLoader(2004, bundle, loaderCallbacks).forceLoad();
        }
    }

    /**
     * The id 2004 is also used in loadChannelSections and onDestroy, so every use must stay the
     * same for results to be matched.
     */
    private class ChannelsLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<ChannelSections>> {


        @Override
        public Loader<List<ChannelSections>> onCreateLoader(int id, final Bundle bundle) {
            Logger.debug("ChannelNetChannelsFragment :onCreateLoader");
            Loader<List<ChannelSections>> loader = null;
            // Returns null for any other id, or when the fragment has no context. The channel id
            // is read from the "channelId" key that loadChannelSections put in the bundle.
            if (id == 2004 && getContext() != null) {
                String channelId = bundle.getString("channelId");
                Logger.debug("channelId="+channelId);
                loader = new ChannelSectionsChannelsLoader(getContext(), channelId);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<ChannelSections>> loader, List<ChannelSections> sectionses) {
            onSectionsLoaded(loader, sectionses);
        }

        @Override
        public void onLoaderReset(Loader<List<ChannelSections>> loader) {
            Logger.debug("ChannelNetChannelsFragment :onLoaderReset");
            // A reset stops any refresh or footer loading state and leaves the list as it is.
            finishLoading();
        }

        /**
         * Accepts a result only for id 2004 while loadingFlag is set, and clears the flag first so
         * a repeat delivery is ignored. A non-empty list goes to showSections. An empty or null
         * list calls updateLoadingState(false), which shows the retry text if no sections are held
         * yet. finishLoading runs in every case, so the indicators stop even when a result is
         * ignored.
         */
        public void onSectionsLoaded(Loader<List<ChannelSections>> loader,List<ChannelSections> sectionses){
            Logger.debug("ChannelNetChannelsFragment onLoadFinished");
            if (2004 == loader.getId() && loadingFlag) {
                loadingFlag = false;
                if (sectionses != null && sectionses.size() > 0) {
                    showSections(sectionses);
                } else {
                    updateLoadingState(loadingFlag);
                }
            }
            finishLoading();
        }
    }

    private void showSections(final List<ChannelSections> sectionses){
        // Does nothing unless the view is ready and an activity exists. In that case the result is
        // dropped, and loadingFlag has already been cleared by the caller.
        if(viewReady && getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChannelNetChannelsFragment.this.loadingFlag = false;
                    Logger.debug("ChannelNetChannelsFragment onLoadFinished");
                    if (sectionses != null && sectionses.size() > 0) {
                        for (ChannelSections sections : sectionses) {
                            // Keeps only "multipleChannels" sections that have a non-empty channel
                            // list and are not already held, as judged by ChannelSections
                            // equality. For example, a result with three such sections, one of
                            // them added earlier, grows the list by two.
                            if ("multipleChannels".equals(sections.getType())) {
                                Logger.debug("onLoadFinished ChannelSections=" + sections.toString());
                                if (sections.getChannelList() != null && sections.getChannelList().size()>0 && !ChannelNetChannelsFragment.this.sections.contains(sections)) {
                                    // A refresh puts new sections in front of the existing ones
                                    if (refreshingFlag) {
                                        ChannelNetChannelsFragment.this.sections.add(0, sections);
                                    } else {
                                        ChannelNetChannelsFragment.this.sections.add(sections);
                                    }
                                }
                            }
                        }
                    }
                    // Checks the whole accumulated list, not this result alone. If earlier loads
                    // left sections, the loading views hide even when this result added none.
                    if(ChannelNetChannelsFragment.this.sections.size()>0){
                        if (adapter != null) {
                            adapter.setSections(ChannelNetChannelsFragment.this.sections);
                        }
                        hideLoadingViews();
                    } else {
                        updateLoadingState(loadingFlag);
                    }
                    finishLoading();
                }
            });
        }
    }

    /**
     * Picks one of three states. Held sections hide both views; otherwise loading shows only the
     * spinner, and not loading shows only the retry text.
     */
    private void updateLoadingState(boolean loading) {
        if(sections.size()>0){
            hideLoadingViews();
        } else if(loading){
            pbLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the list UI and sets the first loading state from loadingFlag. onActivityCreated has
     * just set that flag to true, so an empty list starts with the spinner. This method also
     * creates footer, which finishLoading, refreshChannels and loadMoreChannels all read.
     */
    private void initViews() {
        // Refresh and load-more are switched off here, before their listeners are attached below.
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        if(sections.size()>0){
            hideLoadingViews();
        } else {
            updateLoadingState(loadingFlag);
        }
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);

        // The adapter receives the sections list itself, and setSections later passes that same
        // list again.
        adapter = new ChannelsBlockAdapter(sections,"SEARCH");

        mRecyclerView.setIAdapter(adapter);
        footer = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshChannels();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreChannels();
            }
        });
    }

    private void refreshChannels(){
        // Ignored while a refresh is already running. refreshingFlag is set before the load starts
        // so that showSections prepends what comes back.
        if(!refreshingFlag){
            footer.setStatus(LoadMoreFooterView.Status.GONE);
            refreshingFlag = true;
            reloadChannel();
        }
    }

    private void stopRefreshing(){
        mRecyclerView.setRefreshing(false);
    }

    private void loadMoreChannels(){
        // Loads only when the footer says it can. The footer shows its loading state until
        // finishLoading sees LOADING and hides it.
        if(footer.canLoadMore()){
            footer.setStatus(LoadMoreFooterView.Status.LOADING);
            loadNextPage();
        }
    }

    private void hideFooterLoading(){
        footer.setStatus(LoadMoreFooterView.Status.GONE);
    }

    private void reloadChannel(){
        loadChannelSections(channel);
    }

    private void loadNextPage(){
        // No page position is passed, so the loader gets the same channel id as on a reload.
        loadChannelSections(channel);
    }

    private void hideLoadingViews(){
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    /**
     * Clears whichever of the refresh and footer loading states is active. It reads footer, so
     * initViews must already have run.
     */
    private void finishLoading(){
        if(refreshingFlag){
            refreshingFlag = false;
            stopRefreshing();
        }
        if(footer.getStatus() == LoadMoreFooterView.Status.LOADING){
            hideFooterLoading();
        }
    }

    @Override
    protected void initView() {
        
    }

    @Override
    protected void initData() {
        // A retry starts a load, which sets loadingFlag when the channel is usable, and then shows
        // the spinner. If no load could start, the flag keeps its previous value.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadChannel();
                updateLoadingState(loadingFlag);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load is requested before the views are built. loadingFlag is forced true even if no
        // request started, so initViews shows the spinner over an empty list.
        reloadChannel();
        loadingFlag = true;
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the channel stored by newInstance. Without arguments, channel stays null and
            // loadChannelSections never starts a load.
            channel = (Channel) bundle.getSerializable("Channel");
        }
        // Created here so the callbacks exist before onActivityCreated triggers the first load
        // that uses them.
        loaderCallbacks = new ChannelsLoaderCallbacks();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_channel,container,false);
    }


    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Removes the 2004 loader from the activity's LoaderManager, which outlives this
            // fragment.
            getActivity().getSupportLoaderManager().destroyLoader(2004);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen clears any refresh or footer loading state that a pending load would
        // otherwise have ended.
        finishLoading();
    }
}
