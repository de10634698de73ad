/*
 * Converts YouTube durations such as "PT13M1S" into clock text, joins video or playlist ids into
 * comma-separated strings, and opens a video in the YouTube app or a browser. The join helpers
 * share one pattern. Null ids are skipped, a comma follows each kept id, and the last comma is
 * removed. A list with no non-null ids gives null rather than "".
 */
package com.media.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.api.services.youtube.model.PlaylistItem;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.net.model.PlayListItem;

import java.util.ArrayList;
import java.util.List;

public class YouTubeUtils {

	/**
	 * Formats YouTube duration to readable format
     * 时长在接口下来的格式：如 PT8H8M8S PT8M8S PT8H8S PT8H8M PT8S PT8M PT8H
	 * 
	 * @param durationWithPT
	 *            ("PT13M1S")
	 * @return ("13:01")
	 */
	public static String formatDuration(String durationWithPT) {
	    // Picks one of seven branches by which of H, M and S appear, then cuts out the numbers
	    // between T and the unit letters. Minutes and seconds are padded to two digits, but the
	    // leading field is not: "PT1H2M3S" gives "1:02:03", "PT8H8S" gives "8:00:08" and "PT45S"
	    // gives "0:45". A string with none of H, M or S, such as "P1D", leaves "", and a null
	    // argument throws.
	    String formattedTime = new String();
	    if ((!durationWithPT.contains("H")) && (durationWithPT.contains("M")) && (durationWithPT.contains("S"))) {
            int firstIndex = durationWithPT.indexOf('T');
            String m = durationWithPT.substring(firstIndex + 1, durationWithPT.indexOf('M'));
            String s = durationWithPT.substring(durationWithPT.indexOf('M') + 1, durationWithPT.indexOf('S'));
            formattedTime = m + ":" + padTwoDigits(s);
        } else if((durationWithPT.contains("H")) && (!durationWithPT.contains("M")) && (durationWithPT.contains("S"))){
            int firstIndex = durationWithPT.indexOf('T');
            String h = durationWithPT.substring(firstIndex + 1, durationWithPT.indexOf('H'));
            String s = durationWithPT.substring(durationWithPT.indexOf('H') + 1, durationWithPT.indexOf('S'));
            formattedTime = h + ":" + "00" + ":" + padTwoDigits(s);
        } else if((durationWithPT.contains("H")) && (durationWithPT.contains("M")) && (!durationWithPT.contains("S"))){
            int firstIndex = durationWithPT.indexOf('T');
            String h = durationWithPT.substring(firstIndex + 1, durationWithPT.indexOf('H'));
            String m = durationWithPT.substring(durationWithPT.indexOf('H') + 1, durationWithPT.indexOf('M'));
            formattedTime = h + ":" + padTwoDigits(m) + ":" + "00";
        } else if((!durationWithPT.contains("H")) && (!durationWithPT.contains("M")) && (durationWithPT.contains("S"))){
            int firstIndex = durationWithPT.indexOf('T');
            String s = durationWithPT.substring(firstIndex + 1, durationWithPT.indexOf('S'));
            formattedTime = "0" + ":" + padTwoDigits(s);
        } else if((!durationWithPT.contains("H")) && (durationWithPT.contains("M")) && (!durationWithPT.contains("S"))){
            int firstIndex = durationWithPT.indexOf('T');
            String m = durationWithPT.substring(firstIndex + 1, durationWithPT.indexOf('M'));
            formattedTime = m + ":" + "00";
        } else if((durationWithPT.contains("H")) && (!durationWithPT.contains("M")) && (!durationWithPT.contains("S"))){
            int firstIndex = durationWithPT.indexOf('T');
            String h = durationWithPT.substring(firstIndex + 1, durationWithPT.indexOf('H'));
            formattedTime = h + ":" + "00" + ":" + "00";
        } else if((durationWithPT.contains("H")) && (durationWithPT.contains("M")) && (durationWithPT.contains("S"))){
            int firstIndex = durationWithPT.indexOf('T');
            String h = durationWithPT.substring(firstIndex + 1, durationWithPT.indexOf('H'));
            String m = durationWithPT.substring(durationWithPT.indexOf('H') + 1, durationWithPT.indexOf('M'));
            String s = durationWithPT.substring(durationWithPT.indexOf('M') + 1, durationWithPT.indexOf('S'));
            formattedTime = h + ":" + padTwoDigits(m) + ":" + padTwoDigits(s);
        }
		return formattedTime;
	}

