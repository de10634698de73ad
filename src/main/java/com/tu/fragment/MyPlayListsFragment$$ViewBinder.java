/*
 * Binds the three view fields of MyPlayListsFragment through ButterKnife. bind finds the playlist
 * RecyclerView, the empty-state text and the import row by id in source and casts each one to its
 * field type. unbind nulls the same three fields. Binding must happen on the inflated layout
 * before the fragment uses these fields.
 */
package com.tu.fragment;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class MyPlayListsFragment$$ViewBinder<T extends MyPlayListsFragment> implements ButterKnife.ViewBinder<T> {

   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {

      target.mRecyclerView = finder.castView(
         finder.findRequiredView(source, R.id.block_recyclerview_playlist, "field 'mRecyclerView'"),
         R.id.block_recyclerview_playlist, "field 'mRecyclerView'");
      target.tvNothing =
         finder.castView(finder.findRequiredView(source, R.id.tv_fragment_text_nothing, "field 'tvNothing'"),
            R.id.tv_fragment_text_nothing, "field 'tvNothing'");
      target.import_playlist = finder.castView(
         finder.findRequiredView(source, R.id.import_playlist, "field 'import_playlist'"), R.id.import_playlist,
         "field 'import_playlist'");
   }

   @Override
   public void unbind(T target) {

      target.mRecyclerView = null;
      target.tvNothing = null;
      target.import_playlist = null;
   }

}
