/*
 * Holds the account details from an outside social login: the account id, its source, a nickname
 * and a face value. The fields are private and reached only through the getters and setters, and
 * the names use camelCase (socialUid, socialFrom).
 */
package com.elvalin.youandme.first.base.entity.in;

public class UserLoginSocialParams2 extends BaseParams {

	//用户在第三方中的用户ID
	private String socialUid;
	//第三方的来源（Facebook、Twttier等）
	private String socialFrom;
	private String nickName;
	private String face;

	public String getFace() {
		return face;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSocialFrom() {
		return socialFrom;
	}

	public String getSocialUid() {
		return socialUid;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSocialFrom(String socialFrom) {
		this.socialFrom = socialFrom;
	}

	public void setSocialUid(String socialUid) {
		this.socialUid = socialUid;
	}
	//	            "socialUid": "第三方用户唯一号",
	//				"socialFrom": "第三方的来源（Facebook、Twttier等）"
}
