/*
 * Builds the "my music" screen: a short recent-history list, the combined user-created and
 * subscribed playlists, the subscribed artists, and a panel that shows either the signed-in user
 * or a login prompt. initView fills the three RecyclerViews from the storage operators and picks
 * the login panel from the user stored in Prefs. initData wires the history and import buttons.
 * Login, logout, playlist, favorite and playback events arrive through EventBus or base-class
 * hooks, and they reload the affected lists or redraw the panel. The bound view fields must be set
 * before initView or any handler that touches them runs.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.snow.yt.free.music.R;
import com.tu.activity.MainActivity;
import com.tu.adapter.RecentAdapter;
import com.tu.adapter.SubArtistAdapter;
import com.tu.adapter.UserMusicAdapter;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.event.LoginSuccessEvent;
import com.tu.event.PlaylistChangedEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.media.login.FbLoginResultEvent;
import com.tu.event.login.LoginRequestEvent;
import com.tu.event.login.LogoutDoneEvent;
import com.tu.d.marker.Marker;
import com.tu.d.model.Sentinel;
import com.tu.media.misc.VideoHolderI;
import com.tu.event.queue.ImportPlaylistEvent;
import com.tu.facebook.user.LoginUserInfo;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.SubArtistOperator;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.listener.ItemListener;
import com.media.util.Logger;
import com.media.util.MainHandler;
import com.media.util.Prefs;
import com.media.util.ViewUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyMusicFragment extends BaseFragment {

    @Bind(R.id.block_more)
    TextView block_more;

    @Bind(R.id.block_recyclerview)
    RecyclerView block_recyclerview;

    @Bind(R.id.block_nodata)
    LinearLayout block_nodata;

    @Bind(R.id.rl_my_fragment_unLogin)
    View loginView;
    @Bind(R.id.rl_my_fragment_Login)
    View userInfoView;

    @Bind(R.id.ll_my_fragment_login_view)
    View loginBtn;

    @Bind(R.id.iv_my_fragment_user_avatar)
    ImageView ivAvatar;

    @Bind(R.id.tv_my_fragment_text_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_my_fragment_text_user_email)
    TextView tvUserEmail;

    @Bind(R.id.block_recyclerview_playlist)
    RecyclerView block_recyclerview_playlist;

    @Bind(R.id.import_playlist)
    RelativeLayout import_playlist;

    @Bind(R.id.divider)
    View divider;

    @Bind(R.id.block_recyclerview_artist)
    RecyclerView block_recyclerview_artist;
    @Bind(R.id.divider_artist)
    View divider_artist;

    @Bind(R.id.nest_scroll)
    NestedScrollView nest_scroll;

    /**
     * Null until initHistoryList first runs, and replaced by a new adapter on each later call,
     * which is why the event handlers check it before use.
     */
    private RecentAdapter recentAdapter;

    private UserMusicAdapter playlistAdapter;
    /**
     * Holds the list returned by YoutubePlayListOperator.loadAll, extended in place with entries
     * built from subscribed playlists. It is reassigned on every loadPlaylists call.
     */
    private List<YouTubePlaylist> playlists;

    private SubArtistAdapter artistAdapter;
    List<SubArtist> subArtists;

    @Override
    protected void initView() {

        // Sets up the history list and creates recentAdapter, which the favorite, like and
        // playback handlers later refresh.
        initHistoryList();
        ViewUtils.applyTextStyle(block_more);
        playlistAdapter = new UserMusicAdapter("MM_PLAYLIST");
        LinearLayoutManager playlist_manager = new LinearLayoutManager(activity);
        playlist_manager.setOrientation(LinearLayoutManager.VERTICAL);
        block_recyclerview_playlist.setLayoutManager(playlist_manager);
        block_recyclerview_playlist.setAdapter(playlistAdapter);
        // Each list gets its layout manager and adapter before its load call, because
        // loadPlaylists and loadSubArtists pass their data straight to those adapters.
        loadPlaylists();

        artistAdapter = new SubArtistAdapter("MM_PLAYLIST");
        LinearLayoutManager artist_manager = new LinearLayoutManager(activity);
        artist_manager.setOrientation(LinearLayoutManager.VERTICAL);
        block_recyclerview_artist.setLayoutManager(artist_manager);
        block_recyclerview_artist.setAdapter(artistAdapter);
        loadSubArtists();

        // A user stored from an earlier session shows the profile panel; with none stored, the
        // login prompt is shown.
        LoginUserInfo userInfo = Prefs.getUser();
        if (userInfo != null) {
            Logger.info("Last login user info=" + userInfo.toString());
            showUserInfo(userInfo);
        } else {
            Logger.info("Last login user is Null");
            showLoginView();
        }
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });

        // Every scroll change, however small, posts a new Sentinel on the default EventBus, so
        // Sentinel subscribers are notified many times during one fling.
        nest_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                EventBus.getDefault().post(new Sentinel());
            }
        });
    }

    /**
     * Switches the panel to the profile view and fills the avatar, name and email from userInfo.
     * It is used both for a stored user and for a fresh login result.
     */
    private void showUserInfo(LoginUserInfo userInfo) {
        loginView.setVisibility(View.GONE);
        userInfoView.setVisibility(View.VISIBLE);

        // With an avatar URL, Glide loads the image center-cropped and clipped to a circle, shows
        // the default header icon until it arrives, and caches both source and result on disk.
        // Without a URL, the default icon is set directly.
        if (userInfo.getUserAvatarUrl() != null) {
            Glide.with(ivAvatar.getContext())
                    .load(userInfo.getUserAvatarUrl())
                    .placeholder(R.mipmap.icon_default_header)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(ivAvatar.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.mipmap.icon_default_header);
        }

        tvUserName.setText(userInfo.getUserName());
        tvUserEmail.setText(userInfo.getUserEmail());
    }

    private void startLogin() {
        Logger.info("click log in");
        EventBus.getDefault().post(new LoginRequestEvent());
    }

    /**
     * Besides swapping panels, clears the name, email and avatar so nothing of a signed-out user
     * stays in the hidden profile views.
     */
    private void showLoginView() {
        loginView.setVisibility(View.VISIBLE);
        userInfoView.setVisibility(View.GONE);
        tvUserName.setText("");
        tvUserEmail.setText("");
        ivAvatar.setImageResource(R.mipmap.icon_default_header);
    }

    // User-created playlists come first, followed by the subscribed ones.
    private void loadPlaylists() {
        // The list from loadAll is used and appended to directly, so user-created playlists keep
        // their stored order ahead of the subscribed ones.
        playlists = YoutubePlayListOperator.getInstance().loadAll();
        for (YouTubePlaylist playlist : playlists) {
            if (playlist != null) {
                List<YouTubeVideo> videos = PlayListVideoOperator.getInstance().loadByPLaylistId(playlist.getId());
                // The count is recomputed from the stored videos on each load: a playlist with 3
                // linked videos shows 3, and a null result gives 0.
                playlist.setNumberOfVideos(videos == null ? 0L : videos.size());
                playlist.setIsFromUserCreated(true);
            }
        }
        List<SubPlaylist> subPlaylists = SubPlayListOperator.getInstance().loadAll();
        for (SubPlaylist subPlaylist : subPlaylists) {
            if (subPlaylist != null) {
                // Subscribed playlists are copied into new YouTubePlaylist objects that carry the
                // title, thumbnail, id, stored video count and source, and are flagged as not
                // user-created.
                YouTubePlaylist youTubePlaylist = new YouTubePlaylist(subPlaylist.getTitle(), subPlaylist.getThumbnailURL(),
                        subPlaylist.getId(), subPlaylist.getNumberOfVideos(), subPlaylist.getSource());
                youTubePlaylist.setIsFromUserCreated(false);
                playlists.add(youTubePlaylist);
            }
        }
        // The divider shows whenever at least one playlist of either kind exists.
        if (playlists.size() > 0)
            divider.setVisibility(View.VISIBLE);
        else
            divider.setVisibility(View.GONE);
        playlistAdapter.updatePlaylists(playlists);
    }

    private void loadSubArtists() {
        // Subscribed artists go to the adapter as loaded. divider_artist follows the same
        // at-least-one rule as the playlist divider.
        subArtists = SubArtistOperator.getInstance().loadAll();
        Logger.debug("subArtists " + subArtists);
        if (subArtists.size() > 0)
            divider_artist.setVisibility(View.VISIBLE);
        else
            divider_artist.setVisibility(View.GONE);
        artistAdapter.updateArtists(subArtists);
    }

    @Subscribe
    public void handleLogin(FbLoginResultEvent event) {
        // Only LOGIN_CODE_ONE changes the screen: it wraps the event's id, name, email and avatar
        // in a LoginUserInfo tagged "FACEBOOK", shows it, and posts LoginSuccessEvent. The other
        // two codes are only logged, and any other code is ignored.
        if (event.getCode() == FbLoginResultEvent.LOGIN_CODE_ONE) {
            Logger.info(event.toString());
            LoginUserInfo info = new LoginUserInfo(event.getId(), event.getName(), event.getEmail(),
                    event.getAvatarUrl(), "FACEBOOK");
            Logger.info("Login success:" + info.toString());
            showUserInfo(info);
            EventBus.getDefault().post(new LoginSuccessEvent());
        } else if (event.getCode() == FbLoginResultEvent.LOGIN_CODE_TWO) {
            Logger.debug("Cancel login");
        } else if (event.getCode() == FbLoginResultEvent.LOGIN_CODE_THREE) {
            Logger.debug(event.getMsg());
        }
    }

    @Subscribe
    public void handleLogout(LogoutDoneEvent event) {
        // The login prompt is shown at once. Clearing the video, playlist, playlist-video and
        // subscribed-playlist stores is queued on the MainHandler handler, so it runs in a later
        // message rather than inside this event delivery.
        showLoginView();
        Logger.debug("logout");
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                YoutubeVideoOperator.getInstance().reSet();
                YoutubePlayListOperator.getInstance().reSet();
                PlayListVideoOperator.getInstance().reSet();
                SubPlayListOperator.getInstance().reSet();
            }
        });
    }


    @Override
    protected void handleFavoriteEvent(VideoFavoriteState event) {
        // After the base handling, the favorite change is pushed into the history rows. Before
        // initHistoryList has run there is no adapter, so there is nothing to refresh.
        super.handleFavoriteEvent(event);
        if (recentAdapter != null) {
            recentAdapter.refreshVideo(event.getVideo());
        }
    }

    @Override
    protected void handlePlaylistChange(PlaylistChangedEvent event) {
        // Reloads playlists and subscribed artists from storage; the history list is left as it
        // is.
        loadPlaylists();
        loadSubArtists();
    }

    @Override
    protected void handlePlayingEvent(VideoHolderI event) {
        super.handlePlayingEvent(event);
        if (recentAdapter != null) {
            // Marks the now-playing video in the history rows, if the history adapter exists yet.
            recentAdapter.setCurrentVideo(event.getVideo());
        }
    }

    @Override
    protected void handleRadioLikeEvent(VideoFavoriteHolder event) {
        super.handleRadioLikeEvent(event);
        if (recentAdapter != null) {
            recentAdapter.refreshVideo(event.getVideo());
        }
    }

    @Override
    protected void initData() {
        block_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is tracked first. The full history opens only when the host is a
                // MainActivity; otherwise the tap does nothing beyond the analytics event.
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKPL", "MM_HISTORY");
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openRecentPlaylist("HISTORY_LIST");
                }
            }
        });

        import_playlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.debug("import");
                UserBehaviorAnalytics.getInstance().trackEvent("LJ_MM_IMPORT");
                // No import happens here: the request goes out as an ImportPlaylistEvent for
                // whichever subscriber handles it.
                EventBus.getDefault().post(new ImportPlaylistEvent());
            }
        });

    }

    // Shows at most the two most recent history records.
    public void initHistoryList() {

        // Rebuilds the history list from scratch on each call, including a new layout manager and
        // adapter, so repeated playback events replace the rows rather than add to them.
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        block_recyclerview.setLayoutManager(manager);

        List<YouTubeVideo> videos = YoutubeVideoOperator.getInstance().getAllHistoryRecords();
        List<YouTubeVideo> subvideos = new ArrayList<>();
        if (videos != null && videos.size() > 0) {
            // The end index is 1 when there is a single record and 2 otherwise: 1 record gives
            // subList(0, 1), and 7 records give subList(0, 2). Copying into subvideos means the
            // adapter holds its own list, not a view of the full history.
            subvideos.addAll(videos.subList(0, videos.size() < 2 ? 1 : 2));
        }

        // A null or empty history leaves subvideos empty, which shows the no-data block.
        if (subvideos.size() == 0) {
            block_nodata.setVisibility(View.VISIBLE);
        } else {
            block_nodata.setVisibility(View.GONE);
        }

        recentAdapter = new RecentAdapter(subvideos, "MM_HISTORY");
        recentAdapter.setExpanded(false);
        // Only item taps are tracked; video and text actions are accepted and ignored.
        recentAdapter.setListener(new ItemListener() {

            @Override
            public void onVideoAction(YouTubeVideo video, boolean isDownload) {

            }

            @Override
            public void onTextAction(String text) {

            }

            @Override
            public void onItemAction(Object items, int action) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "MM_HISTORY");
            }
        });
        block_recyclerview.setAdapter(recentAdapter);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates R.layout.fragment_recent, which must contain every view id that the view binder
        // looks up.
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves touch events unconsumed, so they continue to normal handling.
        return false;
    }


    @Subscribe
    public void onEventMainThread(VideoHolderI event) {
        Logger.debug("PlayActionPlayEvent");
        // The rebuild is posted to the base class's handler rather than run inline, so it happens
        // in a later message after this playback event is delivered.
        handler.post(new Runnable() {

            @Override
            public void run() {
                initHistoryList();
            }
        });
    }

    @Override
    public void onPostRefreshDataEvent(Marker event) {
        super.onPostRefreshDataEvent(event);
        initHistoryList();
        loadPlaylists();
        loadSubArtists();
    }

}
