/*
 * One social account entry: its unique id, whether the current user is bound to it, an avatar and
 * a type, all kept as strings.
 */
package com.elvalin.youandme.first.base.entity.out;

public class SocialList extends BaseInfo {
	/** 社交唯一标志 */
	private String socialUid;
	/** 我有没有绑定当前社交 0没有 1有 */
	private String bind;
	/** 社交头像 */
	private String face;
	private String socialType;

	/**
	 * bind is a string flag, so callers compare it against "0" or "1" rather than testing a
	 * boolean.
	 */
	public String getBind() {
		return bind;
	}

	public String getFace() {
		return face;
	}

	public String getSocialType() {
		return socialType;
	}

	public String getSocialUid() {
		return socialUid;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setSocialType(String socialType) {
		this.socialType = socialType;
	}

	public void setSocialUid(String socialUid) {
		this.socialUid = socialUid;
	}

}
