package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.rebuild.entity.Credentials;
import com.lannolia.sdk.rebuild.prize.bean.PriceInfo;
import com.lannolia.sdk.rebuild.prize.bean.PrizeExtra;

import org.json.JSONObject;

/**
 * Points (积分), gold (米粒) and their histories for the logged-in account, and the about page.
 */
public class PrizeApi {

    /**
     * → {"point", "golds", "continuous_checkin_days"}
     */
    public static void loadPoints(Context context, ApiCallback callback) {
        Api.get(context, "api/points", Api.params(), null, Api.OBJECT, callback);
    }

    /**
     * → {"point", "golds"}
     */
    public static void loadGolds(Context context, ApiCallback callback) {
        Api.get(context, "api/golds", Api.params(), null, Api.OBJECT, callback);
    }

    /**
     * → List of PriceInfo (source, time, count, money), PagedRequest.PER_PAGE a page.
     */
    public static void loadGoldDetails(Context context, int page, ApiCallback callback) {
        Api.get(context, "api/golds/details", Api.params("page", String.valueOf(page), "per_page",
                String.valueOf(PagedRequest.PER_PAGE)), null, Api.list(new Api.ItemParser() {
            @Override
            public Object parse(JSONObject item) {
                PriceInfo info = new PriceInfo();
                info.setSource(item.optString("source"));
                info.setTime(item.optString("time"));
                info.setCount(item.optInt("count"));
                info.setMoney(item.optDouble("money"));
                return info;
            }
        }), callback);
    }

    /**
     * → List of PrizeExtra (title, subtitle, note).
     */
    public static void loadPointHistory(Context context, int page, ApiCallback callback) {
        Api.get(context, "api/points/history", Api.params("page", String.valueOf(page), "per_page",
                String.valueOf(PagedRequest.PER_PAGE)), null, Api.list(new Api.ItemParser() {
            @Override
            public Object parse(JSONObject item) {
                PrizeExtra extra = new PrizeExtra();
                extra.setTitle(item.optString("title"));
                extra.setSubtitle(item.optString("subtitle"));
                extra.setNote(item.optString("note"));
                return extra;
            }
        }), callback);
    }

    /**
     * The sample app's demo account → Credentials.
     */
    public static void loadAbout(Context context, ApiCallback callback) {
        Api.get(context, "api/about", Api.params(), null, new Api.Parser() {
            @Override
            public Object parse(String body) throws Exception {
                JSONObject json = new JSONObject(body);
                Credentials credentials = new Credentials();
                credentials.setAccount(json.optString("account"));
                credentials.setPassword(json.optString("password"));
                credentials.setNickname(json.optString("nickname"));
                credentials.setIconUrl(json.optString("icon"));
                return credentials;
            }
        }, callback);
    }

    /**
     * The server's recharge page, opened in RunADActivity; it reports through GameObj.endPay.
     */
    public static String rechargeUrl(Context context) {
        return Api.serverUrl(context) + "pay/recharge";
    }

    /**
     * Reports a finished play's score → {"score", "best_score", "new_record", "message"}.
     */
    public static void submitScore(Context context, String gid, float score, ApiCallback callback) {
        Api.post(context, "api/games/" + gid + "/scores", Api.params("score", String.valueOf(score)), Api.OBJECT, callback);
    }
}
