/*
 * Describes one image by url, width w and height h; unset sizes read as 0, and unlike Thumnails it
 * does not implement Serializable.
 */
package com.tu.net.model;

@SuppressWarnings("unused")
public class Thumnail {

	private String url;

	private int w;

	private int h;

	public int getH() {
		return h;
	}

	public String getUrl() {
		return url;
	}

	public int getW() {
		return w;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setW(int w) {
		this.w = w;
	}

	@Override
	public String toString() {
		return "Thumnail{" + "url='" + url + '\'' + ", w=" + w + ", h=" + h + '}';
	}
}
