/*
 * Lists channel search results in a RecyclerView. Each row shows a channel's thumbnail, title,
 * video count and subscriber count, and a tap posts a ChannelHolder for that channel on the
 * default EventBus. The adapter keeps its own copy of the channels, which setChannels replaces as
 * a whole, and each bind rebuilds one row from one Channel.
 */
package com.tu.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.snow.yt.free.music.R;
import com.tu.d.model.ChannelHolder;
import com.tu.net.model.Channel;
import com.media.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchChannelAdapter extends RecyclerView.Adapter<SearchChannelAdapter.ChannelViewHolder> {
  private List<Channel> channels = new ArrayList<Channel>();

  /**
   * The list is filled right away, so the item count is correct from construction on.
   */
  public SearchChannelAdapter(List<Channel> videos){
    setChannels(videos);
  }

  @Override public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View v = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.adapter_item_search_channel, viewGroup, false);
    ChannelViewHolder cvh = new ChannelViewHolder(v);
    return cvh;
  }

  @Override public void onBindViewHolder(ChannelViewHolder channelViewHolder, int i) {
    Channel channel = channels.get(i);
    channelViewHolder.bind(channel,i);
  }

  /**
   * Clears and refills the adapter's own list, then redraws all rows. Later changes to the
   * caller's list only appear after another call.
   */
  public void setChannels(List<Channel> channels) {
    this.channels.clear();
    this.channels.addAll(channels);
    notifyDataSetChanged();
  }

  @Override  public int getItemCount() {
    return channels.size();
  }

  class ChannelViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.iv_channel_playlist_cover) ImageView ivCover;
    @Bind(R.id.tv_channel_playlist_title) TextView tvTitle;
    @Bind(R.id.tv_channel_playlist_video_count) TextView tvVideo;
    @Bind(R.id.tv_channel_playlist_sub_count) TextView tvSubs;
    @Bind(R.id.bottom) View bottom;
    View rootView;

    public ChannelViewHolder(View rootView) {
      super(rootView);
      this.rootView = rootView;
      ButterKnife.bind(this, rootView);
    }

    public void bind(final Channel channel, int i) {
      // An empty or null thumbnail URL skips Glide and sets the default cover directly.
      if (!TextUtils.isEmpty(channel.getThumbnailURL())) {
        Glide.with(ivCover.getContext())
                .load(channel.getThumbnailURL())
                .placeholder(R.mipmap.default_cover_image)
                .centerCrop()
                .bitmapTransform(new Transformation[]{new CropSquareTransformation(rootView.getContext())})
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivCover);
      } else {
        ivCover.setImageResource(R.mipmap.default_cover_image);
      }
      tvTitle.setText(channel.getTitle());
      // Both counts are cast to int, formatted by NumberFormatter and placed into the matching
      // string resource's format.
      tvVideo.setText(tvVideo.getResources()
          .getString(R.string.text_channel_videos_count, NumberFormatter.format((int) channel.getVideosCount())));
      tvSubs.setText(tvSubs.getResources()
              .getString(R.string.text_channel_sub_count, NumberFormatter.format((int) channel.getSubscriberCount())));

      // The listener captures this row's channel, so it is replaced on every bind to follow the
      // row's current data.
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          EventBus.getDefault().post(new ChannelHolder(channel));
        }
      });
    }
  }
}
