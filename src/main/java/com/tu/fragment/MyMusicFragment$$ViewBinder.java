/*
 * Connects the view fields of MyMusicFragment to the views of its inflated layout through
 * ButterKnife, and detaches them again. bind looks up each view by resource id in source, failing
 * if it is absent, and casts it to the field's declared type. unbind sets those same fifteen
 * fields back to null. bind must therefore run on an inflated view before the fragment touches any
 * of these fields, and after unbind they cannot be used until they are bound again.
 */
package com.tu.fragment;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class MyMusicFragment$$ViewBinder<T extends MyMusicFragment> implements ButterKnife.ViewBinder<T> {

   /**
    * The quoted field description goes with each id so that a missing or wrongly typed view is
    * reported by field name. findRequiredView gives no null result, so every field is set once
    * this method returns.
    */
   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {

      target.nest_scroll = finder.castView(finder.findRequiredView(source, R.id.nest_scroll, "field 'nest_scroll'"),
         R.id.nest_scroll, "field 'nest_scroll'");
      target.block_more = finder.castView(finder.findRequiredView(source, R.id.block_more, "field 'block_more'"),
         R.id.block_more, "field 'block_more'");
      target.block_recyclerview = finder.castView(
         finder.findRequiredView(source, R.id.block_recyclerview, "field 'block_recyclerview'"),
         R.id.block_recyclerview, "field 'block_recyclerview'");
      target.block_nodata = finder.castView(
         finder.findRequiredView(source, R.id.block_nodata, "field 'block_nodata'"), R.id.block_nodata,
         "field 'block_nodata'");
      // These three fields, like divider and divider_artist, are declared as plain View, so the
      // found view is assigned without a castView step.
      target.loginView = finder.findRequiredView(source, R.id.rl_my_fragment_unLogin, "field 'loginView'");
      target.userInfoView = finder.findRequiredView(source, R.id.rl_my_fragment_Login, "field 'userInfoView'");
      target.loginBtn = finder.findRequiredView(source, R.id.ll_my_fragment_login_view, "field 'loginBtn'");
      target.ivAvatar =
         finder.castView(finder.findRequiredView(source, R.id.iv_my_fragment_user_avatar, "field 'ivAvatar'"),
            R.id.iv_my_fragment_user_avatar, "field 'ivAvatar'");
      target.tvUserName =
         finder.castView(finder.findRequiredView(source, R.id.tv_my_fragment_text_user_name, "field 'tvUserName'"),
            R.id.tv_my_fragment_text_user_name, "field 'tvUserName'");
      target.tvUserEmail =
         finder.castView(finder.findRequiredView(source, R.id.tv_my_fragment_text_user_email, "field 'tvUserEmail'"),
            R.id.tv_my_fragment_text_user_email, "field 'tvUserEmail'");
      target.block_recyclerview_playlist = finder.castView(
         finder.findRequiredView(source, R.id.block_recyclerview_playlist, "field 'block_recyclerview_playlist'"),
         R.id.block_recyclerview_playlist, "field 'block_recyclerview_playlist'");
      target.import_playlist = finder.castView(
         finder.findRequiredView(source, R.id.import_playlist, "field 'import_playlist'"), R.id.import_playlist,
         "field 'import_playlist'");
      target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
      target.block_recyclerview_artist = finder.castView(
         finder.findRequiredView(source, R.id.block_recyclerview_artist, "field 'block_recyclerview_artist'"),
         R.id.block_recyclerview_artist, "field 'block_recyclerview_artist'");
      target.divider_artist = finder.findRequiredView(source, R.id.divider_artist, "field 'divider_artist'");
   }

   /**
    * Clears every reference that bind set, so the fragment keeps no views from a destroyed layout.
    * This list must stay in step with bind whenever a field is added.
    */
   @Override
   public void unbind(T target) {

      target.nest_scroll = null;
      target.block_more = null;
      target.block_recyclerview = null;
      target.block_nodata = null;
      target.loginView = null;
      target.userInfoView = null;
      target.loginBtn = null;
      target.ivAvatar = null;
      target.tvUserName = null;
      target.tvUserEmail = null;
      target.block_recyclerview_playlist = null;
      target.import_playlist = null;
      target.divider = null;
      target.block_recyclerview_artist = null;
      target.divider_artist = null;
   }

}
