package com.elvalin.youandme.fragment.appusage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.GetDStateListParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.DStateList;
import com.elvalin.youandme.first.base.entity.out.GetDStateListInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The partner's phone state of a day (route appusage.DState, for partners on iOS or HarmonyOS):
 * one row per period from Lover/getDStateByDay with its screen, Wi-Fi and mobile data state.
 */
public class DStateFragment extends BaseFragment {
    private ArrayAdapter<String> adapter;
    private TextView emptyText;
    private final ArrayList<String> rows = new ArrayList<>();

    public DStateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = resourceInflate(inflater, R.layout.fragment_dstate_main, getClass(), container);
        ((TextView) root.findViewById(R.id.usage_title)).setText(R.string.dstate_title);
        ((TextView) root.findViewById(R.id.date_key)).setText(AppUsageMainFragment.dateKey(new Date()));
        root.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        emptyText = (TextView) root.findViewById(R.id.usage_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        ((ListView) root.findViewById(R.id.usage_list)).setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDay(new Date());
    }

    public void loadDay(Date day) {
        GetDStateListParams params = new GetDStateListParams();
        params.friendId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
        params.prefix = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day);
        params.rowid = 0L;
        new ApiClient(true).request(params, GetDStateListInfo.class, this, true, "Lover/getDStateByDay", new RequestListener<BaseInfo>() {
            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                rows.clear();
                GetDStateListInfo list = (GetDStateListInfo) info;
                if (info.reason != null && info.reason == 1 && list.dStateList != null) {
                    for (DStateList state : list.dStateList) {
                        rows.add(describe(state));
                    }
                }
                showRows();
            }

            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient client) {
                super.onFailed(t, strMsg, client);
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

    /**
     * "08:10-09:30 屏幕亮 Wi-Fi 移动网络关"
     */
    static String describe(DStateList state) {
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        String from = state.crtime == null ? "--:--" : hm.format(new Date(state.crtime * 1000L));
        String to = state.etime == null ? "--:--" : hm.format(new Date(state.etime * 1000L));
        return from + "-" + to
                + " 屏幕" + (state.screen != null && state.screen == 1 ? "亮" : "灭")
                + " Wi-Fi" + (state.wifi != null && state.wifi == 1 ? "开" : "关")
                + " 移动网络" + (state.cell != null && state.cell == 1 ? "开" : "关");
    }
}
