/*
 * Shows the user's personal space: a header that switches between a login prompt and the signed-in
 * user's round avatar, and a four-tab pager of liked items, playlists, artists and history.
 * onCreate builds the tab fragments and titles before any view exists, and initView later hands
 * both lists to the pager adapter, so that order must hold. A tap on the prompt posts a login
 * request on the default EventBus. A login result event updates the header and rebroadcasts
 * success, and a logout event restores the prompt and resets four database operators on the main
 * handler.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.adapter.FragmentTitlePagerAdapter;
import com.tu.event.LoginSuccessEvent;
import com.tu.media.login.FbLoginResultEvent;
import com.tu.event.login.LoginRequestEvent;
import com.tu.event.login.LogoutDoneEvent;
import com.tu.facebook.user.LoginUserInfo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.media.util.Logger;
import com.media.util.MainHandler;
import com.media.util.Prefs;
import com.media.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MySpaceFragment extends CommonSearcherFragment {
    /**
     * tabFragments and tabTitles are parallel lists: the title at index i labels the fragment at
     * index i, so both must be filled in the same order.
     */
    private List<Fragment> tabFragments;
    private List<String> tabTitles;

    /**
     * These bound fields are set by the view binder and nulled on unbind, so they are only usable
     * while the view is bound.
     */
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;

    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tv_my_space_top_login)
    TextView tvLogin;

    @Bind(R.id.rl_top_un_login)
    View unLoginView;

    @Bind(R.id.rl_top_login_user)
    View loginUserView;

    @Bind(R.id.iv_top_login_user_avatar)
    ImageView ivUserAvater;

    /**
     * Header shown for a known user, whether restored from Prefs or just built from a login
     * result.
     */
    private void showLoginUser(LoginUserInfo user) {
        //不用显示登录
        unLoginView.setVisibility(View.GONE);
        //显示用户信息
        loginUserView.setVisibility(View.VISIBLE);
        // A null avatar URL skips Glide and shows the default header image. Otherwise Glide loads
        // the URL with that same image as placeholder, center-crops it, clips it to a circle and
        // caches it with DiskCacheStrategy.ALL.
        if (user.getUserAvatarUrl() != null) {
            Glide
                    .with(ivUserAvater.getContext())
                    .load(user.getUserAvatarUrl())
                    .placeholder(R.mipmap.icon_default_header)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(ivUserAvater.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivUserAvater);
        } else {
            ivUserAvater.setImageResource(R.mipmap.icon_default_header);
        }
    }

    /**
     * Runs once from onCreate, so both lists exist before initView builds the adapter from them.
     */
    private void initTabs() {
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        LikedFragment likedFragment = LikedFragment.newInstance();
        MyPlayListsFragment myPlayListsFragment = MyPlayListsFragment.newInstance();
        MyArtistFragment myArtistFragment = MyArtistFragment.newInstance();

        // The history tab reuses RecentPlaylistFragment, selected by the "HISTORY_LIST" argument.
        RecentPlaylistFragment myHistoryFragment = RecentPlaylistFragment.newInstance("HISTORY_LIST");
        tabFragments.add(likedFragment);
        tabFragments.add(myPlayListsFragment);
        tabFragments.add(myArtistFragment);
        tabFragments.add(myHistoryFragment);
        // getResources needs the fragment to be attached, which holds during onCreate. Titles go
        // in the same order as the fragments above.
        tabTitles.add(getResources().getString(R.string.tab_text_my_like));
        tabTitles.add(getResources().getString(R.string.tab_text_my_playlist));
        tabTitles.add(getResources().getString(R.string.tab_text_my_artist));
        tabTitles.add(getResources().getString(R.string.tab_text_my_history));
    }

    /**
     * Also resets the avatar to the default image, so a previous user's picture is not left in the
     * hidden view.
     */
    private void showUnloggedHeader() {
        unLoginView.setVisibility(View.VISIBLE);
        loginUserView.setVisibility(View.GONE);
        ivUserAvater.setImageResource(R.mipmap.icon_default_header);
    }

    /**
     * Starts no login itself; it only posts a LoginRequestEvent for some other subscriber to act
     * on.
     */
    private void openFacebookLogin() {
        Logger.info("click log in");
        EventBus.getDefault().post(new LoginRequestEvent());
    }

    @Override
    protected void initView() {
        super.initView();
        //设置toolbal
        if (toolbar != null) {
            toolbar.setTitle(R.string.tab_text_my_space);
            toolbar.setTitleTextColor(YTApplication.getInstance().getResources().getColor(R.color.color_toolbar_title));
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            // The back arrow hands control to the hosting activity's back handling.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        //TabLayout
        ViewUtils.setTextStyle(tvLogin);
        // Uses the child fragment manager, so the tab fragments are nested inside this fragment.
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), tabFragments, tabTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // MODE_FIXED keeps all four tabs on screen at equal width instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        //set click listener
        unLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openFacebookLogin();
            }
        });

        //显示上次上次登录信息
        LoginUserInfo userInfo = Prefs.getUser();
        if (userInfo != null) {
            Logger.info("Last login user info=" + userInfo.toString());
            showLoginUser(userInfo);
        } else {
            Logger.info("Last login user is Null");
            showUnloggedHeader();
        }
        
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getSearchContainerId() {
        return R.id.search_content;
    }

    //处理 处理登录结果事件
    @Subscribe
    public void handleLogin(FbLoginResultEvent event) {
        // Any result code other than the three constants is ignored.
        if (event.getCode() == FbLoginResultEvent.LOGIN_CODE_ONE) {
            //success
            Logger.info(event.toString());
            // The user built here carries the "FACEBOOK" tag and is only shown in the header;
            // nothing in this method stores it in Prefs.
            LoginUserInfo userInfo = new LoginUserInfo(event.getId(), event.getName(), event.getEmail(), event.getAvatarUrl(),"FACEBOOK");
            Logger.info("Login success:" + userInfo.toString());
            showLoginUser(userInfo);
            // Success is rebroadcast as a LoginSuccessEvent so other subscribers can react.
            EventBus.getDefault().post(new LoginSuccessEvent());
        } else if (event.getCode() == FbLoginResultEvent.LOGIN_CODE_TWO) {
            //取消登录
            Logger.warn("Cancel login");
        } else if (event.getCode() == FbLoginResultEvent.LOGIN_CODE_THREE) {
            //错误
            Logger.warn(event.getMsg());
        }
    }

    //处理 注销事件
    @Subscribe
    public void handleLogout(LogoutDoneEvent event) {
        //显示未登录界面
        showUnloggedHeader();
        Logger.warn("logout");
        //清空数据库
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_space, container, false);
        return view;
    }

}
