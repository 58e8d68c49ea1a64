/*
 * One marker job: marker id and name, a timestamp, a friend id and an action code, all strings.
 */
package com.elvalin.youandme.first.base.entity.out;

public class TigerLandMarkerJobList extends BaseInfo {
	public String markerID;
	public String markerName;
	public String timeStamp;
	public String friendID;
	public String action;//0代表删除，1代表刷新显示

	public String getMarkerID() {
		return markerID;
	}

	public void setMarkerID(String markerID) {
		this.markerID = markerID;
	}

	public String getMarkerName() {
		return markerName;
	}

	public void setMarkerName(String markerName) {
		this.markerName = markerName;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getFriendID() {
		return friendID;
	}

	public void setFriendID(String friendID) {
		this.friendID = friendID;
	}

	/**
	 * Overrides the BaseInfo accessor, so the action read and written is this class's own public
	 * field, which hides any field of that name in the base class.
	 */
	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String action) {
		this.action = action;
	}
	
	

}
