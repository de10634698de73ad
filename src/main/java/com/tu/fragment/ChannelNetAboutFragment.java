/*
 * Shows a channel's description, video count and subscriber count, or a retry message when no
 * channel was supplied. newInstance sets the title and stores the Channel in the arguments under
 * "Channel". onCreate reads the channel back, and initView uses it to choose between the content
 * and the retry view.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.net.model.Channel;
import com.media.util.NumberFormatter;

public class ChannelNetAboutFragment extends BaseFragment {

    private Channel channel;

    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(R.id.tv_channel_about_content)
    TextView tvContent;
    @Bind(R.id.tv_channel_about_view_count)
    TextView tvViewCount;
    @Bind(R.id.tv_channel_about_sub)
    TextView tvSubCount;
    @Bind(R.id.nestedscrollview_about_content)
    View contentView;

    public ChannelNetAboutFragment() {
        // Required empty public constructor
    }

    public static ChannelNetAboutFragment newInstance(Channel channel,String title) {
        ChannelNetAboutFragment fragment = new ChannelNetAboutFragment();
        fragment.setTitle(title);
        Bundle b = new Bundle();
        b.putSerializable("Channel", channel);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initView() {

        // The progress bar is hidden in both branches, since this fragment loads nothing itself.
        pbLoading.setVisibility(View.GONE);

        if (channel != null) {
            tvRetry.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            tvContent.setText(channel.getDesc());
            // Each count is cast to int and formatted by NumberFormatter, then passed as the
            // format argument of its string resource.
            tvViewCount.setText(tvViewCount.getResources().getString(R.string.text_channel_videos_count, NumberFormatter.format((int) channel.getVideosCount())));
            tvSubCount.setText(tvSubCount.getResources().getString(R.string.text_channel_sub_count, NumberFormatter.format((int)channel.getSubscriberCount())));
        } else {
            // When no channel is present, for example because the arguments were missing, only the
            // retry text is visible.
            tvRetry.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            channel = (Channel) b.getSerializable("Channel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_channel_about, container, false);
    }
}