	/**
	 * Pads only to two characters: "5" becomes "05", and longer values are returned unchanged.
	 */
	private static String padTwoDigits(String number) {
		return number.length() < 2 ? "0" + number : number;
	}

	public static String joinPlaylistItemIds(final List<PlaylistItem> playlistItems) {
		final StringBuilder buffer = new StringBuilder();
		for (final PlaylistItem playlistItem : playlistItems) {
			final String videoId = playlistItem.getContentDetails().getVideoId();
			if (videoId != null) {
				buffer.append(videoId);
				buffer.append(",");
			}
		}

		// The buffer ends with a comma whenever it is non-empty, so its last character is dropped.
		// Ids "a", null, "b" give "a,b", and an empty list or all-null ids give null.
		return buffer.length() == 0 ? null : buffer.toString().endsWith(",") ? buffer.deleteCharAt(buffer.length() - 1).toString() : buffer.toString();
	}

	public static void openInYoutube(final Context context,final String videoId) {
		// The app URI is tried first. Only an ActivityNotFoundException falls back to the web
		// page, and a failure there is logged and dropped.
		final Intent video = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
		final Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
		try {
			context.startActivity(video);
		} catch (final ActivityNotFoundException ae) {
			try {
				context.startActivity(browser);
			} catch (final Exception e) {
				Logger.debug(e.getMessage(), e);
			}
		}
	}

	/**
	 * Uses the same joining rule as joinPlaylistItemIds, but reads each id directly from the
	 * PlayListItem rather than from its content details.
	 */
	public static String joinPlayListItemIds(final List<PlayListItem> playlistItems) {
		final StringBuilder buffer = new StringBuilder();
		for (final PlayListItem playlistItem : playlistItems) {
			final String videoId = playlistItem.getVideoId();
			if (videoId != null) {
				buffer.append(videoId);
				buffer.append(",");
			}
		}

		return buffer.length() == 0 ? null : buffer.toString().endsWith(",") ? buffer.deleteCharAt(buffer.length() - 1).toString() : buffer.toString();
	}

	public static String joinVideoIds(final List<YouTubeVideo> videos) {
		final StringBuilder buffer = new StringBuilder();
		for (final YouTubeVideo video : videos) {
			final String videoId = video.getId();
			if (videoId != null) {
				buffer.append(videoId);
				buffer.append(",");
			}
		}

		return buffer.length() == 0 ? null : buffer.toString().endsWith(",") ? buffer.deleteCharAt(buffer.length() - 1).toString() : buffer.toString();
	}
	
	/**
	 * Keeps list order and drops null ids; an empty input gives an empty list, not null.
	 */
	public static List<String> playlistIds(final List<YouTubePlaylist> playlists) {
		final List<String> list = new ArrayList<String>();
		for (final YouTubePlaylist pl : playlists) {
			final String playlistId = pl.getId();
			if (playlistId != null) {
				list.add(playlistId);
			}
		}
		return list;
	}
	
	public static String joinPlaylistIds(final List<YouTubePlaylist> playlists) {
		final StringBuilder buffer = new StringBuilder();
		for (final YouTubePlaylist pl : playlists) {
			final String playlistId = pl.getId();
			if (playlistId != null) {
				buffer.append(playlistId);
				buffer.append(",");
			}
		}

		return buffer.length() == 0 ? null : buffer.toString().endsWith(",") ? buffer.deleteCharAt(buffer.length() - 1).toString() : buffer.toString();
	}
	
	/**
	 * Joins raw id strings with the same rule, keeping any duplicates.
	 */
	public static String joinIds(final List<String> youtubeIds) {
		final StringBuilder buffer = new StringBuilder();
		for (final String ytId : youtubeIds) {
			if (ytId != null) {
				buffer.append(ytId);
				buffer.append(",");
			}
		}

		return buffer.length() == 0 ? null : buffer.toString().endsWith(",") ? buffer.deleteCharAt(buffer.length() - 1).toString() : buffer.toString();
	}

}
