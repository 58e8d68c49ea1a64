/*
 * Shows the love dates for the signed-in user and the current friend in a pull-to-refresh list.
 * When the view is created it first shows a cached LoveDayInfo stored under the user's id, then
 * calls loadData to request "Lover/getLoveDateList". Each successful response refills the adapter,
 * is written back to that cache and ends the refresh spinner. The top-right button opens the add
 * screen for a result; on return the list is reloaded and a "localDate" broadcast is sent.
 */
package com.elvalin.youandme.fragment.lover;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.DateComparator;
import com.elvalin.youandme.first.base.entity.in.LoveListParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.LoveDayInfo;
import com.elvalin.youandme.first.base.entity.out.LoveDayList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.util.HashSet;
import java.util.Set;

public class LoveDateListFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshListView listView;
    /**
     * Holds the list's entries in its items field; it is created in onViewCreated, so loadData
     * must not run before that.
     */
    private DateComparator adapter;
    /**
     * The private "config" preferences, opened in onCreateView; per-user keys are built as the
     * user id followed by a suffix such as "dateList".
     */
    private SharedPreferences preferences;

    /**
     * Clears the current entries and then asks the server for the list; entries are added back
     * only in onSucc, so the list stays empty until the response arrives. Called on view creation,
     * on pull-to-refresh and after returning from the add screen.
     */
    public void loadData(){
        if(adapter.items!=null){
            adapter.items.clear();
        }
        LoveListParams params=new LoveListParams();
        // The request names the current friend's user id, while the cache below is keyed by the
        // signed-in user's id.
        params.you= DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
        new ApiClient(true).request(params, LoveDayInfo.class, this, false,
                "Lover/getLoveDateList", new RequestListener() {

                    @Override
                    public void onFailed(Throwable arg0, String arg1, ApiClient arg2) {
                        super.onFailed(arg0, arg1, arg2);
                        // Also ends the spinner on failure, so a failed pull does not leave the
                        // list stuck in its refreshing state.
                        listView.onRefreshComplete();
                    }
                    @Override
                    public void onSucc(BaseInfo info) {

                        LoveDayInfo info1= (LoveDayInfo) info;
                       String uid= DefaultConfig.getInstance().getMe().getUserId();
                        // Caches the raw response under the user's id and "dateList";
                        // onViewCreated reads it back to fill the list before the network answers.
                        JsonCacheHelper.getInstance().putScopedInfo(DefaultConfig.getInstance().getMe().getUserId(), "dateList",info);
                        Set<String> set=new HashSet<>();
                        // The whole LoveDayInfo goes in first, then one entry per LoveDayList
                        // item, so three dates give four entries in items.
                        adapter.items.add(info1);
                        for(int i=0;i<info1.loveDayList.size();i++) {
                            adapter.items.add(info1.loveDayList.get(i));
                            LoveDayList list=info1.loveDayList.get(i);
                            // Each key joins loveid, title and lovetime with "&&"; for example id
                            // 5, title "Trip" and time t give "5&&Trip&&t".
                            set.add(""+list.getLoveid()+"&&"+list.getTitle()+"&&"+list.getLovetime());
                        }
                        // Falls back to an empty set when nothing is stored under uid +
                        // "dateList"; the set is only printed.
                        Set<String> set2=preferences.getStringSet(uid + "dateList", new HashSet<String>());

                        for(String s:set2){
                            System.out.println(s);
                        }

                        adapter.setLoveDayInfo(info1);

                        // Attaching the adapter on each success covers the first run, where no
                        // cached data existed and the adapter was never set.
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every result, because neither requestCode nor resultCode is checked.
        loadData();
        EventBroadcaster.getInstance().sendWithExtras("localDate", null);
        String uid= DefaultConfig.getInstance().getMe().getUserId();
        System.out.println("onActivityResult"+preferences.getString(uid + "birthdayMe", ""));
        Set<String> strings=preferences.getStringSet(uid + "dateList", new HashSet<String>());
        for(String s:strings){
            System.out.println(s);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opened here, before onViewCreated and any request callback, so later readers find it
        // set.
        preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        return resourceInflate(inflater, R.layout.fragment_lover_date_list, getClass(), container);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatisticsReporter.reportEvent("event_enter_lover");
        rootView = view;
        view.findViewById(R.id.btn_right).setVisibility(View.GONE);
        view.findViewById(R.id.tv_profession_info).setVisibility(View.GONE);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.btn_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView textView= (TextView) view.findViewById(R.id.tv_title);

        RelativeLayout relativeLayout1= (RelativeLayout) view.findViewById(R.id.btn_more);
        ImageView improve= (ImageView) view.findViewById(R.id.iv_btn_right);
        improve.setBackgroundResource(R.drawable.date_top_add_btn);
        textView.setText(R.string.yammy_loving);
        relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the love_date_add screen with "from" set to 0; request code 1 sends the
               // result back to onActivityResult.
               Intent intent=MyApplication.getIntent(first.id.love_date_add);
                intent.putExtra("from",0);
              startActivityForResult(intent, 1);

            }
        });
        listView = (PullToRefreshListView) view.findViewById(R.id.ptr_total);
         // Created before the cache read and before loadData, both of which use the adapter.
         adapter=new DateComparator(this);
        LoveDayInfo dayInfo= (LoveDayInfo) JsonCacheHelper.getInstance().getScopedInfo(DefaultConfig.getInstance().getMe().getUserId(), "dateList",LoveDayInfo.class);
        // With no cached data, the list has no adapter until the first successful response.
        if (dayInfo!=null){
          adapter.setLoveDayInfo(dayInfo);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // Requests fresh data even when cached data is already shown.
        loadData();

        ((com.handmark.pulltorefresh.library.PullToRefreshListView) view.findViewById(R.id.ptr_total)).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
    }


}
