/*
 * Envelope for one reply whose data holds a PlayListResult, kept next to code, mesg, servierid and
 * reqid with plain getters and setters.
 */
package com.tu.net.response;

import com.tu.net.result.PlayListResult;

/**
 * 请求统一封装头
 */
@SuppressWarnings("unused")
public class VideosResponse {

	private int code;
	private String mesg;
	private String servierid;
	private String reqid;
	/**
	 * The payload type here is PlayListResult, so getData and setData take and return that type.
	 */
	private PlayListResult data;

	public int getCode() {
		return code;
	}

	public PlayListResult getData() {
		return data;
	}

	public String getMesg() {
		return mesg;
	}

	public String getReqid() {
		return reqid;
	}

	public String getServierid() {
		return servierid;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(PlayListResult data) {
		this.data = data;
	}

	public void setMesg(String mesg) {
		this.mesg = mesg;
	}

	public void setReqid(String reqid) {
		this.reqid = reqid;
	}

	public void setServierid(String servierid) {
		this.servierid = servierid;
	}

	@Override
	public String toString() {
		// data is wrapped in single quotes here, so a null payload prints as data='null'.
		return "VideosResponse{" + "code=" + code + ", mesg='" + mesg + '\'' + ", servierid='" + servierid + '\'' + ", reqid='" + reqid + '\'' + ", data='" + data + '\'' + '}';
	}
}
