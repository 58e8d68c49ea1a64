/*
 * Status entry for a live room: name, track id, owner, last upload id, end time, three integer
 * flags, a creation time, a time-zone difference and the received friend id.
 */
package com.elvalin.youandme.first.base.entity.out;

public class DStateList  extends   BaseInfo {

	public String dname;//	直播间名称
	public String pathid;//	轨迹ID
	public String owner;//	直播间拥有者
	/**
	 * Long rather than Integer, so upload ids beyond the int range fit.
	 */
	public Long uploadid;//	上次上传记录ID
	/**
	 * Integer times and flags stay null when not sent, which differs from a real 0.
	 */
	public Integer etime;//	结束时间

	public Integer cell;
	public Integer wifi;
	public Integer screen;

	public Integer crtime;

	public Integer utcdiff;//	时区差值
	public String recv;//	收到的好友ID

	public Integer getCell() {
		return cell;
	}

	public Integer getCrtime() {
		return crtime;
	}

	public String getDname() {
		return dname;
	}

	public Integer getEtime() {
		return etime;
	}

	public String getOwner() {
		return owner;
	}

	public String getPathid() {
		return pathid;
	}


	public String getRecv() {
		return recv;
	}

	public Integer getScreen() {
		return screen;
	}


	public Long getUploadid() {
		return uploadid;
	}

	public Integer getUtcdiff() {
		return utcdiff;
	}

	public Integer getWifi() {
		return wifi;
	}

	public void setCell(Integer cell) {
		this.cell = cell;
	}

	public void setCrtime(Integer crtime) {
		this.crtime = crtime;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public void setEtime(Integer etime) {
		this.etime = etime;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setPathid(String pathid) {
		this.pathid = pathid;
	}

	public void setRecv(String recv) {
		this.recv = recv;
	}


	public void setScreen(Integer screen) {
		this.screen = screen;
	}

	public void setUploadid(Long uploadid) {
		this.uploadid = uploadid;
	}

	public void setUtcdiff(Integer utcdiff) {
		this.utcdiff = utcdiff;
	}

	public void setWifi(Integer wifi) {
		this.wifi = wifi;
	}


}
