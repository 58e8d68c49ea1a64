package com.elvalin.youandme.fragment.appusage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.AppUsageSettingInfo;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.friendprop.AppUsageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The partner's app usage of a day (route appusage.AppUsageMain, for partners on Android): the
 * app-usage host comes from Lover/getAppUsageSetting, the day's list from
 * <host>appusage/<partner id>/<yyyyMMdd>.json (an array of AppUsagePkgInfo: pkg, title,
 * usageCount, usageTime, utcDiff, events). A row opens appusage.AppUsageDetail with that app.
 */
public class AppUsageMainFragment extends BaseFragment {
    private final ArrayList<JSONObject> apps = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;
    private String date;

    public AppUsageMainFragment() {
    }

    static String dateKey(Date day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = resourceInflate(inflater, R.layout.fragment_dstate_main, getClass(), container);
        date = dateKey(new Date());
        ((TextView) root.findViewById(R.id.usage_title)).setText(R.string.appusage_title);
        ((TextView) root.findViewById(R.id.date_key)).setText(date);
        root.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        emptyText = (TextView) root.findViewById(R.id.usage_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        ListView list = (ListView) root.findViewById(R.id.usage_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = MyApplication.getIntent(first.id.appusage_detail_fragment);
                intent.putExtra("object", apps.get(position).toString());
                intent.putExtra("date", date);
                startActivity(intent);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ApiClient(true).request(new BaseParams(), AppUsageSettingInfo.class, this, true, "Lover/getAppUsageSetting", new RequestListener<BaseInfo>() {
            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                if (info.reason != null && info.reason == 1) {
                    AppUsageManager.host = ((AppUsageSettingInfo) info).getHost();
                    loadDay();
                } else {
                    showRows();
                }
            }

            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient client) {
                super.onFailed(t, strMsg, client);
                showRows();
            }
        });
    }

    private void loadDay() {
        String host = AppUsageManager.host == null ? "" : AppUsageManager.host;
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        String url = host + "appusage/" + DefaultConfig.getInstance().getCurrentFriend().getUserId() + "/"
                + date.replace("-", "") + ".json";
        new ByteDownloader().requestBytes(url, this, getResources(), false, new ByteCallback() {
            @Override
            public void onSucc(byte[] bytes) {
                apps.clear();
                rows.clear();
                try {
                    JSONArray list = new JSONArray(new String(bytes, "UTF-8"));
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject app = list.getJSONObject(i);
                        apps.add(app);
                        rows.add(app.optString("title", app.optString("pkg")) + "  "
                                + app.optInt("usageCount") + "次  "
                                + AppUsageDetailFragment.formatUsageRange(0, app.optLong("usageTime"), 0)[2]);
                    }
                } catch (JSONException | java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                showRows();
            }

            @Override
            public void onFailed(Throwable throwable, String content, ApiClient apiClient) {
                showRows();
            }
        });
    }

    private void showRows() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
