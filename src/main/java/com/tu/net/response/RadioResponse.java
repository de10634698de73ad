/*
 * Envelope for one reply, keeping code, mesg, servierid and reqid next to a RadioResult payload in
 * data, with plain getters and setters.
 */
package com.tu.net.response;

import com.tu.net.result.RadioResult;

/**
 * 请求统一封装头
 */
@SuppressWarnings("unused")
public class RadioResponse {

	private int code;
	private String mesg;
	private String servierid;
	private String reqid;
	/**
	 * Reads null until setData is called, and toString then shows data=null.
	 */
	private RadioResult data;

	public int getCode() {
		return code;
	}

	public RadioResult getData() {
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

	public void setData(RadioResult data) {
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
		// The four header fields print first, then the payload unquoted.
		return "RadioResponse{" + "code=" + code + ", mesg='" + mesg + '\'' + ", servierid='" + servierid + '\'' + ", reqid='" + reqid + '\'' + ", data=" + data + '}';
	}
}
