/*
 * Lists the stored artists and shows an empty-text view instead of the list when there are none.
 * The artists are loaded from storage in onCreate and reloaded on playlist-change and refresh
 * events. Each load is followed by updateView, which toggles visibility and hands the list to the
 * adapter created in initView.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.SubArtistAdapter;
import com.tu.event.PlaylistChangedEvent;
import com.tu.d.marker.Marker;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.operator.SubArtistOperator;

import java.util.ArrayList;
import java.util.List;

public class MyArtistFragment extends BaseFragment {

    @Bind(R.id.block_recyclerview_playlist)
    RecyclerView block_recyclerview_artist;
    @Bind(R.id.tv_fragment_text_nothing)
    TextView tvNothing;

    private SubArtistAdapter adapter;
    private List<SubArtist> artists = new ArrayList<>();


    public static MyArtistFragment newInstance() {
        return new MyArtistFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading here, before the views exist, lets initView show the list at once.
        loadArtists();
    }

    private void loadArtists() {
        // Replaces the list reference rather than refilling it, so the adapter only sees new data
        // through updateArtists.
        artists = SubArtistOperator.getInstance().loadAll();
    }

    /**
     * Needs the adapter from initView, so it must not run before that.
     */
    private void updateView() {
        if (artists.size() > 0) {
            block_recyclerview_artist.setVisibility(View.VISIBLE);
            tvNothing.setVisibility(View.GONE);
        } else {
            block_recyclerview_artist.setVisibility(View.GONE);
            tvNothing.setVisibility(View.VISIBLE);
        }
        adapter.updateArtists(artists);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_artist, container, false);
    }

    @Override
    protected void initView() {
        // The adapter is created before the first updateView, which passes it the artists loaded
        // in onCreate.
        adapter = new SubArtistAdapter("MM_PLAYLIST");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        block_recyclerview_artist.setLayoutManager(linearLayoutManager);
        block_recyclerview_artist.setAdapter(adapter);
        updateView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handlePlaylistChange(PlaylistChangedEvent event) {
        loadArtists();
        updateView();
    }

    @Override
    public void onPostRefreshDataEvent(Marker event) {
        super.onPostRefreshDataEvent(event);
        loadArtists();
        updateView();
    }
}
