/*
 * Counts uses of a normal and a VIP location quota and decides whether one more use is allowed.
 * Each quota's limit comes from parallel lists of day thresholds and allowances, measured from a
 * first-launch time kept in LocationCache. The normal count resets every hour and the VIP count
 * every day, keyed by a formatted time token. Counts, tokens, the first time, the clock offset and
 * the cheat flag are persisted, so they survive restarts. refresh, called from the constructor,
 * swaps in server values asynchronously and compares the server clock with the device clock.
 */
package com.elvalin.youandme.util;

import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.WorkInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//定位权益计数器
public class WorkInfoQuota {

	
	static private WorkInfoQuota instance;
	static public WorkInfoQuota getInstance()
	{
		if (instance==null)
		{
			instance=new WorkInfoQuota();
		}
		return  instance;
	}
	
    /**
     * Parallel lists: allowance i applies while now is before firstInstallTime plus days i, so
     * each Inc list needs at least as many entries as its Days list.
     */
    private ArrayList<Integer> vipRangeDays,vipRangeInc,normalRangeDays,normalRangeInc;
    private long firstInstallTime=0,firstDiffTime=0;
    private boolean isCheat=false;

    private String normalToken="";
    private int normalCount=0;

    private String vipToken="";
    private int vipCount=0;
    
    /**
     * Returned unchanged until refresh reads viewRoadPathInc from the server response.
     */
    private int viewRoadPathInc = 99999999;

    public WorkInfoQuota()
    {
    	vipRangeDays=new ArrayList<>();
        vipRangeInc=new ArrayList<>();
        normalRangeDays=new ArrayList<>();
        normalRangeInc=new ArrayList<>();

        AppUtils.isEnabled();

        firstInstallTime= LocationCache.getLong("iy_app_group_values", "firstAppInstallTime", 0L,"global");
        // A stored 0 means no first time was saved yet, so the first construction records the
        // current time in seconds.
        if (firstInstallTime==0)
        {
            firstInstallTime= currentTimeSeconds();
            LocationCache.putLong("iy_app_group_values", "firstAppInstallTime", firstInstallTime,"global");
        }

        //默认设置
        vipRangeDays.add(7);
        // With these defaults a VIP user gets 5 uses a day for the first 7 days, 3 up to day 28
        // and 2 after that; normal users get 9999999 per hour in the first week, then 1.
        vipRangeDays.add(28);
        vipRangeDays.add(9999999);

        vipRangeInc.add(5);
        vipRangeInc.add(3);
        vipRangeInc.add(2);

        normalRangeDays.add(7);
        normalRangeDays.add(9999999);

        normalRangeInc.add(9999999);
        normalRangeInc.add(1);

        vipToken= LocationCache.getString("iy_app_group_values", "limitVipToken","", "global");
        vipCount=LocationCache.getInt("iy_app_group_values", "limitVipInc", 0,"global");

        normalToken= LocationCache.getString("iy_app_group_values", "limitNormalToken","", "global");
        normalCount=LocationCache.getInt("iy_app_group_values", "limitNormalInc", 0,"global");

        firstDiffTime= LocationCache.getLong("iy_app_group_values", "firstDiffTime", 0L,"global");
        // refresh only ever writes 1 here, so once set this flag makes isVipQuotaAvailable return
        // false on every later launch.
        isCheat= LocationCache.getInt("iy_app_group_values", "isCheat", 0,"global")==1;

         // The request is asynchronous, so the defaults above apply until a successful response
         // replaces them.
         refresh();
    }
    private int getNormalRangeInc()
    {
        for (int i=0;i<normalRangeDays.size();i++) {
            // Thresholds are days converted to seconds: for 7 days the end is firstInstallTime +
            // 604800, so three days in (259200 s) the first allowance is returned; past every
            // threshold the result is 0, meaning no uses.
            long endDate = firstInstallTime + normalRangeDays.get(i) * 24 * 3600;
            if (currentTimeSeconds() < endDate) {
                return normalRangeInc.get(i);
            }
        }
        return 0;
    }

    private long currentTimeSeconds()
    {
        return new Date().getTime()/1000;
    }

    private int getVipRangeInc()
    {
        for (int i=0;i<vipRangeDays.size();i++) {
            long endDate = firstInstallTime + vipRangeDays.get(i) * 24 * 3600;
            if (currentTimeSeconds() < endDate) {
                return vipRangeInc.get(i);
            }
        }
        return 0;
    }

    private void incNormalCount()
    {
        // The cap matches the largest default allowance, so the count never passes 9999999.
        if (normalCount>=9999999) return;
        normalCount++;
        LocationCache.putString("iy_app_group_values", "limitNormalToken",normalToken,"global");
        LocationCache.putInt("iy_app_group_values", "limitNormalInc",normalCount,"global");
    }

    private void incVipCount()
    {
        LocationCache.putString("iy_app_group_values", "limitVipToken",vipToken,"global");
        if (vipCount>=9999999) return;
        vipCount++;
        LocationCache.putInt("iy_app_group_values", "limitVipInc",vipCount,"global");
    }

