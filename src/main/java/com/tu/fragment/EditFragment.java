/*
 * Lets the user remove videos from one list, either a user playlist or the liked videos, and then
 * save or undo. Two lists are kept: videos is the working copy the screen shows, and it shrinks as
 * rows are deleted, while keptVideos is the last saved state. Saving copies the working list into
 * keptVideos, then removes from storage whatever is stored for the list but missing from
 * keptVideos, and finally posts events so other screens reload. The list and toolbar are set up in
 * initView and the buttons are wired in initData, both hooks from BaseFragment.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.adapter.EditVideoAdapter;
import com.tu.event.PlaylistChangedEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.event.video.VideoDeleteEvent;
import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditFragment extends BaseFragment {
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView noData;

    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_playlist_content)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_save_edit)
    View btnSave;
    @Bind(R.id.btn_undo_edit)
    View btnUndo;

    // Last saved state; undo restores the shown list from it
    private List<YouTubeVideo> keptVideos = new ArrayList<>();
    /**
     * Working copy shown in the list; deletes shrink it, undo refills it from keptVideos, and save
     * copies it into keptVideos.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    private YouTubePlaylist playlist;
    /**
     * Only "TYPE_USER_LIST" and "TYPE_LIKE" have effects. Any other value leaves the title unset,
     * and save then only posts VideoDeleteEvent.
     */
    private String listType = "TYPE_USER_LIST";
    private EditVideoAdapter adapter;

    /**
     * The playlist and the type go into the arguments bundle; the videos are set directly on
     * fields and reloaded from storage when the fragment is recreated.
     */
    public static EditFragment newInstance(YouTubePlaylist playlist, List<YouTubeVideo> videos, String type) {
        EditFragment fg = new EditFragment();
        fg.setVideos(videos);
        fg.setListType(type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("YouTubePlaylist", playlist);
        bundle.putString("ListType", type);
        fg.setArguments(bundle);
        return fg;
    }

    /**
     * Copies the given videos into both lists and drops null entries, so the working copy and the
     * saved state start equal; the argument must not be null since it is iterated.
     */
    public void setVideos(List<YouTubeVideo> videos) {
        keptVideos.clear();
        this.videos.clear();
        for (YouTubeVideo v : videos) {
            if (v != null) {
                keptVideos.add(v);
                this.videos.add(v);
            }
        }
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            playlist = (YouTubePlaylist) bundle.getSerializable("YouTubePlaylist");
            if (bundle.containsKey("ListType")) {
                listType = bundle.getString("ListType");
            }
        }
        if (savedInstanceState != null) {
            // Recreation restores only the arguments, so the list is reloaded from storage in the
            // same two modes that save writes to; any other type keeps an empty list.
            if ("TYPE_USER_LIST".equals(listType) && playlist != null && playlist.getId() != null) {
                setVideos(PlayListVideoOperator.getInstance().loadByPLaylistId(playlist.getId()));
            } else if ("TYPE_LIKE".equals(listType)) {
                setVideos(YoutubeVideoOperator.getInstance().getAllFavorite());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_playlist, container, false);
    }

    @Override
    protected void initView() {

        if (toolbar != null) {
            // The title comes from the playlist in user-list mode and from a string resource in
            // like mode; the colour, back arrow and back navigation are set in every case.
            if ("TYPE_USER_LIST".equals(listType) && playlist != null) {
                toolbar.setTitle(playlist.getTitle());
            } else if ("TYPE_LIKE".equals(listType)) {
                toolbar.setTitle(R.string.tab_text_liked);
            }
            toolbar.setTitleTextColor(YTApplication.getInstance().getResources().getColor(R.color.color_toolbar_title));
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new EditVideoAdapter(videos);
        // A row's delete only removes the video from the working list; storage is untouched until
        // save, so undo can bring it back.
        adapter.setListener(new EditVideoAdapter.OnVideoDeleteListener() {
            @Override
            public void onVideoDelete(YouTubeVideo video) {
                if (videos.contains(video)) {
                    videos.remove(video);
                    adapter.notifyDataSetChanged();
                } else {
                    Logger.log("VideoList not contains:" + video);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        if (videos.size() > 0) {
            hideLoadingAndEmpty();
        } else {
            updateLoadingState(false);
        }
    }

    @Override
    protected void initData() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChanges();
            }
        });
        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoChanges();
            }
        });
    }

    /**
     * A non-empty list hides both indicators; for an empty list, isLoading picks the spinner
     * (true) or the empty text (false).
     */
    private void updateLoadingState(boolean isLoading) {
        if (videos.size() > 0) {
            hideLoadingAndEmpty();
        } else if (isLoading) {
            pbLoading.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }


    private void hideLoadingAndEmpty() {
        pbLoading.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the working list from the last saved state and refreshes the adapter if initView
     * has created it. Example: saved [A, B, C], the user deletes B, working [A, C]; undo gives [A,
     * B, C] again.
     */
    private void undoChanges() {
        videos.clear();
        for (YouTubeVideo v : keptVideos) {
            if (v != null) {
                videos.add(v);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void saveChanges() {
        // keptVideos must be updated before deleteRemovedVideos, which compares storage against
        // it; in the reverse order the videos just removed would still count as kept and stay in
        // storage.
        keptVideos.clear();
        for (YouTubeVideo v : videos) {
            if (v != null) {
                keptVideos.add(v);
            }
        }
        deleteRemovedVideos();
        // Events go out after storage is changed, so listeners that reload from storage find the
        // new state.
        postUpdateEvents();

    }

    private void postUpdateEvents() {
        // A user playlist without an id is logged and gets no change event; like mode posts a
        // favourite-state event with a null video and false.
        if ("TYPE_USER_LIST".equals(listType)) {
            if (playlist != null && playlist.getId() != null) {
                EventBus.getDefault().post(new PlaylistChangedEvent(playlist));
            } else {
                Logger.log("User create list == NULL");
            }
        } else if ("TYPE_LIKE".equals(listType)) {
            EventBus.getDefault().post(new VideoFavoriteState(null, false));
        }
    }

    // Removes from storage every video that is no longer in the saved list
    private void deleteRemovedVideos() {
        if ("TYPE_USER_LIST".equals(listType)) {
            if (playlist != null && playlist.getId() != null) {
                // Example: stored [A, B, C], saved [A, C]; only B fails the contains check, so its
                // playlist-video link is looked up by playlist id and video id and deleted if
                // found.
                for (YouTubeVideo source : PlayListVideoOperator.getInstance().loadByPLaylistId(playlist.getId())) {
                    if (!keptVideos.contains(source)) {
                        PlaylistVideo pv = PlayListVideoOperator.getInstance().loadByPLaylistIdAndVideoId(playlist.getId(), source.getId());
                        if (pv != null) {
                            PlayListVideoOperator.getInstance().delete(pv);
                        }
                    }
                }
            } else {
                Logger.log("User create list == NULL");
            }
        } else if ("TYPE_LIKE".equals(listType)) {
            // In like mode nothing is deleted: each favourite missing from the saved list is
            // marked not favourite and written back.
            for (YouTubeVideo source : YoutubeVideoOperator.getInstance().getAllFavorite()) {
                if (!keptVideos.contains(source)) {
                    source.setIsFavorite(false);
                    YoutubeVideoOperator.getInstance().update(source);
                }
            }
        }
        // Posted after either branch, including when the list type matches neither mode or the
        // playlist has no id.
        EventBus.getDefault().post(new VideoDeleteEvent());
    }
}
