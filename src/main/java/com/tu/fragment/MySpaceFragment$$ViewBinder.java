/*
 * Connects MySpaceFragment's tab, pager, toolbar and login-header fields to views in the source
 * layout, on top of whatever the parent binder handles. bind lets the superclass bind its fields
 * first, then looks up each id and casts the view to the field's type. unbind clears the same
 * fields after the superclass clears its own, so the fragment holds no view references once it is
 * unbound.
 */
package com.tu.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class MySpaceFragment$$ViewBinder<T extends MySpaceFragment> extends CommonSearcherFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.mTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
    // The toolbar id comes from the Google Play services R class, not the app's R, so the layout's
    // toolbar must carry that id or this required lookup fails.
    target.toolbar = finder.castView((View) finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'"), com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    target.tvLogin = finder.castView((View) finder.findRequiredView(source, R.id.tv_my_space_top_login, "field 'tvLogin'"), R.id.tv_my_space_top_login, "field 'tvLogin'");
    // unLoginView and loginUserView are declared as plain View, so the found view is assigned
    // without castView.
    target.unLoginView = (View) finder.findRequiredView(source, R.id.rl_top_un_login, "field 'unLoginView'");
    target.loginUserView = (View) finder.findRequiredView(source, R.id.rl_top_login_user, "field 'loginUserView'");
    target.ivUserAvater = finder.castView((View) finder.findRequiredView(source, R.id.iv_top_login_user_avatar, "field 'ivUserAvater'"), R.id.iv_top_login_user_avatar, "field 'ivUserAvater'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTabLayout = null;
    target.mViewPager = null;
    target.toolbar = null;
    target.tvLogin = null;
    target.unLoginView = null;
    target.loginUserView = null;
    target.ivUserAvater = null;
  }
}