    public boolean isNormalQuotaAvailable()
    {
        // The free period and the locRealTime preference both bypass counting, and the hourly
        // reset is skipped in those cases.
        if (UserDefault.instance().isUserPastPeriod() == UserDefault.AppVersionState.FreePeroid)
        {
            return true;
        }
        if (AppPrefs.getInstance().getBoolean("locRealTime", false))
        {
            return true;
        }
        resetNormalQuotaIfNeeded();
        // The reset runs first so a new hour starts from zero; e.g. after the first week, one use
        // this hour makes 1 < 1 false until the hour token changes.
        return normalCount<getNormalRangeInc();
    }

    public boolean isVipQuotaAvailable()
    {
        if (isCheat) return  false;
        resetVipQuotaIfNeeded();
        return vipCount<getVipRangeInc();
    }
    
    public int getViewRoadPathInc(){
        return viewRoadPathInc;
    }

    /**
     * Checking availability does not consume anything; callers must report each use here for the
     * count to grow.
     */
    public void onNormalUsed()
    {
        incNormalCount();
    }

    public void onVipUsed()
    {
        incVipCount();
    }

    public void refresh()
    {
        //发起网络请求
        ApiClient apiClient = new ApiClient(true);
        // On failure nothing is changed, so the current lists and viewRoadPathInc stay in use.
        apiClient.request(new BaseParams(), WorkInfo.class, null, false, "Setting/workInfo", new RequestListener() {
            @Override
            public void onFailed(Throwable exception, String arg1, ApiClient apiClient) {
                super.onFailed(exception, arg1, apiClient);

            }

            @Override
            public void onSucc(BaseInfo response) {
                super.onSucc(response);
                WorkInfo workInfo = (WorkInfo) response;

                try {
                    JSONObject workInfoObject= new JSONObject(workInfo.getWorkInfo());
                    JSONArray vipRangeDaysJson=workInfoObject.getJSONArray("vipRangeDays");
                    JSONArray vipRangeIncJson=workInfoObject.getJSONArray("vipRangeInc");
                    JSONArray normalRangeDaysJson=workInfoObject.getJSONArray("normalRangeDays");
                    JSONArray normalRangeIncJson=workInfoObject.getJSONArray("normalRangeInc");

                    long svrTime = workInfoObject.getLong("svrTime");
                    // The lists are cleared only after all four arrays and svrTime were found, so
                    // a response missing any of them leaves the old values intact.
                    vipRangeDays.clear();
                    vipRangeInc.clear();
                    normalRangeDays.clear();
                    normalRangeInc.clear();



                    // diff is the device-to-server clock gap in seconds; the first response stores
                    // it, and later ones flag cheating when the gap moves by more than 300 s, e.g.
                    // stored 10 and new 400 gives 390.
                    long diff = Math.abs(svrTime-currentTimeSeconds());
                    if (firstDiffTime!=0)
                    {
                        //超过五分钟
                        if (Math.abs(firstDiffTime - diff) > 5 * 60 )
                        {
                            isCheat=true;
                            LocationCache.putInt("iy_app_group_values", "isCheat", isCheat?1:0,"global");
                        }
                    }else
                    {
                        firstDiffTime=diff;
                        LocationCache.putLong("iy_app_group_values", "firstDiffTime", firstDiffTime, "global");
                    }


                    for(int i=0;i<vipRangeDaysJson.length();i++){
                        vipRangeDays.add(vipRangeDaysJson.getInt(i));
                    }
                    for(int i=0;i<vipRangeIncJson.length();i++){
                        vipRangeInc.add(vipRangeIncJson.getInt(i));
                    }
                    for(int i=0;i<normalRangeDaysJson.length();i++){
                        normalRangeDays.add(normalRangeDaysJson.getInt(i));
                    }
                    for(int i=0;i<normalRangeIncJson.length();i++){
                        normalRangeInc.add(normalRangeIncJson.getInt(i));
                    }
                    
                    viewRoadPathInc = workInfoObject.getInt("viewRoadPathInc");
                    LogUtil.log("load_workinfo_succed");
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }



        });
    }

    public void resetNormalQuotaIfNeeded()
    {
        // The token holds the local date and hour, so it changes every hour and the next check
        // resets the normal count to zero.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH");
        Long t = System.currentTimeMillis();
        String currentToken = sdf.format(t);
        if (!normalToken.equalsIgnoreCase(currentToken))
        {
            normalToken=currentToken;
            normalCount=0;
            LocationCache.putString("iy_app_group_values", "limitNormalToken",normalToken,"global");
            LocationCache.putInt("iy_app_group_values", "limitNormalInc",normalCount,"global");
        }
    }

    public void resetVipQuotaIfNeeded()
    {
        // The token holds only the local date, so the VIP count resets once a day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long t = System.currentTimeMillis();
        String currentToken = sdf.format(t);
        if (!vipToken.equalsIgnoreCase(currentToken))
        {
            vipToken=currentToken;
            vipCount=0;
            LocationCache.putString("iy_app_group_values", "limitVipToken",vipToken,"global");
            LocationCache.putInt("iy_app_group_values", "limitVipInc",vipCount,"global");
        }
    }


}
