/*
 * Shows a video list in the layout_playing layout, reusing the search-style views with the
 * spinner, retry text and pull-to-refresh switched off. Taps on an item and like toggles from the
 * list are forwarded as EventBus events rather than handled here. The host context is kept only
 * while attached, and only when it is a MainActivity.
 */
package com.tu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.activity.MainActivity;
import com.tu.event.VideoFavoriteState;
import com.tu.event.VideoOnlyHolder;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.listener.ItemListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayingFragment extends BaseFragment implements ItemListener<YouTubeVideo> {
    private Context hostActivity;

    @Bind(R.id.search_list_items)
    RecyclerView videosFoundListView;

    @Bind(R.id.tv_search_retry)
    TextView search_retry;

    @Bind(R.id.progress_bar_search)
    ProgressBar loadingProgressBar;
    private List<YouTubeVideo> videos = new ArrayList<>();

    @Override
    protected void initView() {
        //隐藏
        loadingProgressBar.setVisibility(View.GONE);
        search_retry.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves hostActivity null.
        if (context instanceof MainActivity) {
            hostActivity = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_playing, container, false);
        // Disables the swipe-to-refresh container so a pull gesture triggers no refresh.
        view.findViewById(R.id.search_swipe_to_refresh).setEnabled(false);
        return view;
    }

    @Override
    public void onItemAction(YouTubeVideo video, int position) {
        // The position is ignored; only the video is wrapped in a VideoOnlyHolder.
        EventBus.getDefault().post(new VideoOnlyHolder(video));
    }

    @Override
    public void onVideoAction(YouTubeVideo video, boolean isLike) {
        // Passes the new like state through unchanged with the video.
        EventBus.getDefault().post(new VideoFavoriteState(video, isLike));
    }

    @Override
    public void onTextAction(String text) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        hostActivity = null;
    }

}
