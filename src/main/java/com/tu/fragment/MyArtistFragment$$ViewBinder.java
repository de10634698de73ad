/*
 * Wires the artist screen's list and empty text to its fields by id, and unbind clears both.
 */
package com.tu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class MyArtistFragment$$ViewBinder<T extends MyArtistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list field is bound to the playlist recycler id; findRequiredView fails with an error
    // naming the field if either id is absent from the layout.
    view = finder.findRequiredView(source, R.id.block_recyclerview_playlist, "field 'block_recyclerview_artist'");
    target.block_recyclerview_artist = finder.castView(view, R.id.block_recyclerview_playlist, "field 'block_recyclerview_artist'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_nothing, "field 'tvNothing'");
    target.tvNothing = finder.castView(view, R.id.tv_fragment_text_nothing, "field 'tvNothing'");
  }

  @Override public void unbind(T target) {
    target.block_recyclerview_artist = null;
    target.tvNothing = null;
  }
}
