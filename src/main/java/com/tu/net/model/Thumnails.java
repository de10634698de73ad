/*
 * Wraps the single default image link of a video.
 */
package com.tu.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Thumnails implements Serializable{

	private static final long serialVersionUID = 15l;

	/**
	 * default is a Java keyword, so Gson maps the JSON key "default" onto this field; the getter
	 * and setter names play no part in that mapping.
	 */
	@SerializedName("default")
	private String thumnail;

	public String getDefaultThumbnail() {
		return thumnail;
	}

	public void setDefaultThumbnail(String thumnail) {
		this.thumnail = thumnail;
	}

	@Override
	public String toString() {
		return "Thumnails{" + "thumnail='" + thumnail + '\'' + '}';
	}
}
