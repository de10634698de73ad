/*
 * Runs the main screen: a navigation drawer whose header shows menu rows, counts and login state,
 * and a content area where screens are stacked as fragments over a discovery home. It also runs a
 * swipeable now-playing panel backed by a bound PlayService and a floating player window. Nearly
 * all work arrives as EventBus events: clicks open fragments, PlaybackState and RadioRequestEvent
 * load videos into the service, and player events drive the panel and a play-time tally. Favorite,
 * subscription and delete events write to the local database, bump SYNC_OP_VERSION and post
 * SyncEvent, which refreshes the counts and starts a sync.
 */
package com.tu.activity;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.YoutubePlayerView;
import com.tu.ads.SplashAd;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.ChannelBlock;
import com.tu.bean.SearchSource;
import com.tu.event.LinkMyMusicClickEvent;
import com.tu.event.PlaybackState;
import com.tu.event.PlaylistCollectionChangeEvent;
import com.tu.event.PlaylistHolder;
import com.tu.event.PlaylistVideoPair;
import com.tu.event.PlaylistVideoSelection;
import com.tu.event.RateUsShowEvent;
import com.tu.event.ShowPlayingQueueEvent;
import com.tu.event.SyncEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.event.VideoHolder;
import com.tu.event.VideoOnlyHolder;
import com.tu.event.artist.AlbumHolder;
import com.music.event.playlist.ArtistHolder;
import com.music.event.playlist.TextHolder;
import com.tu.d.country.CountryHolder;
import com.tu.event.playback.PlayPauseEvent;
import com.tu.event.click.ChannelBlockHolder;
import com.tu.event.click.PlaylistHolderC;
import com.tu.media.playlistvideos.PlaylistVideos;
import com.tu.media.login.FbLoginResultEvent;
import com.tu.event.login.LoginRequestEvent;
import com.tu.event.login.LogoutDoneEvent;
import com.tu.event.login.LogoutRequestEvent;
import com.tu.event.market.MarketOpenEvent;
import com.tu.event.market.MarketRedirectEvent;
import com.tu.media.misc.DoubleValueHolder;
import com.tu.media.misc.VideoHolderI;
import com.tu.event.player.PlayerBufferingEvent;
import com.tu.event.music.MusicCompleteEvent;
import com.tu.event.player.PlayerCuedEvent;
import com.tu.event.music.MusicPauseEvent;
import com.tu.event.music.MusicPlayingEvent;
import com.tu.event.player.PlayerReadyEvent;
import com.tu.event.music.MusicStopEvent;
import com.tu.media.misc.StringPair;
import com.tu.event.playmode.PlayModeChangeEvent;
import com.tu.media.favorite.PlaylistClickEvent;
import com.tu.event.radio.RadioRequestEvent;
import com.tu.event.radio.RadioUnlikeEvent;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.d.model.ChannelHolder;
import com.tu.event.search.SearchPlaylistHolder;
import com.tu.d.model.SectionInfo;
import com.tu.d.model.Sentinel;
import com.tu.d.model.Spacer;
import com.tu.d.model.Toggle;
import com.tu.d.subscription.SubArtistHolder;
import com.tu.d.subscription.SubPlaylistHolder;
import com.tu.event.video.VideoDeleteEvent;
import com.music.event.queue.PlaylistHolderH;
import com.tu.event.queue.ImportPlaylistEvent;
import com.music.event.queue.ContextVideo;
import com.music.event.queue.IntentHolder;
import com.music.event.queue.PlaylistListHolder;
import com.tu.facebook.FacebookLoginHelper;
import com.tu.facebook.user.LoginUserInfo;
import com.tu.floatview.FloatViewManager;
import com.tu.floatview.FloatingMode;
import com.tu.fragment.ArtistFragment;
import com.tu.fragment.ChannelFragment;
import com.tu.fragment.ChannelYTFragment;
import com.tu.fragment.DiscoveryFragment;
import com.tu.fragment.EditFragment;
import com.tu.fragment.LikedFragment;
import com.tu.fragment.MyArtistFragment;
import com.tu.fragment.MyPlayListsFragment;
import com.tu.fragment.MySpaceFragment;
import com.tu.fragment.PlaylistFragment;
import com.tu.fragment.PlaylistQueueFragment;
import com.tu.fragment.PlaylistYTFragment;
import com.tu.fragment.RadioFragment;
import com.tu.fragment.RecentPlaylistFragment;
import com.tu.fragment.UserListFragment;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.SubArtistOperator;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.net.callback.ResultListener;
import com.tu.net.model.Artist;
import com.tu.net.model.Channel;
import com.tu.net.model.RadioVideo;
import com.tu.net.request.LogRequest;
import com.tu.net.request.ShuffleVideosRequest;
import com.tu.net.result.RadioVideoResult;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;
import com.tu.sync.SyncManager;
import com.tu.ui.PlayingSwipeHelper;
import com.media.util.AppHelper;
import com.media.util.AppInfo;
import com.media.util.AppInit;
import com.media.util.CountryPicker;
import com.media.util.FeatureFlags;
import com.media.util.Logger;
import com.media.util.MainHandler;
import com.media.util.NetworkChecker;
import com.media.util.NumberFormatter;
import com.media.util.Prefs;
import com.media.util.RadioReporter;
import com.media.util.SearchSuggestionLoader;
import com.media.util.ShareHelper;
import com.media.util.StatusBarUtil;
import com.media.util.VideoQueue;
import com.media.util.VideoState;
import com.media.util.ViewUtils;
import com.media.util.YouTubeUtils;
import com.tu.loader.YouTubeClientHolder;
import com.tu.loader.PlaylistVideosLoader;
import com.tu.loader.PlaylistsLoader;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * The station played as radio. It is set by TYPE_TWO (radio) playback and cleared by TYPE_ONE
     * (playlist) playback. Comparing its id with the next playlist detects when a station ends.
     */
    private YouTubePlaylist radioPlaylist;
    /**
     * Counts tracks requested for the current station. RadioRequestEvent sets it to 1 for a new
     * station and adds 1 for the same one. PlaybackState reports it with LJ_RADIO_END_STATION and
     * resets it to 0 when the station ends.
     */
    private int radioCount = 0;
    // 视图转换用
    private PlayingSwipeHelper playingSwipeHelper;

    // 功能菜单列表
    private View selectedMenuView;
    /**
     * Rows whose selected state updateMenuSelection keeps in step with selectedMenuView. The
     * settings, share, logout and country rows are not in it, so updateMenuSelection leaves them
     * alone.
     */
    private List<View> menuViews;

    // header的menu视图
    private View headerView;
    private View unLoginView;
    private View loginView;
    private View logoutView;
    private View loginButtonView;

    private ImageView avatarImage;
    private TextView userNameText;
    private TextView userEmailText;

    private ViewGroup menuGroupOne;
    private ViewGroup menuGroupTwo;
    private ViewGroup menuGroupThree;
    private ViewGroup menuGroupFour;
    private ViewGroup menuGroupFive;
    private ViewGroup menuHistory;
    private ViewGroup menuMySpace;
    private ViewGroup menuDiscovery;
    private ViewGroup menuRadio;
    private ViewGroup menuArtist;
    private ViewGroup menuCountry;

    private TextView likedCountText;
    private TextView playlistsCountText;
    private TextView artistCountText;
    private TextView countryTextView;

    private ImageView countryImage;

    private ProgressDialog progressDialog;
    private NetworkChecker connectionChecker;

    /**
     * Play-time accounting. playStartTime is set on every PlayerPlayingEvent. Pause, buffer, cue,
     * stop and error events each add the whole seconds since then to playedSeconds; buffer and stop
     * add nothing after a pause, which already added them. The total is
     * reported and reset to 0 on the next PlayActionEvent. Example: playing at 10000 ms and paused
     * at 73500 ms adds 63, because integer division drops the half second.
     */
    private  long playStartTime = 0l;
    /**
     * Set when buffering starts. MusicPlayingEvent subtracts it from the start time to report
     * start-up time after a play action, or rebuffer time otherwise.
     */
    private  long bufferStartTime = 0l;
    private  long playedSeconds = 0l;
    /**
     * True from a play action (VideoHolderI) until the next MusicPlayingEvent. While it is set,
     * buffering adds no play time and showFloatingPlayer shows the loading state.
     */
    private boolean playActionPending = false;

    /**
     * Play actions since this activity was created. Once it reaches
     * FeatureFlags.RATE_US_PLAY_COUNT, every later action sets the rate-us flag and posts the
     * request again.
     */
    private int playCount =0;


    /**
     * Shared by the account chooser and the recoverable-auth intent, so both results go through
     * the same account branch of onActivityResult.
     */
    private int accountRequestCode = 123;
    /**
     * Null until onServiceConnected. Most handlers check it before using the service, and the
     * floating player is shown only once both it and youtubePlayerView are set.
     */
    private PlayService playService;
    private YoutubePlayerView youtubePlayerView;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @Bind(R.id.layout_playing_music_content)
    View mPlayingLayout;

    @Bind(R.id.navigation_view)
    NavigationView navigationView;


    /**
     * Receives the PlayService binder after bindPlayService. The same object is passed to
     * unbindService in onDestroy.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("mPlayServiceConnection onServiceConnected");
            // Requires the returned binder to be a PlayService.LocalBinder.
            PlayService.LocalBinder binder = (PlayService.LocalBinder) service;
            playService = binder.getService();
            // pass the service to swipe-helper
            playingSwipeHelper.setPlayService(playService);
            // set player view
            youtubePlayerView = playService.getPlayerView();

            // Both playService and youtubePlayerView are set at this point. A video or playlist
            // the service already holds can therefore reappear in the floating window.
            resumeFloatingPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("mPlayServiceConnection Disconnected");
        }
    };

    /**
     * Created lazily by chooseGoogleAccount and also stored in YouTubeClientHolder.
     * onActivityResult sets the chosen account on the holder's instance.
     */
    GoogleAccountCredential credential;


    /**
     * Shows the saved country in the drawer. "US" and "IN" get their own flag with the saved name;
     * any other code shows the world flag and the text Worldwide. Example: a saved "DE" displays
     * Worldwide. The work is queued on handler rather than run inline.
     */
    private void updateCountry() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String country = Prefs.getCountry();
                String countryCodeName = Prefs.getCountryName();
                int countryFlag;
                switch (country) {
                    case "US":
                        countryFlag = R.mipmap.country_us;
                        break;
                    case "IN":
                        countryFlag = R.mipmap.country_in;
                        break;
                    default:
                        countryFlag = R.mipmap.country_world;
                        countryCodeName = "Worldwide";
                        break;
                }

                countryTextView.setText(countryCodeName);
                countryImage.setImageResource(countryFlag);
            }
        });
    }


    private boolean searchOpen = false;


    /**
     * Creates the credential once, with profile and YouTube scopes, and shares it through
     * YouTubeClientHolder so the worker-thread loader uses the same instance. The result arrives
     * under accountRequestCode.
     */
    private void chooseGoogleAccount() {
        if (credential == null) {
            credential = GoogleAccountCredential.usingOAuth2(
                    YTApplication.getInstance(),
                    Arrays.asList("profile", "https://www.googleapis.com/auth/youtube"))
                    .setBackOff(new ExponentialBackOff());
            YouTubeClientHolder.setAccountCredential(credential);
        }
        // Reads the credential back from the holder, so the intent comes from whatever instance
        // the holder has.
        startActivityForResult(YouTubeClientHolder.getAccountCredential().newChooseAccountIntent(), accountRequestCode);
    }


    /**
     * Does nothing before initContent creates the dialog, or while the dialog is already showing,
     * so a second call has no extra effect.
     */
    private void showProgress() {
        if (progressDialog == null || progressDialog.isShowing()) return;
        progressDialog.show();
    }

    /**
     * The counterpart of showProgress. It is a no-op when the dialog is missing or already hidden,
     * so every result path may call it.
     */
    private void hideProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) return;
        progressDialog.dismiss();
    }

    /**
     * Fades the floating player to the panel's slide rate, but only while the window is up in
     * PLAYER mode. In other modes a swipe leaves the window's alpha unchanged.
     */
    private void onPlayingSwipe(int currentState, int targetState, float slideRate) {
        if (FloatViewManager.isShowing() && FloatViewManager.getCurrentMode() == FloatingMode.PLAYER) {
            FloatViewManager.setPlayerAlpha(slideRate);
        }
    }


    /**
     * The positive button goes through onLogoutClick, which posts LogoutRequestEvent instead of
     * logging out directly.
     */
    private void showLogoutDialog(Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.logout_dialog_title)
                .widgetColor(context.getResources().getColor(R.color.dialog_primary_color))
                .titleColor(context.getResources().getColor(R.color.dialog_title_color))
                .itemsColor(context.getResources().getColor(R.color.dialog_item_color))
                .positiveText(R.string.logout_dialog_positive_text)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onLogoutClick();
                    }
                })
                .negativeText(R.string.logout_dialog_negative_text)
                .show();
    }

    /**
     * Switches the header to the logged-in layout. A null avatar URL shows the default header
     * image. Otherwise Glide loads the avatar center-cropped into a circle, with the default image
     * as placeholder and full disk caching.
     */
    private void showLoginInfo(LoginUserInfo user) {

        unLoginView.setVisibility(View.GONE);
        // show avatar and user info
        loginView.setVisibility(View.VISIBLE);
        // show logout Button
        logoutView.setVisibility(View.VISIBLE);

        if (user.getUserAvatarUrl() != null) {
            Glide.with(avatarImage.getContext())
                    .load(user.getUserAvatarUrl())
                    .placeholder(R.mipmap.icon_default_header)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(avatarImage.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(R.mipmap.icon_default_header);
        }

        userNameText.setText(user.getUserName());
        userEmailText.setText(user.getUserEmail());

    }

    /**
     * Source type 0 is used for music and 1 for radio. The helper keeps it, and the completion and
     * error handlers read it back to choose between playNext and a new radio request. A floating
     * window is created only for a non-null video when none is showing.
     */
    private void handleVideoChange(YouTubeVideo video, int sourceType) {
        playingSwipeHelper.setVideo(video, sourceType);
        if (video != null && !FloatViewManager.isShowing()) {
            showFloatingPlayer();
        }
    }

    /**
     * Inserts the chosen playlists into the database on the calling thread, then loads their
     * videos with a loader.
     */
    private void importPlaylists(final List<YouTubePlaylist> playlists) {
        for (YouTubePlaylist playlist : playlists) {
            Logger.debug("add item pl :" + playlist.toString());
        }
        showProgress();
        // Inserts on the caller's thread before any load starts, so the playlists are stored even
        // if the video load returns nothing.
        YoutubePlayListOperator.getInstance().insertList(playlists);

        // The loader does its work in the background; the loader manager is called on the main thread.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // Loader id 1 is also used for the account playlist load in onActivityResult.
                // restartLoader replaces any previous loader with that id, and the old loader's
                // results are not delivered to the new callbacks.
                getSupportLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks() {
                    @Override
                    public Loader onCreateLoader(int i, Bundle bundle) {
                        // Takes the ids of the chosen playlists. Its result is read as a list of
                        // strings.
                        return new PlaylistVideosLoader(MainActivity.this, YouTubeUtils.playlistIds(playlists));
                    }

                    @Override
                    public void onLoadFinished(Loader loader, Object o) {
                        onLoadResult(loader, (List<String>) o);
                    }

                    public void onLoadResult(Loader<List<String>> loader, List<String> data) {
                        // A null or empty result is still tracked as LJ_MM_IMPORT_SUCCESS, with
                        // the label no data, and only hides the progress.
                        if (data == null || data.size() == 0) {
                            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_MM_IMPORT_SUCCESS", "no data");
                            hideProgress();
                            return;
                        }
                        // import successful
                        UserBehaviorAnalytics.getInstance().trackEvent("LJ_MM_IMPORT_SUCCESS");
                        Logger.debug(data.toString());
                        // onPlayListCollectionChangeEvent picks this up and refreshes the drawer's
                        // playlist and artist counts.
                        EventBus.getDefault().post(new PlaylistCollectionChangeEvent());

                        hideProgress();

                    }

                    @Override
                    public void onLoaderReset(Loader loader) {

                    }
                }).forceLoad();
            }
        });


    }

    // 初始化抽屉布局内容
    private void initContent() {

        // Created before anything can call showProgress. Until then showProgress and hideProgress
        // do nothing.
        progressDialog = new ProgressDialog(this);
        // 初始化默认显示的Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The home screen sits in fl_activity_content, outside the back stack. showFragment adds
        // other screens over it in content_layout, so popping them all reveals discovery again.
        transaction.replace(R.id.fl_activity_content, new DiscoveryFragment());
        transaction.commit();
        // Builds the drawer header. It also finds the count, login and country views that later
        // handlers write to.
        initNavigationHeader();


        // Created here, before onCreate calls bindPlayService, because onServiceConnected hands
        // the service to this helper.
        playingSwipeHelper = new PlayingSwipeHelper(this, null, 0);
        playingSwipeHelper.attachView(mPlayingLayout);
        playingSwipeHelper.setPositionListener(new PlayingSwipeHelper.PositionListener() {
            @Override
            public void onPositionChanged(int currentState, int targetState, float slideRate) {
                onPlayingSwipe(currentState, targetState, slideRate);
            }
        });

        SplashAd.loadAndShow(this);

        // login helper
        FacebookLoginHelper.init();
        // share helper
        ShareHelper.initFacebook(this);

        CountryPicker.init();
    }


    // 初始化侧边栏的内容
    private void initNavigationHeader() {


        // Inflated with the navigation view as parent for layout params but not attached. It is
        // added as a header at the end of this method.
        headerView = LayoutInflater.from(this).inflate(R.layout.navigation_header, navigationView, false);

        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_setting));
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_invite));
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_liked));
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_my_playlists));
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_logout));
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_country));

        // 发现
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_my_discovery));
        // 感兴趣的电台
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_my_radio));
        // 我的艺术家
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_my_artist));
        // 历史记录
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_history));
        // 我的空间
        ViewUtils.applyFont((TextView) headerView.findViewById(R.id.tv_my_space));



        likedCountText = (TextView) headerView.findViewById(R.id.tv_my_liked_count);
        playlistsCountText = (TextView) headerView.findViewById(R.id.tv_my_playlists_count);

        artistCountText = (TextView) headerView.findViewById(R.id.tv_my_artist_count);


        ViewUtils.applyFont(likedCountText);
        ViewUtils.applyFont(playlistsCountText);
        ViewUtils.applyFont(artistCountText);

        // The count views must be found before these refreshes, because the refreshes write into
        // them.
        refreshLikedCount();
        refreshPlaylistCount();
        refreshArtistCount();


        unLoginView = headerView.findViewById(R.id.rl_navigation_unLogin);
        loginView = headerView.findViewById(R.id.rl_navigation_Login);
        logoutView = headerView.findViewById(R.id.ll_navigation_logout_view);
        loginButtonView = headerView.findViewById(R.id.ll_navigation_login_view);

        avatarImage = (ImageView) headerView.findViewById(R.id.iv_navigation_user_avatar);
        userNameText = (TextView) headerView.findViewById(R.id.tv_navigation_text_user_name);
        userEmailText = (TextView) headerView.findViewById(R.id.tv_navigation_text_user_email);

        // The user saved by handleLogin decides the starting header. A null user gets the
        // logged-out layout.
        LoginUserInfo user = Prefs.getUser();
        if (user != null) {
            Logger.debug("Last login user info=" + user.toString());
            showLoginInfo(user);

        } else {
            Logger.debug("Last login user is Null");
            showUnloggedHeader();

        }

        menuGroupOne = (ViewGroup) headerView.findViewById(R.id.menu_1);
        menuGroupTwo = (ViewGroup) headerView.findViewById(R.id.menu_2);
        menuGroupThree = (ViewGroup) headerView.findViewById(R.id.menu_3);
        menuDiscovery = (ViewGroup) headerView.findViewById(R.id.menu_discovery);
        menuRadio = (ViewGroup) headerView.findViewById(R.id.menu_radio);
        menuArtist = (ViewGroup) headerView.findViewById(R.id.menu_artist);
        menuCountry = (ViewGroup) headerView.findViewById(R.id.menu_country);
        countryImage = (ImageView) headerView.findViewById(R.id.iv_country);
        countryTextView = (TextView) headerView.findViewById(R.id.tv_country);

        menuGroupFour = (ViewGroup) headerView.findViewById(R.id.menu_4);
        menuGroupFive = (ViewGroup) headerView.findViewById(R.id.menu_5);
        menuHistory = (ViewGroup) headerView.findViewById(R.id.menu_history);
        menuMySpace = (ViewGroup) headerView.findViewById(R.id.menu_my_space);


        // Discovery starts selected, matching the home fragment shown by initContent.
        selectedMenuView = menuDiscovery;
        menuViews = new ArrayList<>();
        menuViews.add(menuDiscovery);
        menuViews.add(menuRadio);
        menuViews.add(menuGroupFour);
        menuViews.add(menuGroupFive);
        menuViews.add(menuHistory);
        menuViews.add(menuArtist);
        menuViews.add(menuMySpace);

        updateMenuSelection();

        // menuGroupOne opens settings, menuGroupTwo shares the app and menuGroupThree asks to log
        // out. None of these three changes the menu selection.
        menuGroupOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                openSettings();

                drawerLayout.closeDrawers();

            }
        });


        menuGroupTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareApp(MainActivity.this);

                drawerLayout.closeDrawers();

            }
        });
        menuGroupThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.closeDrawers();
                showLogoutDialog(context);

            }
        });

        // Each content row closes the drawer, marks itself selected and then replaces the stacked
        // screens. Discovery only pops, because its screen is already underneath.
        menuGroupFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.closeDrawers();
                selectedMenuView = menuGroupFour;
                updateMenuSelection();
                showLiked();
            }
        });

        menuDiscovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                selectedMenuView = menuDiscovery;
                updateMenuSelection();
                showDiscovery();
            }
        });

        menuRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                selectedMenuView = menuRadio;
                updateMenuSelection();
                showRadio();
            }
        });

        menuArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                selectedMenuView = menuArtist;
                updateMenuSelection();
                showMyArtist();
            }
        });
        menuGroupFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                selectedMenuView = menuGroupFive;
                updateMenuSelection();
                showMyPlaylists();
            }
        });

        menuHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                selectedMenuView = menuHistory;
                updateMenuSelection();
                openRecentPlaylist("HISTORY_LIST");
            }
        });

        menuMySpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares its steps with LinkMyMusicClickEvent through onMySpaceClick.
                onMySpaceClick();
            }
        });

        // When a CountryHolder event arrives, onCountryChangedEvent redraws this row.
        menuCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                CountryPicker.show(MainActivity.this);


            }
        });
        // Draws the country row once now that its views are found.
        updateCountry();

        loginButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();

            }
        });

        navigationView.addHeaderView(headerView);
    }

    private void onMySpaceClick() {
        drawerLayout.closeDrawers();
        selectedMenuView = menuMySpace;
        updateMenuSelection();
        showMySpace();
    }

    /**
     * Shows the number of subscribed artists. It shows empty text instead of 0 when the list is
     * null or empty.
     */
    private void refreshArtistCount() {
        int subArtistSize = 0;
        List<SubArtist> subArtistList = SubArtistOperator.getInstance().loadAll();
        if (subArtistList != null && subArtistList.size() > 0) {
            subArtistSize = subArtistList.size();
            artistCountText.setText(subArtistSize + "");
        } else {
            artistCountText.setText("");
        }
    }

    /**
     * Counts playlists the user created plus subscribed ones. Each subscription becomes a
     * YouTubePlaylist marked not user-created and is appended to the first list. Example: 2
     * created and 3 subscribed show 5; none of either shows empty text.
     */
    private void refreshPlaylistCount() {

        int size = 0;
        List<YouTubePlaylist> myPlaylistList = YoutubePlayListOperator.getInstance().loadAll();
        List<SubPlaylist> subPlaylistList = SubPlayListOperator.getInstance().loadAll();

        for (SubPlaylist s : subPlaylistList) {
            if (s != null) {
                YouTubePlaylist youTubePlaylist = new YouTubePlaylist(s.getTitle(), s.getThumbnailURL(), s.getId(), s.getNumberOfVideos(), s.getSource());
                youTubePlaylist.setIsFromUserCreated(false);
                myPlaylistList.add(youTubePlaylist);
            }
        }
        if (myPlaylistList != null && myPlaylistList.size() > 0) {
            size = myPlaylistList.size();
            playlistsCountText.setText(size + "");
        } else {
            playlistsCountText.setText("");
        }
    }

    /**
     * Counts favorite videos, showing empty text instead of 0.
     */
    private void refreshLikedCount() {
        int size = 0;
        List<YouTubeVideo> favoriteList = YoutubeVideoOperator.getInstance().getAllFavorite();
        if (favoriteList != null && favoriteList.size() > 0) {
            size = favoriteList.size();
            likedCountText.setText(size + "");
        } else {
            likedCountText.setText("");
        }
    }


    /**
     * Posts LoginRequestEvent, which this activity handles in login().
     */
    private void onLoginClick() {
        Logger.debug("on click log in");
        EventBus.getDefault().post(new LoginRequestEvent());

    }

    /**
     * Handled in logout(), which clears the saved user and posts LogoutDoneEvent.
     */
    private void onLogoutClick() {

        Logger.debug("on click log out");
        EventBus.getDefault().post(new LogoutRequestEvent());
    }

    /**
     * Reverses showLoginInfo: shows the logged-out layout, hides the logout row and blanks the
     * name, email and avatar.
     */
    private void showUnloggedHeader() {
        unLoginView.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.GONE);
        logoutView.setVisibility(View.GONE);

        userNameText.setText("");
        userEmailText.setText("");
        avatarImage.setImageResource(R.mipmap.icon_default_header);
    }

    private void bindPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        // BIND_AUTO_CREATE creates the service if needed. The binding lasts until unbindService in
        // onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Called when the service connects and on every onResume. An existing window is moved back to
     * PLAYER mode: switchToPlayerMode is tried first, and switchMode is used only if the mode is
     * still different. With no window, one is shown only when the service has a current video or
     * playlist.
     */
    private void resumeFloatingPlayer() {
        if (FloatViewManager.isShowing()) {
            FloatViewManager.switchToPlayerMode();
            if (FloatViewManager.getCurrentMode() != FloatingMode.PLAYER)
                FloatViewManager.switchMode(getApplicationContext(), FloatingMode.PLAYER);
        } else {
            if (PlayService.getCurrentVideo() != null || PlayService.getPlaylist() != null) {
                showFloatingPlayer();
            }
        }
    }

    /**
     * Only while bound and showing, and only if not already SMALLWIN. LOCKSCREEN is left alone: this
     * activity stops after the lock-screen or power-save screen that set it has resumed. The
     * application context is used because the activity is stopping.
     */
    private void switchToSmallWindow() {
        if (playService != null && FloatViewManager.isShowing() && FloatViewManager.getCurrentMode() != FloatingMode.SMALLWIN
                && FloatViewManager.getCurrentMode() != FloatingMode.LOCKSCREEN) {
            FloatViewManager.switchMode(YTApplication.getInstance().getApplicationContext(), FloatingMode.SMALLWIN);
        }
    }

    /**
     * Does nothing until the service is bound and its player view is known. The window takes the
     * panel's slide rate as alpha and the service's listener. The panel shows a loading state if a
     * play action is still waiting to start.
     */
    private void showFloatingPlayer() {
        if (playService != null && youtubePlayerView != null) {
            FloatViewManager.show(getApplicationContext(), youtubePlayerView);
            FloatViewManager.setPlayerAlpha(playingSwipeHelper.getSlideRate());
            FloatViewManager.setFloatWindowListener(playService.floatViewListener);

            playingSwipeHelper.setViewVisible(true);
            playingSwipeHelper.setLoading(playActionPending);
        }
    }

    /**
     * True when the service is active and not locked. onStop uses it to shrink the floating window
     * only while playback continues outside the app.
     */
    private boolean isPlayingInBackground() {
        return playService != null && !playService.isLocked() && isServicePlaying();
    }


    private boolean isServicePlaying() {
        return playService != null && playService.isActive();
    }

    private void openSettings() {
        Intent intent = new Intent(this, com.tu.activity.SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Refreshes all three drawer counts on every SyncEvent. It then starts a sync on the sync
     * handler unless one is already running; the sync listener does nothing on any outcome.
     * Favorite, subscription and delete handlers post SyncEvent after their local writes.
     */
    @Subscribe
    public void OnSync(SyncEvent event) {
        refreshPlaylistCount();
        refreshArtistCount();
        refreshLikedCount();

        if (SyncManager.isSyncing()) return;

        MainHandler.getSyncHandler().post(new Runnable() {
            @Override
            public void run() {
                SyncManager.startSync(new SyncManager.SyncListener() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        });


    }


    /**
     * Registers a drawer listener whose callbacks only forward to the superclass, so drawer
     * movement adds no behavior here.
     */
    @Override
    protected void onStartPage() {
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });
    }


    /**
     * Stacks a screen: it hides whatever is in content_layout and adds the new fragment there, so
     * the hidden fragment keeps its views and state. The back stack entry is named by the
     * fragment's class, which popAllFragments relies on.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.content_layout);
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.add(R.id.content_layout, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    public void openChannel(ChannelBlock channelBlock) {
        showFragment(ChannelFragment.newInstance(channelBlock));
    }

    public void openUserPlaylist(YouTubePlaylist playlist) {
        showFragment(UserListFragment.newInstance(playlist));
    }

    public void openPlaylist(YouTubePlaylist playlist, String source) {
        showFragment(PlaylistFragment.newInstance(playlist, source));
    }

    public void openPlaylistQueue(YouTubePlaylist playlist, ArrayList<YouTubeVideo> videos) {
        showFragment(PlaylistQueueFragment.newInstance(playlist, videos));
    }

    public void openEditVideos(YouTubePlaylist playlist, List<YouTubeVideo> videos, String sourcePage) {
        showFragment(EditFragment.newInstance(playlist, videos, sourcePage));
    }

    /**
     * Follows the same steps as showFragment. commitAllowingStateLoss lets the commit go through
     * after the activity's state is saved instead of throwing; the change can then be lost if the
     * activity is recreated.
     */
    public void openArtist(Artist artist) {
        Fragment fragment = ArtistFragment.newInstance(artist);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.content_layout);
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.add(R.id.content_layout, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public void openYouTubeChannel(Channel channel, String fromPage) {
        showFragment(ChannelYTFragment.newInstance(channel, fromPage));
    }

    /**
     * Clears the stack first, so the new screen is the only entry. One back press then returns to
     * discovery with its menu row reselected.
     */
    public void openRecentPlaylist(String type) {
        Fragment fragment = RecentPlaylistFragment.newInstance(type);
        popAllFragments();
        showFragment(fragment);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    public void openYouTubePlaylist(YouTubePlaylist youTubePlaylist, String sourcePage) {
        showFragment(PlaylistYTFragment.newInstance(youTubePlaylist, sourcePage));
    }

    /**
     * Works like openArtist but is given only an id. It is used for playlists of kind
     * youtubeX#artist and for TextHolder events.
     */
    public void openArtistById(String id) {
        Fragment fragment = ArtistFragment.newInstance(id);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.content_layout);
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.add(R.id.content_layout, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }


    // 我的空间
    public void showMySpace() {
        // Top-level screens such as this one, liked, radio, my artist and my playlists clear the
        // stack before showing, so they do not pile up on each other.
        MySpaceFragment fragment = new MySpaceFragment();
        popAllFragments();
        showFragment(fragment);

    }

    // 我喜欢的
    public void showLiked() {
        LikedFragment fragment = LikedFragment.newInstance();
        popAllFragments();
        showFragment(fragment);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.debug(" keyEvent  ==" + event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }

    // 感兴趣的电台
    public void showRadio() {
        RadioFragment fragment = new RadioFragment();
        popAllFragments();
        showFragment(fragment);

    }

    // 刷新组件状态
    public void updateMenuSelection() {
        // Selects the one row equal to selectedMenuView and clears the rest. A selectedMenuView
        // that is not in the list leaves every row unselected.
        for (View itemView : menuViews) {
            if (itemView == selectedMenuView) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }

    // 发现
    public void showDiscovery() {
       // 首页默认就是发现页
        popAllFragments();

    }


    // 我的艺术家
    public void showMyArtist() {
        MyArtistFragment fragment = MyArtistFragment.newInstance();
        popAllFragments();
        showFragment(fragment);

    }

    @Subscribe
    public void handleLogin(FbLoginResultEvent event) {
        // Hides the progress shown by login() whatever the result. Only LOGIN_CODE_ONE saves the
        // user and updates the header.
        hideProgress();
        if (event.getCode() == FbLoginResultEvent.LOGIN_CODE_ONE) {
            Logger.debug(event.toString());
            LoginUserInfo user = new LoginUserInfo(event.getId(), event.getName(), event.getEmail(), event.getAvatarUrl(), "FACEBOOK");
            // Stored with the provider FACEBOOK. initNavigationHeader reads this user back at the
            // next creation to pick the header layout.
            Prefs.saveUser(user);
            Logger.debug("Login success:" + user.toString());

            showLoginInfo(user);

        } else if (event.getCode() == FbLoginResultEvent.LOGIN_CODE_TWO) {
            // login cancelled
        } else if (event.getCode() == FbLoginResultEvent.LOGIN_CODE_THREE) {
            // login error
        }
    }

    @Subscribe
    public void handleLogout(LogoutDoneEvent event) {
        showUnloggedHeader();
    }

    @Subscribe
    public void handleUserRecoverableAuthException(IntentHolder holder) {
        // Its result is handled by the account branch of onActivityResult. That branch restarts
        // the playlist load only if the returned extras carry a non-empty account name.
        startActivityForResult(holder.getIntent(), accountRequestCode);
    }

    // 我的播放列表
    public void showMyPlaylists() {
        MyPlayListsFragment fragment = MyPlayListsFragment.newInstance();
        popAllFragments();
        showFragment(fragment);
    }


    /**
     * 弹出所有的内容直到主页
     */

    public synchronized void popAllFragments() {
        try {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            Logger.info("Fragment " + "++++++++++++++++++++++++++++++++++Fragment回退栈数量：" + count);
            while (count > 0) {
                // Pops by the name of the bottom entry with POP_BACK_STACK_INCLUSIVE, which
                // removes the topmost entry with that name and everything above it. If the same
                // class name appears twice, the pop stops at the higher one, so the count is
                // re-read and the loop repeats until it is 0. An exception, for example when
                // popping after state is saved, is logged and ends the loop.
                FragmentManager.BackStackEntry entry1 = getSupportFragmentManager().getBackStackEntryAt(0);
                Logger.info("Fragment " + entry1.getName());
                getSupportFragmentManager().popBackStackImmediate(entry1.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                count = getSupportFragmentManager().getBackStackEntryCount();
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
        }
    }


    @Subscribe
    public void login(LoginRequestEvent event) {
        // The progress stays up until handleLogin receives the result.
        showProgress();
        FacebookLoginHelper.login(this);

    }

    @Subscribe
    public void logout(LogoutRequestEvent event) {
        // The saved user is cleared here. The header changes only when LogoutDoneEvent reaches
        // handleLogout.
        FacebookLoginHelper.logout();
        // clear user info
        Prefs.saveUser(null);

        EventBus.getDefault().post(new LogoutDoneEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook helper sees every result first, including account and voice results.
        FacebookLoginHelper.handleActivityResult(requestCode, resultCode, data);

        // Handles account chooser and recoverable-auth results. On RESULT_OK with a non-empty
        // account name, the name is set on the shared credential and PlaylistsLoader runs. Its
        // list is posted as PlaylistListHolder, whose handler hides the progress and shows the
        // choice dialog.
        if (requestCode == accountRequestCode) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    final String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (!TextUtils.isEmpty(accountName)) {
                        Logger.info(accountName);
                        // import playlist
                        showProgress();

                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                YouTubeClientHolder.getAccountCredential().setSelectedAccountName(accountName);

                                // Same loader id 1 as importPlaylists, so a later import replaces
                                // this loader with its own.
                                getSupportLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks() {
                                    @Override
                                    public Loader onCreateLoader(int i, Bundle bundle) {
                                        return new PlaylistsLoader(MainActivity.this);
                                    }

                                    @Override
                                    public void onLoadFinished(Loader loader, Object o) {
                                        onLoadResult(loader, (List<YouTubePlaylist>) o);
                                    }

                                    public void onLoadResult(Loader<List<YouTubePlaylist>> loader, List<YouTubePlaylist> data) {
                                        // A null list posts nothing, so the progress stays up.
                                        if (data == null) return;
                                        EventBus.getDefault().post(new PlaylistListHolder(data));
                                        Logger.debug(data.toString());
                                    }

                                    @Override
                                    public void onLoaderReset(Loader loader) {

                                    }
                                }).forceLoad();
                            }
                        });


                    }
                }


            } else {
                // A cancelled chooser hides the progress and is tracked as an import failure.
                hideProgress();
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_MM_IMPORT_FAILED", "no accountName maybe canceled by user");
            }
        }

        // Handles speech recognition results: tracking and setting SearchSource.VOICE happen
        // before the result code is checked.
        if (requestCode == 1234) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_CLICKVOICE", "VOICE");
            SearchSource.setSource(SearchSource.VOICE);
            if (resultCode == RESULT_OK) {
                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String text = results.get(0);
                if (!TextUtils.isEmpty(text)) {
                }

            }
        }
    }


    /**
     * Back handling, in order: close an open drawer; else pop the top stacked screen; else close
     * search; else move the task to the background. Example: with two stacked screens, the first
     * press pops one and keeps the selection, and the second pops the other and selects discovery.
     */
    @Override
    public void onBackPressed() {
        Logger.debug("onBackPressed");
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            // Posted on every back press that does more than close the drawer, before any pop.
            EventBus.getDefault().post(new Spacer());

            int entryCount = getSupportFragmentManager().getBackStackEntryCount();

            if (entryCount > 0) {
                FragmentManager.BackStackEntry backStackEntryAt = getSupportFragmentManager().getBackStackEntryAt(entryCount - 1);
                // Pops by entry id inclusive, which removes only the top entry.
                getSupportFragmentManager().popBackStackImmediate(backStackEntryAt.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // The last stacked screen is gone, so the home screen shows and its row is
                // reselected.
                if (entryCount == 1) {
                    selectedMenuView = menuDiscovery;
                    updateMenuSelection();
                }
            } else if (searchOpen) {
                searchOpen = false;
                EventBus.getDefault().post(new Sentinel());
            } else {
                // moveTaskToBack(false) acts only when this activity is the root of its task. The
                // activity is not finished, so its service binding remains.
                moveTaskToBack(false);
            }
        }
    }


    @Subscribe
    public void onClickChannelPlaylistItem(PlaylistHolderH event) {
        if (event.getPlaylist() != null) {
            YouTubePlaylist youTubePlaylist = event.getPlaylist();

            // Playlists of kind youtubeX#artist open as an artist by id. SEARCH playlists open as
            // YouTube playlists, and all others open as discovery playlists with two analytics
            // events.
            if (!TextUtils.isEmpty(youTubePlaylist.getKind()) && "youtubeX#artist".equals(youTubePlaylist.getKind())) {
                openArtistById(youTubePlaylist.getId());
            } else {
                if ("SEARCH".equals(youTubePlaylist.getSource())) {
                    openYouTubePlaylist(youTubePlaylist, "SEARCH");
                } else {
                    openPlaylist(youTubePlaylist, "DISCOVERY_PLAYLIST");
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_DISCOVERY_CLICKPL", youTubePlaylist.getTitle());
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKPL", "DISCOVERY");
                }
            }
        }
    }

    /**
     * Runs on the main thread because it works on the panel's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickDialogMenuPlayOrPause(PlayPauseEvent event) {
        if (playingSwipeHelper != null) {
            playingSwipeHelper.onPlayPauseClick();
        }
    }

    @Subscribe
    public void onClickLinkMyMusicEvent(LinkMyMusicClickEvent event) {
        // open My Space
        onMySpaceClick();
    }

    @Subscribe
    public void onCountryChangedEvent(CountryHolder holder) {
        updateCountry();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With readAgain false, the XML defaults are written only if they have not been applied
        // before, so values the user changed are kept.
        PreferenceManager.setDefaultValues(context, R.xml.preferences_settings, false);

        StatusBarUtil.setTranslucentStatusBar(this);
        setContentView(R.layout.activity_main);


        // Used by the PlaybackState and VideoOnlyHolder handlers to refuse playback while offline.
        connectionChecker = new NetworkChecker(this);

        // 初始化抽屉的内容
        initContent();



        // Bound last, because onServiceConnected uses playingSwipeHelper, which initContent has
        // just created.
        bindPlayService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate. onServiceDisconnected is not called for this
        // unbind.
        unbindService(serviceConnection);
    }

    @Subscribe
    public void onDiscoveryClickMore(ChannelBlockHolder holder) {
        if (holder != null && holder.getChannelBlock() != null) {
            openChannel(holder.getChannelBlock());
        }
    }

    @Subscribe
    public void onDiscoveryItemClick(PlaylistHolderC event) {

        // Routes like onClickChannelPlaylistItem, but without the SEARCH case.
        if (event != null && event.getPlaylist() != null) {
            YouTubePlaylist youTubePlaylist = event.getPlaylist();

            if (!TextUtils.isEmpty(youTubePlaylist.getKind()) && "youtubeX#artist".equals(youTubePlaylist.getKind())) {
                openArtistById(youTubePlaylist.getId());
            } else {
                openPlaylist(youTubePlaylist, "DISCOVERY_PLAYLIST");
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_DISCOVERY_CLICKPL", youTubePlaylist.getTitle());
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKPL", "DISCOVERY");
            }


        }
    }

    @Subscribe
    public void onEventMainThread(ArtistHolder event) {
        openArtist(event.getArtist());
    }

    @Subscribe
    public void onEventMainThread(AlbumHolder event) {
        openYouTubePlaylist(event.getPlaylist(), "ARTIST_ALBUMS");
    }

    @Subscribe
    public void onEventMainThread(TextHolder event) {
        openArtistById(event.getText());
    }

    /**
     * Stores the favorite flag. An unknown video is inserted with the flag set, and a stored one
     * has only its flag updated. A like is also reported as FA, together with a playlist object
     * holding only the video's playlist id, or null when the video has none.
     */
    @Subscribe
    public void onEventMainThread(VideoFavoriteState f) {
        if (f.getFavorite()) {
            if (f.getVideo() != null) {
                YouTubeVideo byId = YoutubeVideoOperator.getInstance().loadById(f.getVideo().getId());
                if (byId == null) {
                    YouTubeVideo youTubeVideo = f.getVideo();
                    youTubeVideo.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().insert(youTubeVideo);
                } else {
                    byId.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().update(byId);
                }

                YouTubeVideo videoTemp = f.getVideo();
                YouTubePlaylist navTemp = null;
                if (!TextUtils.isEmpty(videoTemp.getPlaylistId())) {
                    navTemp = new YouTubePlaylist();
                    navTemp.setId(videoTemp.getPlaylistId());
                }
                RadioReporter.reportPlay(videoTemp, navTemp, "FA");
            }
        } else {
            if (f.getVideo() != null) {
                YouTubeVideo byId = YoutubeVideoOperator.getInstance().loadById(f.getVideo().getId());
                if (byId == null) {
                    YouTubeVideo youTubeVideo = f.getVideo();
                    youTubeVideo.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().insert(youTubeVideo);
                } else {
                    byId.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().update(byId);
                }

            }
        }
        // After the write, this refreshes the liked count, bumps SYNC_OP_VERSION, updates the
        // panel's like state and posts SyncEvent. OnSync then refreshes the counts again and
        // starts a sync.
        refreshLikedCount();

        Prefs.incrementLong("SYNC_OP_VERSION");

        if (playingSwipeHelper != null) {
            playingSwipeHelper.refreshLikeState();
        }

        EventBus.getDefault().post(new SyncEvent());
    }

    @Subscribe
    public void onEventMainThread(PlayModeChangeEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.updatePlayModeIcon();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ImportPlaylistEvent event) {
        // First step of the import chain: account chooser, then PlaylistsLoader in
        // onActivityResult, then the choice dialog in the PlaylistListHolder handler, then
        // importPlaylists.
        chooseGoogleAccount();
    }

    @Subscribe
    public void onEventMainThread(PlaylistListHolder holder) {
        // A null list returns before hideProgress, so the progress from the account step stays up.
        if (holder.getPlaylists() == null) return;

        hideProgress();

        Logger.info(holder.getPlaylists().toString());
        if (holder.getPlaylists().size() == 0) {
            AppHelper.toast(R.string.playlilst_no_data);
            return;
        }
        Logger.debug("Load Playlist from yt");
        // The titles are built in the order of this copy, so dialog index i picks
        // playlists.get(i). Example: checking the first and third titles imports playlists 0 and
        // 2.
        final List<YouTubePlaylist> playlists = new ArrayList<>();
        playlists.addAll(holder.getPlaylists());

        List<String> ptitle = new ArrayList<>();

        for (YouTubePlaylist list : playlists) {
            Logger.debug("Name " + list.getTitle());
            ptitle.add(list.getTitle());
        }

        new MaterialDialog.Builder(context)
                .title(R.string.choose_playlist)
                .items(ptitle)
                .widgetColor(getResources().getColor(R.color.dialog_primary_color))
                .titleColor(getResources().getColor(R.color.dialog_content_color))
                .itemsColor(getResources().getColor(R.color.dialog_content_color))
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        List<YouTubePlaylist> temp = new ArrayList<>();
                        for (Integer i : which) {
                            temp.add(playlists.get(i));
                        }
                        // Confirming with nothing checked imports nothing.
                        if (temp.size() > 0) {
                            importPlaylists(temp);
                        }
                        return true;
                    }
                })
                .positiveText(R.string.choose_ok_text)
                .show();
    }

    @Subscribe
    public void onEventMainThread(ContextVideo event) {
        AppInfo.openVideo(event.getContext(), event.getVideo());
    }

    @Subscribe
    public void onEventMainThread(PlaybackState event) {
        // Main entry for loading videos into the service. When offline it shows the no-network
        // notice and changes nothing. Otherwise it records the playlist on the service, closes out
        // an ending radio station, updates radioPlaylist by type and hands the videos to
        // replaceVideos at the event's index.
        if (!connectionChecker.isConnected()) {
            connectionChecker.showNoNetwork();
            return;
        }
        List<YouTubeVideo> videos = event.getVideos();
        if (playService != null) {
            PlayService.setPlaylist(event.getPlaylist());
        }
        // A station ends when the new playlist is null or has a different id. Example: station A
        // reached radioCount 4 and the user starts playlist B, so LJ_RADIO_END_STATION is tracked
        // with A's title and value 4 and the count returns to 0. The same station id keeps
        // counting.
        if (radioPlaylist != null) {
            if (event.getPlaylist() == null) {
                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_RADIO_END_STATION", radioPlaylist.getTitle(), radioCount);
                radioCount = 0;

            } else if (!radioPlaylist.getId().equals(event.getPlaylist().getId())) {
                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_RADIO_END_STATION", radioPlaylist.getTitle(), radioCount);
                radioCount = 0;
            }
        }

        // TYPE_ONE (a playlist) clears the station and TYPE_TWO (radio) sets it. Any other type
        // leaves it as it was.
        if (event.getCount() == PlaybackState.TYPE_ONE) {
            radioPlaylist = null;
        } else if (event.getCount() == PlaybackState.TYPE_TWO) {
            radioPlaylist = event.getPlaylist();
        }

        // A null or empty list leaves the service's videos unchanged, but the playlist and radio
        // bookkeeping above still happen.
        if (videos != null && videos.size() > 0) {
            if (event.getPlaylist() != null) {
                for (YouTubeVideo youTubeVideo : videos) {
                    youTubeVideo.setPlaylistTitle(event.getPlaylist().getTitle());
                }
            }
            int position = event.getIndex();
            if (playService != null) {
                playService.replaceVideos(videos, position);
            }
        }

        // When a playlist starts while the service's current video still has radio parameters,
        // that video is reported with the current VideoState as its play type.
        if (event.getCount() == PlaybackState.TYPE_ONE && playService != null && PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getRadioVideoParam() != null) {
            String playType = VideoState.currentState();
            YouTubeVideo temp = PlayService.getCurrentVideo();
            YouTubePlaylist nav = null;
            if (event.getPlaylist() != null) {
                nav = event.getPlaylist();
            }

            if (temp != null) {
                RadioReporter.reportPlay(temp, nav, playType);

            }
        }

    }

    @Subscribe
    public void onEventMainThread(final VideoHolderI e) {
        Logger.info("PlayActionPlayEvent");
        // Marks a play action as pending until MusicPlayingEvent, so buffering in between adds no
        // play time.
        playActionPending = true;
        playingSwipeHelper.setLoading(true);

        // Taken before the post, so the previous stretch is measured up to this event and not up
        // to when the runnable runs.
        final long startTime = System.currentTimeMillis();

        playCount++;

        // Checked on every action, so from the threshold onward each action sets the flag and
        // posts RateUsShowEvent again.
        if(playCount >= FeatureFlags.RATE_US_PLAY_COUNT){
            Prefs.putBoolean2("rate_us_should_shown", true);
            EventBus.getDefault().post(new RateUsShowEvent());
        }

        AppInit.onPlay();

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (playingSwipeHelper != null) {
                    YouTubeVideo currentVideo = PlayService.getCurrentVideo();
                    if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getSourcePage())) {
                        Logger.info("LJ_ "  + currentVideo.getSourcePage());
                        // p时间大于0载统计
                        if(PlayService.getCurrentState()==YoutubePlayerView.STATE.PLAYING) {
                            playedSeconds += (startTime - playStartTime) / 1000;
                        }
                        // Reports the tally under a label chosen by source page, mostly the page
                        // name itself. DISCOVERY_PLAYLIST becomes DISCOVERY_PL, MM_PLAYLIST
                        // becomes MM_PL, FAVORITE becomes MM_FAVORITE and PLAYING_LIST becomes
                        // PLAYER. DISCOVERY_PLAYLIST_SEE_MORE and unlisted pages report nothing.
                        // Example: 45 seconds on a FAVORITE video sends LJ_PLAYER_OVER,
                        // MM_FAVORITE, 45.
                        if (playedSeconds > 0) {
                            if (currentVideo.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "DISCOVERY_PL", playedSeconds);

                            } else if (currentVideo.getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                            } else if (currentVideo.getSourcePage().equals("RADIO")) {
                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "RADIO", playedSeconds);

                            } else if (currentVideo.getSourcePage().equals("MM_HISTORY")) {

                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "MM_HISTORY", playedSeconds);

                            } else if (currentVideo.getSourcePage().equals("MM_PLAYLIST")) {

                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "MM_PL", playedSeconds);

                            } else if (currentVideo.getSourcePage().equals("HISTORY_LIST")) {

                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "HISTORY_LIST", playedSeconds);

                            } else if (currentVideo.getSourcePage().equals("FAVORITE")) {

                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "MM_FAVORITE", playedSeconds);

                            } else if (currentVideo.getSourcePage().equals("SEARCH")) {

                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "SEARCH", playedSeconds);

                            } else if (currentVideo.getSourcePage().equals("ARTIST_TOPTRACKS")) {

                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "ARTIST_TOPTRACKS", playedSeconds);

                            } else if (currentVideo.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {

                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "ARTIST_POPULAR_VIDEOS", playedSeconds);

                            } else if (currentVideo.getSourcePage().equals("ARTIST_ALBUMS")) {

                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "ARTIST_ALBUMS", playedSeconds);

                            }
                            else if (currentVideo.getSourcePage().equals("PLAYING_LIST")) {
                                UserBehaviorAnalytics.getInstance().trackEventValue("LJ_PLAYER_OVER", "PLAYER", playedSeconds);

                            }
                        }
                    }
                }



                YouTubeVideo video = e.getVideo();
                if (video != null) {

                   // Radio videos go to the panel as source type 1; music and every other type go
                   // as 0.
                   if(video.getVideoType() == YouTubeVideo.VIDEO_TYPE_MUSIC){
                       handleVideoChange(video, 0);

                   }else if(video.getVideoType() == YouTubeVideo.VIDEO_TYPE_RADIO){
                       handleVideoChange(video, 1);

                   }else {
                       handleVideoChange(video, 0);
                   }
                    playingSwipeHelper.onPlayerPreparing();
                }
                // The tally restarts at 0 for the new video, whether or not it was reported.
                playedSeconds = 0;
            }
        });
    }

    @Subscribe
    public void onEventMainThread(PlayerBufferingEvent e) {
        Logger.info("buffering");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Adds play time only for running playback. A pending play action has already
                // settled its time, and a pause already added it. Example: playing from 20000 ms
                // and buffering at 27900 ms adds 7.
                if(!playActionPending && !wasPaused){
                    playedSeconds += (System.currentTimeMillis() - playStartTime) / 1000;
                }
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onBufferingStart();
                }
                UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_BUFFERING");
                // Start point for the begin time or rebuffer time that MusicPlayingEvent reports.
                bufferStartTime = System.currentTimeMillis();

            }
        });
    }

    @Subscribe
    public void onEventMainThread(MusicCompleteEvent e) {
        Logger.info("complete");
        handler.post(new Runnable() {
            @Override public void run() {
                VideoState.setBuffering(true);
                // Source type 0 plays the next queued video, and 1 asks for more radio from the
                // current playlist. Any other value falls back to playNext.
                if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getSourceType() == 0) {
                    playService.playNext();
                } else if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getSourceType() == 1) {
                    EventBus.getDefault().post(new RadioRequestEvent(PlayService.getPlaylist()));
                } else {
                    Logger.info("default next");
                    playService.playNext();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(PlayerCuedEvent e) {
        Logger.info("cued");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cueing ends a play stretch, so the time since playStartTime is added.
                playedSeconds += (System.currentTimeMillis() - playStartTime) / 1000;
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onPlayerPreparing();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final DoubleValueHolder e) {

            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playingSwipeHelper != null) {
                        playingSwipeHelper.updateProgress(e.getValue());
                    }
                }
            });
    }

    @Subscribe
    public void onEventMainThread(final StringPair e) {
        Logger.info("error");
        // An error ends the play stretch: the elapsed seconds are added, the failure is tracked
        // with e.getFirst() as label, and a video_play_fail log built from both values is sent.
        playedSeconds += (System.currentTimeMillis() - playStartTime) / 1000;

        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_FAILED", e.getFirst());

        LogRequest request = new LogRequest();
        request.setKey("video_play_fail");
        request.setLog(LogRequest.buildVideoMessage(e.getSecond(), e.getFirst()));
        request.execute();

        this.handler.post(new Runnable() {
            @Override public void run() {
                YouTubeVideo video = null;

                // Only a radio video is passed to the ERR report; for other videos the report gets
                // null.
                if (PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getRadioVideoParam() != null) {
                    video = PlayService.getCurrentVideo();
                }

                RadioReporter.reportPlay(video, PlayService.getPlaylist(), "ERR");

                // With a single queued video there is nothing to skip to: radio asks for more
                // tracks, and other sources show a toast and set the panel idle. With more videos
                // it moves on as it does after a completed video.
                if (playService.getVideoQueue().size() == 1) {
                    // Only one in the queue

                    if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getSourceType() == 1) {
                        EventBus.getDefault().post(new RadioRequestEvent(PlayService.getPlaylist()));

                    } else {
                        Toast.makeText(MainActivity.this, "Load Video Error", Toast.LENGTH_LONG).show();
                        handler.post(new Runnable() {
                            @Override public void run() {

                                if (playingSwipeHelper != null) {
                                    playingSwipeHelper.onPlayerIdle();

                                }
                            }
                        });
                    }
                } else {
                    if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getSourceType() == 0) {
                        playService.playNext();
                    } else if (playService != null && playingSwipeHelper != null && playingSwipeHelper.getSourceType() == 1) {
                        EventBus.getDefault().post(new RadioRequestEvent(PlayService.getPlaylist()));
                    } else {
                        Logger.info("default next");
                        playService.playNext();
                    }
                }
            }
        });
    }

    /**
     * Set by MusicPauseEvent and cleared by the next MusicPlayingEvent. While it is set, buffering
     * and stop add no play time because the pause already added it, and resuming reports no
     * rebuffer time.
     */
    private boolean wasPaused = false;

    @Subscribe
    public void onEventMainThread(MusicPauseEvent e) {
        Logger.info("paused");
        handler.post(new Runnable() {
            @Override
            public void run() {
                wasPaused = true;
                playedSeconds += (System.currentTimeMillis() - playStartTime) / 1000;
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onPlayerPaused();
                }
            }


        });

    }

    @Subscribe
    public void onEventMainThread(MusicPlayingEvent e) {
        Logger.info("playing");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every playing stretch restarts the clock, so the tally sums the stretches
                // between pauses, buffers, cues, stops and errors.
                playStartTime = System.currentTimeMillis();
                if (youtubePlayerView != null) {
                    playingSwipeHelper.onPlayerStarted();
                    youtubePlayerView.getAvailableQualityLevels();
                    youtubePlayerView.getPlaybackQuality();
                    long currentTime = System.currentTimeMillis();
                    // The first start after a play action reports LJ_PLAYER_BEGIN_TIME measured
                    // from bufferStartTime. Later starts report LJ_PLAYER_BUFFERING_TIME unless
                    // they follow a pause. Example: buffering at 5000 ms and playing at 6200 ms
                    // gives 1200 ms.
                    if(playActionPending){
                        playActionPending = false;
                        playingSwipeHelper.setLoading(false);
                        UserBehaviorAnalytics.getInstance().trackTiming("LJ_PLAYER_BEGIN_TIME", "LJ_PLAYER_BEGIN_TIME", currentTime - bufferStartTime);

                    }else {
                        if(!wasPaused) {
                            UserBehaviorAnalytics.getInstance().trackTiming("LJ_PLAYER_BUFFERING_TIME", "LJ_PLAYER_BUFFERING_TIME", currentTime - bufferStartTime);
                        }
                    }

                    wasPaused = false;

                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(PlayerReadyEvent e) {
        Logger.info("ready");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onLiveStreamStart();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MusicStopEvent e) {
        Logger.info("stopped");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playingSwipeHelper != null) {
                    playingSwipeHelper.onPlayerReset();
                    // Skipped after a pause, which already added the time. Time is added only when
                    // the panel exists.
                    if (!wasPaused) {
                        playedSeconds += (System.currentTimeMillis() - playStartTime) / 1000;
                    }
                }
            }
        });

    }

    @Subscribe
    public void onEventMainThread(VideoFavoriteHolder f) {
        // Stores the flag with the same steps as the VideoFavoriteState handler, but the version
        // is bumped first. A like is reported as L with the service's playlist, and the liked
        // count is refreshed after the panel.
        Prefs.incrementLong("SYNC_OP_VERSION");
        if (f.getFavorite()) {
            if (f.getVideo() != null) {
                YouTubeVideo byId = YoutubeVideoOperator.getInstance().loadById(f.getVideo().getId());
                if (byId == null) {
                    YouTubeVideo youTubeVideo = f.getVideo();
                    youTubeVideo.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().insert(youTubeVideo);
                } else {
                    byId.setIsFavorite(true);
                    YoutubeVideoOperator.getInstance().update(byId);
                }
                RadioReporter.reportPlay(f.getVideo(), PlayService.getPlaylist(), "L");
            }
        } else {
            if (f.getVideo() != null) {

                YouTubeVideo byId = YoutubeVideoOperator.getInstance().loadById(f.getVideo().getId());
                if (byId == null) {
                    YouTubeVideo youTubeVideo = f.getVideo();
                    youTubeVideo.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().insert(youTubeVideo);
                } else {
                    byId.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().update(byId);
                }


            }
        }
        if (playingSwipeHelper != null) {
            playingSwipeHelper.refreshLikeState();
        }

        refreshLikedCount();
        EventBus.getDefault().post(new SyncEvent());
    }

    @Subscribe
    public void onEventMainThread(RadioUnlikeEvent e) {
        Logger.info("radio unlike");
        // A disliked radio track is followed by a request for more tracks from the current
        // station.
        EventBus.getDefault().post(new RadioRequestEvent(PlayService.getPlaylist()));
    }

    @Subscribe
    public void onEventMainThread(final RadioRequestEvent f) {
        Logger.info("request Radio ");
        // Works in three stages: bookkeeping and a report while the service is bound; playing a
        // prefetched track from VideoQueue if one exists; otherwise fetching a new batch for the
        // event's playlist.
        if (playService != null) {

            if (f.getPlaylist() != null) {
                PlayService.setPlaylist(f.getPlaylist());

                // Counts requests per station: a new or different station id starts at 1, and the
                // same id adds 1. Example: three requests for station X in a row give 1, 2, 3, and
                // a following one for Y gives 1.
                if (radioPlaylist != null) {
                    if (!radioPlaylist.getId().equals(f.getPlaylist().getId())) {
                        radioCount = 1;

                    } else {
                        radioCount++;
                    }
                } else {
                    radioCount = 1;
                }
            }

            // Reports F with no video unless the current video is a radio one, in which case that
            // video and the VideoState are reported.
            String playType = "F";
            YouTubeVideo temp = null;
            if (PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getRadioVideoParam() != null) {
                playType = VideoState.currentState();
                temp = PlayService.getCurrentVideo();
            }
            YouTubePlaylist nav = null;
            if (f.getPlaylist() != null) {
                nav = f.getPlaylist();
            }
            RadioReporter.reportPlay(temp, nav, playType);

            // Ends the current track before the next one is chosen: pause when playing, stop when
            // buffering.
            if (PlayService.getCurrentState() == YoutubePlayerView.STATE.PLAYING) {
                playService.pause();
            } else if (PlayService.getCurrentState() == YoutubePlayerView.STATE.BUFFERING) {
                playService.stopPlayback();
            }

        }

        // A prefetched track plays at once as TYPE_TWO, with no network request, and the controls
        // are re-enabled.
        if (VideoQueue.size() > 0) {
            YouTubeVideo video = VideoQueue.pollVideo();
            ArrayList<YouTubeVideo> videos2 = new ArrayList<>();
            videos2.add(video);
            EventBus.getDefault().post(new PlaybackState(videos2, 0, f.getPlaylist(), PlaybackState.TYPE_TWO));
            playingSwipeHelper.setControlsEnabled(true);
            return;
        }
        // Controls stay disabled until the request below succeeds or fails. With no playlist and
        // an empty queue, nothing is requested.
        if (f.getPlaylist() != null) {
            playingSwipeHelper.setControlsEnabled(false);
        }

        ShuffleVideosRequest request = new ShuffleVideosRequest();
        if (f.getPlaylist() != null) {
            // Kind youtubeX#shuffleRandom asks for a non-station shuffle; any other kind asks for
            // a station by playlist id.
            if ("youtubeX#shuffleRandom".equals(f.getPlaylist().getKind())) {
                request.setStationChannel(false);
            } else {
                request.setStationChannel(true);

                request.setPlaylistId(f.getPlaylist().getId());

            }

            // Seeds the request with each non-empty field of the current radio video's parameters.
            if (playService != null && PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getRadioVideoParam() != null) {
                RadioVideo temp = PlayService.getCurrentVideo().getRadioVideoParam();
                if (!TextUtils.isEmpty(temp.getArtistNames())) {
                    request.setArtists(temp.getArtistNames());
                }

                if (!TextUtils.isEmpty(temp.getCid())) {
                    request.setCid(temp.getCid());
                }
                if (!TextUtils.isEmpty(temp.getGenre())) {
                    request.setGenre(temp.getGenre());
                }
                if (!TextUtils.isEmpty(temp.getPid())) {
                    request.setPid(temp.getPid());
                }
                if (!TextUtils.isEmpty(temp.getVid())) {
                    request.setVid(temp.getVid());
                }
            }

            request.loadShuffleVideos(new ResultListener<RadioVideoResult>() {
                @Override
                public void onSuccess(final RadioVideoResult result) {
                    playingSwipeHelper.setControlsEnabled(true);

                    // Builds the videos on the worker handler, which also reads each video's
                    // favorite flag from the database. It then returns to handler to start the
                    // first one.
                    MainHandler.getWorkerHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            List<String> videoIds = new ArrayList<>();

                            for (RadioVideo item : result.getItems()) {
                                YouTubeVideo video = new YouTubeVideo();
                                video.setId(item.getVid());
                                videoIds.add(item.getVid());
                                if (!TextUtils.isEmpty(item.getTitle())) {
                                    video.setTitle(item.getTitle());
                                }
                                video.setVideoType(YouTubeVideo.VIDEO_TYPE_RADIO);

                                YouTubeVideo temp = YoutubeVideoOperator.getInstance().loadById(video.getId());
                                if (temp != null) {
                                    video.setFavorite(temp.getIsFavorite());
                                }

                                video.setRadioVideoParam(item);
                                if (f.getPlaylist() != null && !TextUtils.isEmpty(f.getPlaylist().getTitle())) {

                                    video.setPlaylistTitle(f.getPlaylist().getTitle());
                                }else {

                                    video.setPlaylistTitle("");
                                }

                                if (item.getThumbnail() != null) {
                                    video.setThumbnailURL(item.getThumbnail().getDefaultThumbnail());
                                }
                                if (item.getStatisticInfo() != null) {

                                    video.setViewCount(NumberFormatter.format(item.getStatisticInfo().getView_ct()) + " views");
                                }
                                video.setSourcePage("RADIO");
                                // Every track is queued. The first is polled out below, and the
                                // rest wait for the next radio request.
                                VideoQueue.offerVideo(video);
                            }

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    YouTubeVideo video = VideoQueue.pollVideo();
                                    // An empty batch leaves nothing to play and shows a toast.
                                    if (video != null) {
                                        ArrayList<YouTubeVideo> videos = new ArrayList<>();
                                        videos.add(video);


                                        EventBus.getDefault().post(new PlaybackState(videos, 0, f.getPlaylist(), PlaybackState.TYPE_TWO));

                                    } else {
                                        Toast.makeText(MainActivity.this, "no radio avaliable ", Toast.LENGTH_SHORT).show();


                                    }

                                }
                            });
                        }
                    });
                }

                @Override
                public void onEmpty() {
                    playingSwipeHelper.setControlsEnabled(true);

                    Toast.makeText(MainActivity.this, "no data ", Toast.LENGTH_SHORT).show();
                    // retry, at most three times, while the requested station is still the current playlist
                    if (PlayService.getPlaylist() != null && PlayService.getPlaylist().getId() != null && f.getPlaylist() != null && f.getPlaylist().getId() != null && PlayService.getPlaylist().getId().equals(f.getPlaylist().getId()) && f.retries++ < 3) {

                        // The retry counter is checked last in the condition, so only requests
                        // that still match the current station use up a retry. Each re-post runs
                        // this whole handler again, so radioCount and the report step repeat.
                        EventBus.getDefault().post(f);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    playingSwipeHelper.setControlsEnabled(true);

                    Toast.makeText(MainActivity.this, "request failed " + msg, Toast.LENGTH_SHORT).show();
                    // retry, at most three times, while the requested station is still the current playlist
                    if (PlayService.getPlaylist() != null && PlayService.getPlaylist().getId() != null && f.getPlaylist() != null && f.getPlaylist().getId() != null && PlayService.getPlaylist().getId().equals(f.getPlaylist().getId()) && f.retries++ < 3) {

                        EventBus.getDefault().post(f);
                    }
                }
            });


        }
    }

    @Subscribe
    public void onEventMainThread(VideoOnlyHolder event) {
        if (!connectionChecker.isConnected()) {
            connectionChecker.showNoNetwork();
            return;
        }
        // Forwarded as a VideoHolder only while the floating window is showing; otherwise the
        // event is dropped after the network check.
        if (FloatViewManager.isShowing()) {
            VideoHolder holder = new VideoHolder();
            holder.setVideo(event.getVideo());
            EventBus.getDefault().post(holder);
        }
    }

    @Subscribe
    public void onEventMainThread(MarketOpenEvent event) {
        AppInfo.openMarket(this);
    }

    @Subscribe
    public void onEventMainThread(MarketRedirectEvent event) {
        AppInfo.openMarket(this);
    }

    @Subscribe
    public void onEventMainThread(ShowPlayingQueueEvent event) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                // The cast requires the service's queue to be an ArrayList.
                openPlaylistQueue(PlayService.getPlaylist(), (ArrayList<YouTubeVideo>) playService.getVideoQueue());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopPlayAllSelected(final PlaylistVideoSelection event) {
        // Tracks LJ_GENERAL_LOOPALL by the first video's source page; pages not listed are not
        // tracked.
        if (event.getVideos() != null && event.getVideos().size() > 0) {
            // 获取播放列表播放类型的第一个视频
            YouTubeVideo video = (YouTubeVideo) event.getVideos().get(0);
            if (!TextUtils.isEmpty(video.getSourcePage())) {
                Logger.info("LJ_GENERAL_LoopALL " + video.getSourcePage());
                if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_LOOPALL", "DISCOVERY_PLAYLIST");
                } else if (video.getSourcePage().equals("HISTORY_LIST")) {

                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_LOOPALL", "HISTORY_LIST");
                } else if (video.getSourcePage().equals("FAVORITE")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_LOOPALL", "FAVORITE");

                } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_LOOPALL", "ARTIST_ALBUMS");

                } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_LOOPALL", "ARTIST_POPULAR_VIDEOS");

                } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_LOOPALL", "ARTIST_TOPTRACKS");

                }
            }
        }
        // Saves LOOP mode and posts PlayModeChangeEvent before the TYPE_ONE PlaybackState, which
        // clears any radio station. These steps run even when there are no videos.
        Prefs.setPlayMode(PlayModeEnum.LOOP.getCode());
        EventBus.getDefault().post(new PlayModeChangeEvent());
        EventBus.getDefault().post(new PlaybackState(event.getVideos(), event.getIndex(), event.getPlaylist(), PlaybackState.TYPE_ONE));
    }

    @Subscribe
    public void onMainThread(SectionInfo event) {
        new SearchSuggestionLoader(SectionInfo.MAIN_TYPE).load(event.getTitle());
    }

    @Subscribe
    public void onPVDeleteEvent(VideoDeleteEvent event) {

        // A deleted video changes the synced data, so the version is bumped and a sync is
        // triggered.
        Prefs.incrementLong("SYNC_OP_VERSION");


        EventBus.getDefault().post(new SyncEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();

        FloatViewManager.updatePlayerPosition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayListCollectionChangeEvent(PlaylistCollectionChangeEvent event) {
        // Only the playlist and artist counts are refreshed here.
        refreshPlaylistCount();
        refreshArtistCount();
    }

    @Subscribe
    public void onRadioItemClick(PlaylistClickEvent f) {

        if (f != null && f.getPlaylist() != null) {
            YouTubePlaylist youTubePlaylist = f.getPlaylist();
            // 电台-启动进入私人电台流程

            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_DISCOVERY_CLICKPL", youTubePlaylist.getTitle());
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_RADIO_START_STATION", youTubePlaylist.getTitle());

            // Prepares the panel for radio. Source type 1 makes completion and errors request more
            // radio, and the controls stay disabled until the first request answers.
            if (playingSwipeHelper != null) {
                playingSwipeHelper.setPlayListTitle(youTubePlaylist.getTitle());
                playingSwipeHelper.setVideoTitle("");
                playingSwipeHelper.setSourceType(1);
                playingSwipeHelper.updatePlayModeButtons();
                playingSwipeHelper.setControlsEnabled(false);
                playingSwipeHelper.expandPlayer();
            }
            // tracks prefetched for the previous station are not this station's
            VideoQueue.queue.clear();
            EventBus.getDefault().post(new RadioRequestEvent(youTubePlaylist));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestEditVideos(PlaylistVideos event) {
        if (event != null && event.getVideos() != null && event.getVideos().size() > 0) {
            openEditVideos(event.getPlaylist(), event.getVideos(), event.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the floating window back to PLAYER mode after onStop shrank it.
        resumeFloatingPlayer();
    }

    @Subscribe
    public void onSearchChannelClick(ChannelHolder f) {
        openYouTubeChannel(f.getChannel(), "SEARCH");
    }

    @Subscribe
    public void onSearchFragmentStatusChange(Toggle event) {
        // Read by onBackPressed, which closes search before leaving the app.
        searchOpen = event.getEnabled();
    }

    @Subscribe
    public void onSearchPlaylistClick(SearchPlaylistHolder f) {
        openYouTubePlaylist(f.getPlaylist(), "SEARCH");
        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_CLICKPL", f.getPlaylist().getTitle());
    }

    @Subscribe
    public void onShowUserPlaylist(PlaylistHolder event) {
        if (event != null && event.getPlaylist() != null) {
            // User-created playlists open in UserListFragment. Others open as app playlists when
            // their source is lj and as YouTube playlists otherwise, both with MM_PLAYLIST as
            // source page.
            if (event.getPlaylist().getIsFromUserCreated()) {
                openUserPlaylist(event.getPlaylist());
            } else {
                if (event.getPlaylist().getSource() != null && event.getPlaylist().getSource().equals("lj")) {
                    openPlaylist(event.getPlaylist(), "MM_PLAYLIST");
                } else {
                    openYouTubePlaylist(event.getPlaylist(), "MM_PLAYLIST");

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShufflePlaybackAllSelected(PlaylistVideoPair event) {
        // Tracks LJ_GENERAL_SHUFFLEALL by the first video's source page, with MM_PLAYLIST sent as
        // MM_PL.
        if (event.getVideos() != null && event.getVideos().size() > 0) {
            YouTubeVideo video = (YouTubeVideo) event.getVideos().get(0);
            if (!TextUtils.isEmpty(video.getSourcePage())) {
                Logger.debug("LJ_GENERAL_SHUFFLEALL " + video.getSourcePage());
                if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_SHUFFLEALL", "DISCOVERY_PLAYLIST");
                } else if (video.getSourcePage().equals("HISTORY_LIST")) {

                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_SHUFFLEALL", "HISTORY_LIST");
                } else if (video.getSourcePage().equals("FAVORITE")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_SHUFFLEALL", "FAVORITE");

                } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_SHUFFLEALL", "ARTIST_ALBUMS");

                } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_SHUFFLEALL", "ARTIST_POPULAR_VIDEOS");

                } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_SHUFFLEALL", "ARTIST_TOPTRACKS");

                } else if (video.getSourcePage().equals("MM_PLAYLIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_SHUFFLEALL", "MM_PL");

                }
            }
        }
        Prefs.setPlayMode(PlayModeEnum.SHUFFLE.getCode());
        EventBus.getDefault().post(new PlayModeChangeEvent());
        // Starts at a random index from 0 to size minus 1; example: 5 videos start at one of 0 to
        // 4. Random.nextInt needs a positive bound, so this line needs at least one video.
        EventBus.getDefault().post(new PlaybackState(event.getVideos(), new Random().nextInt(event.getVideos().size()), event.getPlaylist(), PlaybackState.TYPE_ONE));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Shrinks the floating player only while playback continues in the background.
        if (isPlayingInBackground()) {
            switchToSmallWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionPlaylistEvent(SubArtistHolder event) {
        if (event == null || event.getArtist() == null) {
            return;
        }

        SubArtist artist = event.getArtist();

        // Updates, removes or adds the subscription. A stored artist is updated from the event
        // when selected and deleted when not. An unknown artist is inserted only when selected;
        // otherwise nothing changes.
        SubArtist subArtist = SubArtistOperator.getInstance().loadById(artist.getId());
        if (subArtist != null) {
            if (event.getSelected()) {
                subArtist.setTitle(artist.getTitle());
                subArtist.setNumberOfVideos(artist.getNumberOfVideos());
                subArtist.setThumbnailURL(artist.getThumbnailURL());
                SubArtistOperator.getInstance().update(subArtist);
            } else {
                SubArtistOperator.getInstance().delete(subArtist);
            }
        } else {
            if (event.getSelected()) {
                SubArtistOperator.getInstance().insert(artist);
            }
        }

        // PlaylistCollectionChangeEvent refreshes the artist count once more through
        // onPlayListCollectionChangeEvent.
        refreshArtistCount();
        EventBus.getDefault().post(new SyncEvent());
        EventBus.getDefault().post(new PlaylistCollectionChangeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionPlaylistEvent(SubPlaylistHolder event) {
        if (event == null || event.getPlaylist() == null) {
            return;
        }
        SubPlaylist playlist = event.getPlaylist();
        // Follows the same rules as the artist subscription, and an update also copies the source.
        SubPlaylist subPlaylist = SubPlayListOperator.getInstance().loadById(playlist.getId());
        if (subPlaylist != null) {
            if (event.getSelected()) {
                subPlaylist.setTitle(playlist.getTitle());
                subPlaylist.setNumberOfVideos(playlist.getNumberOfVideos());
                subPlaylist.setThumbnailURL(playlist.getThumbnailURL());
                subPlaylist.setSource(playlist.getSource());

                SubPlayListOperator.getInstance().update(subPlaylist);
            } else {
                SubPlayListOperator.getInstance().delete(subPlaylist);
            }
        } else {
            if (event.getSelected()) {
                SubPlayListOperator.getInstance().insert(playlist);
            }
        }

        refreshPlaylistCount();
        EventBus.getDefault().post(new SyncEvent());
        EventBus.getDefault().post(new PlaylistCollectionChangeEvent());
    }

}
