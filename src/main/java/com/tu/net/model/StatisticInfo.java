/*
 * Carries the count figures for a video, with four counts kept as Strings and the view count as an
 * int, each behind a plain getter and setter.
 */
package com.tu.net.model;

import java.io.Serializable;

/**
 * StatisticInfo
 */
public class StatisticInfo implements Serializable {

	/**
	 * These fields are package-private, so other classes in com.tu.net.model can read or write
	 * them directly without the setters.
	 */
	String comment_ct;//评论次数
	String dislike_ct;//不喜欢人数
	String favorite_ct;//收藏人数
	String like_ct;//喜欢人数
	/**
	 * As an int, an unset view count reads as 0, while the String counts read as null.
	 */
	int view_ct;//播放次数

	public String getComment_ct() {
		return comment_ct;
	}

	public String getDislike_ct() {
		return dislike_ct;
	}

	public String getFavorite_ct() {
		return favorite_ct;
	}

	public String getLike_ct() {
		return like_ct;
	}

	public int getView_ct() {
		return view_ct;
	}

	public void setComment_ct(String comment_ct) {
		this.comment_ct = comment_ct;
	}

	public void setDislike_ct(String dislike_ct) {
		this.dislike_ct = dislike_ct;
	}

	public void setFavorite_ct(String favorite_ct) {
		this.favorite_ct = favorite_ct;
	}

	public void setLike_ct(String like_ct) {
		this.like_ct = like_ct;
	}

	public void setView_ct(int view_ct) {
		this.view_ct = view_ct;
	}

	@Override
	public String toString() {
		// view_ct is quoted like the String counts, so 12 prints as view_ct='12'.
		return "StatisticInfo{"
				+ "comment_ct='"
				+ comment_ct
				+ '\''
				+ ", dislike_ct='"
				+ dislike_ct
				+ '\''
				+ ", favorite_ct='"
				+ favorite_ct
				+ '\''
				+ ", like_ct='"
				+ like_ct
				+ '\''
				+ ", view_ct='"
				+ view_ct
				+ '\''
				+ '}';
	}
}
