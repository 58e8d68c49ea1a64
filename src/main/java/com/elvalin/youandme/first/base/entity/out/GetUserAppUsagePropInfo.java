/*
 * Carries VIP and permission details: tips text, expiry, term info, prop type, pay channel,
 * remaining days, and a permission list kept as a raw JSON string. getListFromJSON turns such a
 * JSON array string into AppUsagePropList objects. It takes the string as an argument rather than
 * reading the list field, so a caller must pass it in, for example the value of getList().
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAppUsagePropInfo extends BaseInfo {
	/** 本列表左上角显示的内容 */
	public String tips;
	/** 权限描述列表json串，结构看AppUsagePropList */
	public String list;
	/** VIP过期时间 */
	public String expire;
	/** 白名单属性 */
	public String vipTermInfo;
	/** 当前白名单的类别 */
	public Integer propType;
	/** 支付渠道 */
    public String payChannel;
	/** 剩余天数 */
    public Integer days;

	public GetUserAppUsagePropInfo() {

	}

	public Integer getDays() {
		return days;
	}

	public String getExpire() {
		return expire;
	}

	public String getList() {
		return list;
	}

	/**
	 * Reads propid, name and price from each array element as strings and selected as an int. For
	 * [{"propid":"a","name":"b","price":"1","selected":1}], it returns one item with selected set
	 * to 1.
	 */
	public ArrayList<AppUsagePropList> getListFromJSON(String json) {
		ArrayList<AppUsagePropList> list = new ArrayList<AppUsagePropList>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length() ; i++ ) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AppUsagePropList data = new AppUsagePropList();
				data.propid = jsonObject.getString("propid");
				data.name = jsonObject.getString("name");
				data.price = jsonObject.getString("price");
				data.selected = jsonObject.getInt("selected");
				list.add(data);
			}
		} catch (JSONException e) {
			// On malformed JSON or a missing key, the exception is printed and the items parsed
			// before the failure are returned. The result may therefore be partial or empty, but
			// it is never null.
			e.printStackTrace();
		}
		return list;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public Integer getPropType() {
		return propType;
	}

	public String getTips() {
		return tips;
	}

	public String getVipTermInfo() {
		return vipTermInfo;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public void setList(String list) {
		this.list = list;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setPropType(Integer propType) {
		this.propType = propType;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setVipTermInfo(String vipTermInfo) {
		this.vipTermInfo = vipTermInfo;
	}

}
