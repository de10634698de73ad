/*
 * Holds one video record as plain fields with getters and setters, nesting a StatisticInfo for its
 * counts and a Thumnails for its default image, while toString gives a one-line dump for logging.
 */
package com.tu.net.model;

import java.io.Serializable;

/**
 * Video model
 */
@SuppressWarnings("unused")
public class RadioVideo implements Serializable {

	private String vid;// 视频id

	private String title;// 视频标题

	private String artistNames;// 艺人名称

	/**
	 * Any field never set, cid included, stays null, and its getter returns that null unchanged.
	 */
	private String cid;

	private String pid;// 歌单id

	private String genre;// 风格标签

	/**
	 * Java serialization of a RadioVideo also writes this object and the thumbnail, so
	 * StatisticInfo and Thumnails must both keep implementing Serializable.
	 */
	private StatisticInfo statisticInfo;// 个数

	private Thumnails thumbnail;

	public String getArtistNames() {
		return artistNames;
	}

	public String getCid() {
		return cid;
	}

	public String getGenre() {
		return genre;
	}

	public String getPid() {
		return pid;
	}

	public StatisticInfo getStatisticInfo() {
		return statisticInfo;
	}

	public Thumnails getThumbnail() {
		return thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public String getVid() {
		return vid;
	}

	public void setArtistNames(String artistNames) {
		this.artistNames = artistNames;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setStatisticInfo(StatisticInfo statisticInfo) {
		this.statisticInfo = statisticInfo;
	}

	public void setThumbnail(Thumnails thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	@Override
	public String toString() {
		// Nested objects print through their own toString inside single quotes, and a null field
		// prints as the word null, e.g. statisticInfo='null'.
		return "RadioVideo{"
				+ "vid='"
				+ vid
				+ '\''
				+ ", title='"
				+ title
				+ '\''
				+ ", artistNames='"
				+ artistNames
				+ '\''
				+ ", cid='"
				+ cid
				+ '\''
				+ ", pid='"
				+ pid
				+ '\''
				+ ", genre='"
				+ genre
				+ '\''
				+ ", statisticInfo='"
				+ statisticInfo
				+ '\''
				+ ", thumbnail='"
				+ thumbnail
				+ '\''
				+ '}';
	}

}
