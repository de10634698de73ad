/*
 * Shows a channel's header (title, banner and round avatar) above at most five playlist blocks
 * taken from its "singlePlaylist" sections. The sections arrive through a support Loader under id
 * 2007. loadChannelSections sets loadingFlag and restarts the loader, and HomeLoaderCallbacks
 * passes the result to showPlaylistBlocks. That method merges sections into the sections list on
 * the UI thread, rebuilds playlistBlocks from them and gives the blocks to the adapter. initViews
 * needs a non-null channel, and it must run before any load finishes because finishLoading reads
 * the footer it creates.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.snow.yt.free.music.R;
import com.tu.adapter.ChannelPlaylistBlockAdapter;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.media.irecyclerview.OnRefreshListener;
import com.tu.loader.ChannelSectionsPlaylistsLoader;
import com.tu.net.model.Channel;
import com.tu.net.model.ChannelHomePlaylistBlock;
import com.tu.net.model.ChannelSections;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelNetHomeFragment extends BaseFragment {

    @Bind(R.id.iv_channel_home_top_title)TextView tvTopTitle;
    @Bind(R.id.iv_channel_home_top_banner_pic)ImageView ivTopBanner;
    @Bind(R.id.iv_channel_home_top_avatar)ImageView ivTopAvatar;

    @Bind(R.id.progress_bar_fragment_loading)ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)TextView tvRetry;
    @Bind(R.id.recycler_playlist_content)IRecyclerView mRecyclerView;

    private ChannelPlaylistBlockAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LoadMoreFooterView footer;

    private Channel channel;
    private HomeLoaderCallbacks loaderCallbacks;

    /**
     * All sections accepted across loads, which playlistBlocks is rebuilt from. updateLoadingState
     * checks the size of this list rather than the number of blocks.
     */
    private List<ChannelSections> sections = new ArrayList<>();
    /**
     * The blocks handed to the adapter. This list is cleared and rebuilt from sections on each
     * load.
     */
    private List<ChannelHomePlaylistBlock> playlistBlocks = new ArrayList<>();

    /**
     * True from the start of a request until its result is accepted. onSectionsLoaded ignores any
     * result that arrives while this is false.
     */
    private boolean loadingFlag = false;
    /**
     * Set only by refreshChannels and cleared in finishLoading. While it is set, new sections are
     * prepended and no second refresh can start.
     */
    private boolean refreshingFlag = false;

    /**
     * Stores the channel under the "Channel" key, which onCreate reads back. The channel must be
     * Serializable to go into the Bundle.
     */
    public static ChannelNetHomeFragment newInstance(Channel channel,String title){
        ChannelNetHomeFragment fragment = new ChannelNetHomeFragment();
        fragment.setTitle(title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts a load only when the channel, its id and the host activity all exist; otherwise
     * loadingFlag is left unchanged. restartLoader replaces any loader under 2007, and forceLoad
     * asks the new one to fetch now.
     */
    private void loadChannelSections(Channel channel){
        if(channel != null && channel.getId()!=null && getActivity()!=null){
            loadingFlag = true;
            String channelId = channel.getId();
            Bundle bundle = new Bundle();
            bundle.putString("channelId", channelId);
            getActivity().getSupportLoaderManager().restartLoader(2007, bundle, loaderCallbacks).forceLoad();
        }
    }

    /**
     * The id 2007 is also used in loadChannelSections and onDestroy, and every use must match for
     * results to be accepted.
     */
    private class HomeLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<ChannelSections>> {

        @Override
        public Loader<List<ChannelSections>> onCreateLoader(int id, final Bundle bundle) {
            Logger.debug("ChannelNetHomeFragment :onCreateLoader");
            Loader<List<ChannelSections>> loader = null;
            // Returns null for any other id, or when there is no context. The id comes from the
            // "channelId" key set in loadChannelSections.
            if (id == 2007 && getContext() != null) {
                String channelId = bundle.getString("channelId");
                Logger.debug("channelId="+channelId);
                loader = new ChannelSectionsPlaylistsLoader(getContext(), channelId);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<ChannelSections>> loader, List<ChannelSections> sectionses) {
            onSectionsLoaded(loader, sectionses);
        }

        @Override
        public void onLoaderReset(Loader<List<ChannelSections>> loader) {
            Logger.debug("ChannelNetHomeFragment :onLoaderReset");
            // A reset only stops the refresh and footer loading states.
            finishLoading();
        }

        /**
         * Accepts a result only for id 2007 while loadingFlag is set, and clears the flag first so
         * a repeat delivery is ignored. An empty or null list calls updateLoadingState(false),
         * which shows the retry text when no sections are held. finishLoading runs in every case.
         */
        public void onSectionsLoaded(Loader<List<ChannelSections>> loader,List<ChannelSections> sectionses){
            Logger.debug("ChannelNetHomeFragment onLoadFinished");
            if (2007 == loader.getId() && loadingFlag) {
                loadingFlag = false;
                if (sectionses != null && sectionses.size() > 0) {
                    showPlaylistBlocks(sectionses);
                } else {
                    updateLoadingState(loadingFlag);
                }
            }
            finishLoading();
        }
    }

    private void showPlaylistBlocks(final List<ChannelSections> sectionses){
        // When the view is not ready or there is no activity, the result is dropped, and
        // loadingFlag has already been cleared by the caller.
        if(viewReady && getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChannelNetHomeFragment.this.loadingFlag = false;
                    Logger.debug("ChannelNetHomeFragment onLoadFinished");
                    if (sectionses != null && sectionses.size() > 0) {
                        for (ChannelSections sections : sectionses) {
                            // Keeps only "singlePlaylist" sections that have a non-empty block
                            // list and are not already held, compared by ChannelSections equality.
                            if ("singlePlaylist".equals(sections.getType())) {
                                Logger.debug("onLoadFinished ChannelSections=" + sections.toString());
                                if (sections.getPlaylistBlockList() != null && sections.getPlaylistBlockList().size()>0 && !ChannelNetHomeFragment.this.sections.contains(sections)) {
                                    // A refresh puts new sections in front of the existing ones
                                    if (refreshingFlag) {
                                        ChannelNetHomeFragment.this.sections.add(0, sections);
                                    } else {
                                        ChannelNetHomeFragment.this.sections.add(sections);
                                    }
                                }
                            }
                        }
                    }
                    // Collect at most five playlist blocks that have videos
                    playlistBlocks.clear();
                    // Walks every held section in order, including those from earlier loads. For
                    // example, if section A has three usable blocks and section B has four, A
                    // gives its three, B gives its first two, and B's third usable block reaches
                    // the break.
                    for(ChannelSections sections:ChannelNetHomeFragment.this.sections){
                        List<ChannelHomePlaylistBlock> blocks = sections.getPlaylistBlockList();
                        if(blocks!=null && blocks.size()>0){
                            for(ChannelHomePlaylistBlock block:blocks){
                                // A block counts only if it has a playlist and a non-empty video
                                // list. Blocks that fail this are skipped without ending the loop.
                                if(block.getPlaylist()!=null && block.getVideoList()!=null && block.getVideoList().size()>0){
                                    // The cap counts blocks collected so far in this pass. Once
                                    // five are held, later sections add none.
                                    if(playlistBlocks.size()<5){
                                        playlistBlocks.add(block);
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // If sections exist but none gave a usable block, the else branch calls
                    // updateLoadingState, which still hides both views because it checks sections.
                    if(ChannelNetHomeFragment.this.playlistBlocks.size()>0){
                        if (adapter != null) {
                            adapter.setBlocks(playlistBlocks);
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
     * Fills the header and builds the list. channel is used without a null check, so it must have
     * been set from the arguments. This method also creates footer, which finishLoading,
     * refreshChannels and loadMoreChannels read.
     */
    private void initViews() {
        // Refresh and load-more are switched off here, before their listeners are attached below.
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        tvTopTitle.setText(channel.getTitle());
        // The banner is loaded only for a non-empty URL. It is center-cropped and cached on disk
        // in both its source and transformed forms.
        if(!TextUtils.isEmpty(channel.getChannelBannerUrl())){
            Glide.with(ivTopBanner.getContext()).load(channel.getChannelBannerUrl()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivTopBanner);
        }
        // The avatar shows a default header icon while loading and is cropped to a circle. An
        // empty URL leaves the view untouched.
        if(!TextUtils.isEmpty(channel.getThumbnailURL())){
            Glide.with(ivTopAvatar.getContext()).load(channel.getThumbnailURL()).placeholder(R.mipmap.icon_default_header).centerCrop()
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(ivTopAvatar.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivTopAvatar);
        }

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

        // The adapter holds the playlistBlocks list, which showPlaylistBlocks clears and refills
        // in place.
        adapter = new ChannelPlaylistBlockAdapter(playlistBlocks,"SEARCH");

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
        // Ignored while a refresh is already running. refreshingFlag is set before the load so
        // that new sections are prepended.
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
        // Loads only when the footer says it can. The footer stays in its loading state until
        // finishLoading hides it.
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
        // No page position is passed, so this requests the same channel id as reloadChannel.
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
        // the spinner. If no load started, the flag keeps its previous value.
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
            // initViews fails when it reads the title.
            channel = (Channel) bundle.getSerializable("Channel");
        }
        // Created here so the callbacks exist before onActivityCreated passes them to the first
        // load.
        loaderCallbacks = new HomeLoaderCallbacks();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_channel_home,container,false);
    }


    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Removes the 2007 loader from the activity's LoaderManager, which outlives this
            // fragment.
            getActivity().getSupportLoaderManager().destroyLoader(2007);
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
