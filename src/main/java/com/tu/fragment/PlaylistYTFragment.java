/*
 * Shows one playlist's videos under a cover image, loading them page by page through two loader
 * callbacks that merge results into one shared videos list, which the adapter displays. onCreate
 * starts the first page. initView wires the recycler view, the adapter and the refresh and
 * load-more listeners. A load-more request carries either a page token or the last video's id, and
 * loadData sends it to the matching loader. After each result, resetLoadingState ends any refresh
 * and clears the footer's loading state, and a bottom menu offers play all, shuffle and save, each
 * marked from current playback and stored subscriptions.
 */
package com.tu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.snow.yt.free.music.R;
import com.tu.adapter.NetPlaylistAdapter;
import com.tu.bean.SelectableItem;
import com.tu.event.PlaylistChangedEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.media.misc.VideoHolderI;
import com.tu.d.subscription.SubPlaylistHolder;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.SubPlayListOperator;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.media.irecyclerview.OnRefreshListener;
import com.tu.loader.PlaylistVideoPageLoader;
import com.tu.loader.VideoListLoader;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.Prefs;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistYTFragment extends CommonSearcherFragment {
    @Bind(R.id.recycler_playlist_content) IRecyclerView mRecyclerView;
    @Bind(R.id.iv_top_cover) ImageView ivTopCover;
    @Bind(R.id.fab_top_playlist) View playBtn;
    @Bind(R.id.progress_bar_fragment_loading) ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry) TextView tvRetry;
    @Bind(com.google.android.gms.R.id.toolbar) Toolbar toolbar;


    private NetPlaylistAdapter adapter;
    private LoadMoreFooterView footerView;
    private PageLoaderCallbacks pageLoaderCallbacks;
    private VideoLoaderCallbacks videoLoaderCallbacks;

    /**
     * Both loader callbacks add to this list, and it is handed to the adapter in initView and
     * again through setVideos after each load. Its last element supplies the next page token or
     * video id.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    private YouTubePlaylist playlist;
    /**
     * Set when a load starts and cleared at the top of each onLoadFinished. While the list is
     * empty, updateLoadingState reads it to choose between the spinner and the retry text.
     */
    private boolean loading = false;
    /**
     * Set by onRefresh to block a second refresh and to make loaded videos go to the front of the
     * list. It is cleared in resetLoadingState.
     */
    private boolean refreshing = false;

    /**
     * Only "YOUTUBE" lets handlePlaylistChange refresh the adapter.
     */
    private String source = "YOUTUBE";

    /**
     * The playlist goes into the arguments under the key that onCreate reads back. The source is
     * assigned directly on the instance.
     */
    public static PlaylistYTFragment newInstance(final YouTubePlaylist playlist,final String source){
        PlaylistYTFragment fragment = new PlaylistYTFragment();
        fragment.source = source;
        Bundle bundle = new Bundle();
        bundle.putSerializable("YouTubePlaylist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The ids matched here are those given to the items in buildMenuItems, and each action
     * receives the item's selected flag. Any other id is ignored.
     */
    private BottomMenuHelper.MenuListener menuListener = new BottomMenuHelper.MenuListener(){

        @Override
        public void onDismiss() {
        }

        @Override
        public void onItemSelected(SelectableItem item) {
            switch (item.getId()){
                case 204:
                    playAll(item.isSelected());
                    break;
                case 205:
                    saveSubscription(item.isSelected());
                    break;
                case 207:
                    shuffleAll(item.isSelected());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each item starts selected according to current state: loop play of this playlist, shuffle
     * play of it, or an existing saved subscription.
     */
    private List<SelectableItem> buildMenuItems(Context context){
        List<SelectableItem> items = new ArrayList<>();
        SelectableItem playAll = new SelectableItem(204,
                context.getResources().getString(R.string.bottom_dialog_playlist_play_all),
                new Object(),isLoopPlaying());
        items.add(playAll);
        SelectableItem shuffle = new SelectableItem(207,
                context.getResources().getString(R.string.bottom_dialog_playlist_shuffle_play),
                new Object(),isShufflePlaying());
        items.add(shuffle);
        SelectableItem save = new SelectableItem(205,
                context.getResources().getString(R.string.bottom_dialog_playlist_save),
                new Object(),isPlaylistSaved());
        items.add(save);
        return items;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_playlist,container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if(extras != null){
            playlist = (YouTubePlaylist)extras.getSerializable("YouTubePlaylist");
        }
        pageLoaderCallbacks = new PageLoaderCallbacks();
        videoLoaderCallbacks = new VideoLoaderCallbacks();

        // The first page is requested under loader id 1001 with an empty token. forceLoad is
        // called so the fetch begins at once.
        Bundle args = new Bundle();
        args.putString("playlistID",playlist.getId());
        args.putString("nextToken","");
        getLoaderManager().initLoader(1001,args,pageLoaderCallbacks).forceLoad();
        // If initView runs while the list is still empty, this flag makes it show the spinner
        // rather than the retry text.
        loading = true;

    }

    /**
     * A videoId argument chooses the loader. Without one, the page loader 1001 runs; with one, the
     * video-list loader 1003 runs. restartLoader drops any earlier loader under that id, so the
     * new arguments take effect.
     */
    private void loadData(Bundle args){
        if(TextUtils.isEmpty(args.getString("videoId"))){
            getLoaderManager().restartLoader(1001,args,pageLoaderCallbacks).forceLoad();
        }else{
            getLoaderManager().restartLoader(1003,args,videoLoaderCallbacks).forceLoad();
        }
        loading = true;
    }

    /**
     * Only a selected flag starts playback; a deselected flag does nothing.
     */
    private void playAll(boolean play){
        if(play && adapter != null){
            adapter.playFromCurrent();
        }
    }

    private void shuffleAll(boolean play){
        if(play && adapter != null){
            adapter.shufflePlayAll();
        }
    }

    /**
     * The subscription is not written here. A snapshot of the playlist and the save flag are
     * posted on the default EventBus.
     */
    private void saveSubscription(boolean save){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        SubPlaylist pl = new SubPlaylist(playlist.getTitle(),playlist.getThumbnailURL(),playlist.getId(),
                playlist.getNumberOfVideos(),playlist.getSource());
        EventBus.getDefault().post(new SubPlaylistHolder(pl,save));
    }

    /**
     * Returns true only when the play service reports this playlist and its current video is in
     * videos (by equals), and the stored play mode equals the loop code.
     */
    private boolean isLoopPlaying(){
        boolean loopPlaying = false;
        if(PlayService.isSamePlaylist(playlist)){
            YouTubeVideo playingMedia = PlayService.getCurrentVideo();
            if(playingMedia != null && videos.contains(playingMedia) && Prefs.getPlayMode() == PlayModeEnum.LOOP.getCode()){
                loopPlaying = true;
            }
        }
        return loopPlaying;
    }

    /**
     * Uses the same checks as isLoopPlaying, but compares against the shuffle mode code.
     */
    private boolean isShufflePlaying(){
        boolean loopPlaying = false;
        if(PlayService.isSamePlaylist(playlist)){
            YouTubeVideo playingMedia = PlayService.getCurrentVideo();
            if(playingMedia != null && videos.contains(playingMedia) && Prefs.getPlayMode() == PlayModeEnum.SHUFFLE.getCode()){
                loopPlaying = true;
            }
        }
        return loopPlaying;
    }

    /**
     * The playlist counts as saved when a stored SubPlaylist exists for its id. A null playlist or
     * id gives false.
     */
    private boolean isPlaylistSaved(){
        boolean result = false;
        if(playlist != null && playlist.getId() != null){
            SubPlaylist subPlaylist = SubPlayListOperator.getInstance().loadById(playlist.getId());
            if(subPlaylist != null){
                result = true;
            }
        }
        return result;
    }

    /**
     * Once any video is shown, both indicators are hidden whatever the flag. With an empty list,
     * true shows the spinner and false shows the retry text. For example, an empty first result
     * clears loading first, so retry appears.
     */
    private void updateLoadingState(boolean loading){
        if (videos.size() > 0) {
            hideLoadingViews();
        }else{
            if(loading){
                pbLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.GONE);
            }else{
                pbLoading.setVisibility(View.GONE);
                tvRetry.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The menu opens only when at least one video is loaded. A null title becomes an empty string.
     */
    private void showBottomMenu(){
        if(videos.size() > 0){
            String playlistTtile = "";
            if(playlist != null && playlist.getTitle() != null){
                playlistTtile = playlist.getTitle();
            }
            List<SelectableItem> items = buildMenuItems(getActivity());
            BottomMenuHelper.showMenu(getActivity(),playlistTtile,items,menuListener);
        }
    }

    /**
     * The flag guard ignores a refresh that arrives while one is running. The flag also makes the
     * loaders place results at the front of the list.
     */
    private void onRefresh(){
        if(!refreshing){
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            refreshing = true;
            loadFirstPage();
        }
    }

    private void stopRefresh(){
        mRecyclerView.setRefreshing(false);
    }

    /**
     * The footer is set to LOADING here, and resetLoadingState turns it back to GONE when the
     * result arrives.
     */
    private void loadMore(){
        if(footerView.canLoadMore()){
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadNextPage();
        }
    }

    private void hideFooter(){
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    private void loadFirstPage(){
        Bundle args = new Bundle();
        args.putString("playlistID",playlist.getId());
        args.putString("nextToken","");
        loadData(args);
    }

    /**
     * The page token comes from the last loaded video, and null becomes "" so the isEmpty check
     * below cannot meet null. For example, a last video with token "abc" gives nextToken "abc".
     */
    private void loadNextPage(){
        Bundle args = new Bundle();
        args.putString("playlistID",playlist.getId());
        String nextPageToken = "";
        if(videos.size() > 0){
            YouTubeVideo lastVideo = videos.get(videos.size() - 1);
            nextPageToken = lastVideo.getNextToken();
            if(TextUtils.isEmpty(nextPageToken)){
                nextPageToken = "";
            }
        }
        args.putString("nextToken",nextPageToken);
        // ids containing "RD" continue from the last loaded video instead of a page token
        if(videos.size() > 0 && playlist.getId().contains("RD")){
            YouTubeVideo lastVideo = videos.get(videos.size() - 1);
            String videoId = lastVideo.getId();
            args.putString("videoId",videoId);
        } else if(videos.size() > 0 && nextPageToken.isEmpty()){
            // The last page has already been loaded, so there is nothing more to request.
            hideFooter();
            mRecyclerView.setLoadMoreEnabled(false);
            return;
        }

        // With an empty list, neither branch applies and the request goes out with an empty token,
        // which asks for the first page again.
        loadData(args);

    }

    /**
     * Handles only loader id 1001; for any other id onCreateLoader returns null.
     */
    private class PageLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {
            Loader<List<YouTubeVideo>> loader = null;
            Logger.debug("playList fragment :onCreateLoader");
            if(id == 1001){
                String playlistId  = args.getString("playlistID");
                String nextToken = args.getString("nextToken");
                loader = new PlaylistVideoPageLoader(activity,playlistId,nextToken);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            // loading is cleared before any view update, so an empty result makes
            // updateLoadingState show the retry text.
            loading = false;
            Logger.debug("PlaylistFragment onLoadFinished");
            if(1001 == loader.getId()){
                if(data != null && data.size() > 0){
                    for(YouTubeVideo video:data){
                        Logger.debug("PlaylistFragment Video item=" + video);
                        // Null videos, videos without an id and videos already in the list are
                        // skipped, so a refresh that fetches the first page again adds only new
                        // entries. While refreshing, each new video is inserted at index 0.
                        if(video != null && video.getId() != null && !videos.contains(video)){
                            if(refreshing){
                                videos.add(0,video);
                            }else{
                                videos.add(video);
                            }

                        }
                    }
                    adapter.setVideos(videos);
                    if(!mRecyclerView.getRefreshEnabled()){
                        mRecyclerView.setRefreshEnabled(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                    hideLoadingViews();
                }else{
                    updateLoadingState(loading);
                }
            }
            // Runs for every result, empty or not, so the refresh indicator and the loading footer
            // are always cleared.
            resetLoadingState();
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            Logger.debug("PlayList fragment :onLoaderReset");
            resetLoadingState();
        }

    }

    /**
     * Uses the same merge rules as PageLoaderCallbacks, but for loader id 1003, built from the
     * playlist id and the last video's id.
     */
    private class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {
            Loader<List<YouTubeVideo>> loader = null;
            Logger.debug("playList fragment :onCreateLoader");
            if(id == 1003){
                String videoId  = args.getString("videoId");
                String playlistId = args.getString("playlistID");
                loader = new VideoListLoader(activity,playlistId,videoId);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            loading = false;
            Logger.debug("PlaylistFragment onLoadFinished");
            if(1003 == loader.getId()){
                if(data != null && data.size() > 0){
                    for(YouTubeVideo video:data){
                        Logger.debug("PlaylistFragment Video item=" + video);
                        if(video != null && video.getId() != null && !videos.contains(video)){
                            if(refreshing){
                                videos.add(0,video);
                            }else{
                                videos.add(video);
                            }
                        }
                    }
                    adapter.setVideos(videos);
                    if(!mRecyclerView.getRefreshEnabled()){
                        mRecyclerView.setRefreshEnabled(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                    hideLoadingViews();
                }else{
                    updateLoadingState(loading);
                }
            }
            resetLoadingState();
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            Logger.debug("PlayList fragment :onLoaderReset");
            resetLoadingState();
        }

    }

    private void hideLoadingViews(){
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    /**
     * The refresh indicator is stopped only if a refresh was running. The footer is hidden only
     * while it is LOADING, so any other footer status set elsewhere is kept. This runs from both
     * callbacks' finish and reset, and from onStop.
     */
    private void resetLoadingState(){
        if(refreshing){
            refreshing = false;
            stopRefresh();
        }
        if(footerView.getStatus() == LoadMoreFooterView.Status.LOADING){
            hideFooter();
        }
    }

    /**
     * When a thumbnail URL exists, Glide shows the placeholder while loading, crops the image
     * square and caches it on disk. An empty URL shows the placeholder directly.
     */
    private void setupTopCover(){
        if(!TextUtils.isEmpty(playlist.getThumbnailURL())){
            Glide.with(ivTopCover.getContext()).load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_top_big_cover_pic)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(ivTopCover.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivTopCover);
        } else {
            ivTopCover.setImageResource(R.mipmap.default_top_big_cover_pic);
        }
        // The floating button always starts play-all, with no menu in between.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAll(true);
            }
        });
    }

    /**
     * footerView is read from the recycler view only after setIAdapter, and onRefresh, loadMore,
     * hideFooter and resetLoadingState all rely on it.
     */
    @Override
    protected void initView() {
        super.initView();
        if(toolbar != null){
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        setupTopCover();
        // If videos were already loaded, load-more is enabled at once. Otherwise it stays off
        // until a loader result enables it. Pull-to-refresh is disabled in both branches.
        if (videos.size() > 0) {
            hideLoadingViews();
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(true);
        } else {
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
            updateLoadingState(loading);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is built over the shared videos list and receives the playlist and layout
        // manager. Its more button opens the bottom menu.
        adapter = new NetPlaylistAdapter(videos,getTitle());
        adapter.setTitle(playlist.getTitle());
        adapter.setLayoutManager(layoutManager);
        adapter.setPlaylist(playlist);
        adapter.setMoreListener(new NetPlaylistAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                showBottomMenu();
            }
        });
        mRecyclerView.setIAdapter(adapter);
        footerView = (LoadMoreFooterView)mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                PlaylistYTFragment.this.onRefresh();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    @Override
    protected void handleFavoriteEvent(VideoFavoriteState state) {
        super.handleFavoriteEvent(state);
        if(adapter != null){
            adapter.refreshVideo(state.getVideo());
        }
    }

    @Override
    protected void handlePlaylistChange(PlaylistChangedEvent event) {
        if("YOUTUBE".equals(source) && adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the video reported by the holder as the current one in the adapter, which adapter
     * actions such as playFromCurrent use.
     */
    @Override
    protected void handlePlayingEvent(VideoHolderI holder) {
        super.handlePlayingEvent(holder);
        if(adapter != null){
            adapter.setCurrentVideo(holder.getVideo());
        }
    }

    @Override
    protected void handleRadioLikeEvent(VideoFavoriteHolder holder) {
        super.handleRadioLikeEvent(holder);
        if(adapter != null){
            adapter.refreshVideo(holder.getVideo());
        }
    }

    @Override
    protected void initData() {
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirstPage();
                updateLoadingState(loading);
            }
        });
    }

    @Override
    protected int getSearchContainerId() {
        return R.id.search_content;
    }


    @Override
    public void onStop() {
        super.onStop();
        resetLoadingState();
    }
}
