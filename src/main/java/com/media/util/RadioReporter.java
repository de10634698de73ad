/*
 * Builds one radio play report from a video and an optional playlist and sends it with
 * reportRadio; a null video sends nothing, and any exception along the way is logged and
 * swallowed.
 */
package com.media.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.net.model.RadioVideo;
import com.tu.net.request.RadioReportRequest;

public class RadioReporter {

	public static void reportPlay(@NonNull YouTubeVideo video, YouTubePlaylist playlist, String type){
		try{
			RadioReportRequest radioReportRequest = new RadioReportRequest();

			// The station comes from the playlist kind when a playlist is given; without one a
			// fixed station string is used and no playlist id is set.
			if(playlist != null) {
				radioReportRequest.setStation(playlist.getKind());//唯一标识 station
				radioReportRequest.setPlaylistId(playlist.getId());
			}else{
				radioReportRequest.setStation("youtubeX#playlist");//唯一标识 station
			}

			if(!TextUtils.isEmpty(type)) {
				radioReportRequest.setType(type);
			}
			if(video != null) {
				RadioVideo radioVideo = video.getRadioVideoParam();
				// With radio metadata only its non-empty fields are copied, so a blank vid there
				// leaves vid unset; without metadata the video's own id is the only video field
				// sent.
				if (video.getRadioVideoParam() != null) {
					if(!TextUtils.isEmpty(radioVideo.getArtistNames())){
						radioReportRequest.setArtists(radioVideo.getArtistNames());
					}
					if(!TextUtils.isEmpty(radioVideo.getCid())){
						radioReportRequest.setCid(radioVideo.getCid());
					}
					if(!TextUtils.isEmpty(radioVideo.getGenre())){
						radioReportRequest.setGenre(radioVideo.getGenre());
					}
					if(!TextUtils.isEmpty(radioVideo.getPid())){
						radioReportRequest.setPid(radioVideo.getPid());
					}
					if(!TextUtils.isEmpty(radioVideo.getVid())){
						radioReportRequest.setVid(radioVideo.getVid());
					}
				} else {
					radioReportRequest.setVid(video.getId());
				}
				radioReportRequest.reportRadio();
			}
		}catch(Exception ex){
			Logger.debug(ex.getMessage(),ex);
		}
	}
}
