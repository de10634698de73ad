/*
 * Shows one artist's page: a header with the name, track count and a round picture, save, play and
 * more buttons, and a child list of the artist's top tracks. The artist arrives either as a
 * serialized object or as an id; onCreate reads both arguments. initView then either builds the
 * page at once or, given only an id, fetches the artist first and builds the page on success.
 * Building has two steps: setupSearchBox loads the referenced playlists on a worker thread and
 * hands the top-tracks one to a child ArtistVideosFragment on the UI thread, while hideSearch
 * fills the header and wires the buttons.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.snow.yt.free.music.R;
import com.tu.d.subscription.SubArtistHolder;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.operator.SubArtistOperator;
import com.tu.loader.PlaylistsByIdsRequest;
import com.tu.net.callback.ResultListener;
import com.tu.net.model.Artist;
import com.tu.net.request.ArtistRequest;
import com.tu.net.result.ArtistResult;
import com.media.util.Logger;
import com.media.util.MainHandler;
import com.media.util.ViewUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArtistFragment extends CommonSearcherFragment {
    /**
     * Id from the "artistId" argument, null when the fragment was made from an Artist. It drives
     * requestArtist and takes precedence in the saved-state lookup.
     */
    private String artistId;
    private Artist artist;
    /**
     * Null until a top-tracks playlist has loaded, so play and more taps do nothing before then.
     */
    private ArtistVideosFragment videosFragment;
    /**
     * Set by hideSearch only when the artist has thumbnails; toggleSave stores whatever value it
     * holds, null included.
     */
    private String thumbnailUrl;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.artist_img)
    ImageView artist_img;

    @Bind(R.id.artist_name)
    TextView artist_name;

    @Bind(R.id.artist_mv_count)
    TextView mv_count;

    @Bind(R.id.artist_progress_bar_loading)
    ProgressBar  pbLoading;

    @Bind(R.id.artist_text_retry)
    TextView  tvRetry;

    @Bind(R.id.iv_top_save)
    View saveBtn;

    @Bind(R.id.iv_top_more)
    View moreBtn;

    @Bind(R.id.iv_top_artist_play)
    View playBtn;

    /**
     * Each factory sets only one argument key, so onCreate finds the other one null.
     */
    public static ArtistFragment newInstance(Artist artist) {
        ArtistFragment fragment = new ArtistFragment();
        Bundle args = new Bundle();
        args.putSerializable("artist", artist);
        fragment.setArguments(args);
        return fragment;
    }

    public static ArtistFragment newInstance(String artistId) {
        ArtistFragment fragment = new ArtistFragment();
        Bundle args = new Bundle();
        args.putSerializable("artistId", artistId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Either playlist may be null when it is not referenced, not returned, or the request yields
     * nothing.
     */
    interface PlaylistCallback{
        void onResult(YouTubePlaylist topPlylist, YouTubePlaylist popularPlylist);
    }


    /**
     * The callback runs on the calling thread when there is nothing to fetch and on the worker
     * thread otherwise, so it must not touch views directly; setupSearchBox reposts to the UI
     * handler for that reason.
     */
    private void handlePlayingEvent(final PlaylistCallback callback) {
        final List<String> ids = new ArrayList<>();
        if(artist == null || artist.getRefs() == null){
            if (callback != null) callback.onResult(null, null);
            return;
        }
        // At most two ids are collected. Example: refs with only top tracks give one id, and if
        // the response contains a playlist with that id, the callback gets (that playlist, null).
        if(artist.getRefs().getTopTracks() != null)
            ids.add(artist.getRefs().getTopTracks().getId());
        if(artist.getRefs().getPopularVideos() != null)
            ids.add(artist.getRefs().getPopularVideos().getId());

        if (ids.size() > 0) {
            MainHandler.getWorkerHandler().post(new Runnable() {
                @Override public void run() {
                    List<YouTubePlaylist> plylists =
                            new PlaylistsByIdsRequest(activity, ids).requestPlaylists();
                    if (plylists == null || plylists.size() == 0) {
                        if (callback != null) callback.onResult(null, null);
                        return;
                    }
                    YouTubePlaylist topPlylist = null;
                    YouTubePlaylist popularPlylist = null;
                    // Matching is by id, not by position in the response. If several returned
                    // playlists match, the last one wins, and a playlist whose id equals both
                    // references fills both arguments.
                    for (YouTubePlaylist plylist : plylists) {
                        if (plylist != null && plylist.getId() != null) {
                            if (artist.getRefs().getTopTracks() != null && artist.getRefs()
                                    .getTopTracks()
                                    .getId()
                                    .equals(plylist.getId())) {
                                topPlylist =  plylist;
                            }
                            if (artist.getRefs().getPopularVideos() != null
                                    && artist.getRefs().getPopularVideos().getId().equals(plylist.getId())) {
                                popularPlylist =  plylist;
                            }
                        }
                    }
                    if (callback != null) callback.onResult(topPlylist, popularPlylist);
                }
            });
        } else {
            if (callback != null) callback.onResult(null, null);
        }
    }

    /**
     * Only sets the save button's selected state, from whether SubArtistOperator finds a stored
     * record. The lookup id is artistId when non-empty, otherwise the id from the artist's refs,
     * or the empty default when there are no refs.
     */
    private void setupVoiceSearch() {
        String gdId = "";
        if (artist != null && artist.getRefs() != null)
            gdId = artist.getRefs().getId();

        String id = !TextUtils.isEmpty(artistId) ? artistId : gdId;
        SubArtist subArtist = SubArtistOperator.getInstance().loadById(id);
        if(subArtist != null) {
            saveBtn.setSelected(true);
        } else {
            saveBtn.setSelected(false);
        }
    }

    /**
     * Shows the spinner while the playlists load, then hides both the spinner and retry on the UI
     * thread whatever the outcome. The child list is created only when a top-tracks playlist came
     * back and the viewReady flag is set at that moment.
     */
    private void setupSearchBox() {
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        handlePlayingEvent(new PlaylistCallback() {
            @Override public void onResult(final YouTubePlaylist topPlylist, YouTubePlaylist popularPlylist) {
                MainHandler.getUiHandler().post(new Runnable() {
                    @Override public void run() {
                        pbLoading.setVisibility(View.GONE);
                        tvRetry.setVisibility(View.GONE);
                        if (topPlylist != null && viewReady) {
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            videosFragment = ArtistVideosFragment.newInstance(topPlylist, "ARTIST_TOPTRACKS");
                            // Every change reported by the child list flips the save state through
                            // toggleSave.
                            videosFragment.setListChangeListener(new ArtistVideosFragment.ListChangeListener() {
                                @Override public void onListChanged() {
                                    toggleSave();
                                }
                            });
                            // replace swaps out any child already in the container, so building
                            // the page again after a retry leaves one list.
                            transaction.replace(R.id.rl_net_artist_content, videosFragment);
                            transaction.commit();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills the header from artist, which must be non-null: both callers assign it first, and the
     * name is read before any check.
     */
    private void hideSearch() {
        ViewUtils.styleTextView(artist_name);
        artist_name.setText(artist.getName());
        if (artist.getRefs() != null)
            mv_count.setText(""+artist.getRefs().getTracksNum());
        // The bundled icon is loaded first, so the header shows a round default picture even when
        // there is no thumbnail URL.
        Glide.with(artist_img.getContext()).load(R.mipmap.default_artist_icon)
            .bitmapTransform(new Transformation[]{new CropCircleTransformation(artist_img.getContext())})
            .into(artist_img);

        if (artist != null && artist.getRefs() != null && artist.getRefs().getThumbnails() != null) {
            thumbnailUrl = artist.getRefs().getThumbnails().getDefaultThumbnail();
            if (!TextUtils.isEmpty(thumbnailUrl)){
                FragmentActivity context = getActivity();
                // getActivity returns null once the fragment is detached; the remote picture is
                // then skipped and the default stays.
                if (context != null)
                    Glide.with(context).load(thumbnailUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.default_artist_icon)
                            .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                            .into(artist_img);
            }
            // The buttons are wired only when refs and thumbnails both exist; otherwise their
            // listeners are removed.
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    toggleSave();
                }
            });
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (videosFragment != null)
                        videosFragment.refreshAdapter(true);
                }
            });
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (videosFragment != null)
                        videosFragment.showOptionsDialog(saveBtn.isSelected());
                }
            });
        } else {
            saveBtn.setOnClickListener(null);
            playBtn.setOnClickListener(null);
            moreBtn.setOnClickListener(null);
        }
    }

    /**
     * Needs artist and its refs to be non-null. The new state is the negation of the button's
     * current state. It is posted in a SubArtistHolder with a SubArtist built from the name,
     * thumbnail URL, refs id and track count, and then shown on the button.
     */
    private void toggleSave() {
        boolean selected = !saveBtn.isSelected();
        SubArtist subArtist = new SubArtist(artist.getName(), thumbnailUrl,
                artist.getRefs().getId(), artist.getRefs().getTracksNum());
        EventBus.getDefault().post(new SubArtistHolder(subArtist, selected));
        saveBtn.setSelected(selected);
    }

    @Override protected void initView() {
        super.initView();
        if(toolbar != null){
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar
                    .setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Back navigation is delegated to the host activity.
                            getActivity()
                                    .onBackPressed();
                        }
                    });
        }
        // With an Artist argument the page is built at once, with only an id it is fetched first,
        // and with neither nothing loads. setupVoiceSearch runs on every path, before any fetch
        // has finished.
        if(artist != null) {
            setupSearchBox();
            hideSearch();
        } else if(!TextUtils.isEmpty(artistId)){
            requestArtist();
        }
        setupVoiceSearch();
    }

    @Override protected int getSearchContainerId() {
        return R.id.search_content;
    }

    @Override protected void initData() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments must be non-null, so the fragment has to come from one of the newInstance
        // factories.
        artist = (Artist) args.getSerializable("artist");
        artistId = (String)args.getSerializable("artistId");
    }

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_net_artiset_playlist, container, false);
    }

    /**
     * Also serves as the retry label's click handler, and does nothing without an id. The result
     * callbacks post every view change through handler, so they may arrive on any thread.
     */
    @OnClick(R.id.artist_text_retry)
    public void requestArtist() {
        if (!TextUtils.isEmpty(artistId)) {
            pbLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            ArtistRequest request = new ArtistRequest();
            request.setId(artistId);
            request.request(new ResultListener<ArtistResult>() {
                @Override public void onEmpty() {
                    handler.post(new Runnable() {
                        @Override public void run() {
                            pbLoading.setVisibility(View.GONE);
                            tvRetry.setVisibility(View.VISIBLE);
                        }
                    });
                    Logger.error("artist no data");
                }

                @Override public void onSuccess(final ArtistResult result) {
                    handler.post(new Runnable() {
                        @Override public void run() {
                            pbLoading.setVisibility(View.GONE);
                            tvRetry.setVisibility(View.GONE);
                        }
                    });
                    Logger.debug(result.getItems().toString());

                    handler.post(new Runnable() {
                        @Override public void run() {
                            List<Artist> artists = result.getItems();
                            // An empty item list leaves the page unbuilt, with the spinner and
                            // retry both hidden by the earlier post; otherwise the first artist is
                            // used and the page is built.
                            if (artists.size() > 0) {
                                artist = artists.get(0);
                                setupSearchBox();
                                hideSearch();
                            }
                        }
                    });
                }

                @Override public void onFailure(final String msg) {
                    handler.post(new Runnable() {
                        @Override public void run() {
                            pbLoading.setVisibility(View.GONE);
                            tvRetry.setVisibility(View.VISIBLE);
                        }
                    });
                    Logger.error("artist failed " + msg);
                }
            });
        }
    }
}
