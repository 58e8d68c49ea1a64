/*
 * Shows one app's usage sessions for a day as a list of rows, each with start and end times, a
 * readable duration and a bar scaled against the longest session. onViewCreated reads the package
 * record from the activity intent's "object" extra as JSON and the displayed date from its "date"
 * extra. It stores the package name and UTC offset in fields that the row binder later reads. It
 * then fills the adapter created in onCreateView, so onCreateView must run first. formatUsageRange
 * turns each session's timestamps into the three strings the row shows.
 */
package com.elvalin.youandme.fragment.appusage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.AppUsageEventInfo;
import com.elvalin.youandme.first.base.entity.out.AppUsagePkgInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.holder2.ThumbnailHolder;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.util.DateUtils;
import com.elvalin.youandme.util.friendprop.AppUsageManager;
import com.elvalin.youandme.util.quickui.DefaultListAdapter;
import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;
import com.elvalin.youandme.util.quickui.QUListAdapter;
import com.elvalin.youandme.util.quickui.QUListAdapterListener;
import com.elvalin.youandme.util.quickui.QUTableView;
import com.brirenix.loadmore.c_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUsageDetailFragment extends BaseFragment {
    private QUTableView tableView;
    private DefaultListAdapter tableAdapter;
    /**
     * Length in seconds of the longest session, set before any row is added so each row's ratio
     * can be taken against it.
     */
    private long maxDuration = 0;

    private String pkg;
    private String title;

    private String date;
    /**
     * Offset handed to DateUtils so that times are shown in the zone the record carries in utcDiff
     * rather than the device zone.
     */
    private int utcOffset;

    private QUListAdapterListener cellListener = new QUListAdapterListener() {

        @Override
        public void onLoadMore(int loadMoreType, c_2 item) {
            // No further pages are fetched here; every load-more request is reported as finished
            // at once.
            tableAdapter.updateState(QUListAdapter.LoadState.succeed);
        }

        @Override
        public void onHolderCreated(ItemHolder holder, View rootView) {
            // Only ThumbnailHolder rows get their views looked up, and onBindItem relies on these
            // fields being set here.
            if (ThumbnailHolder.class.isInstance(holder)) {
                ThumbnailHolder textHolder = (ThumbnailHolder) holder;
                textHolder.titleView = (TextView) rootView.findViewById(R.id.title);
                textHolder.subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
                textHolder.priceView = (TextView) rootView.findViewById(R.id.price);
                textHolder.badgeImage = (ImageView) rootView.findViewById(R.id.photo);
                textHolder.coverImage = (ImageView) rootView.findViewById(R.id.bg_bar);
            }
        }

        @Override
        public void onBindItem(QUListAdapter listAdapter, ItemHolder holder, ItemConfig item) {
            if (ThumbnailHolder.class.isInstance(holder)) {
                ThumbnailHolder textHolder = (ThumbnailHolder) holder;
                if (AppUsageEventInfo.class.isInstance(item)) {
                    AppUsageEventInfo eventItem = (AppUsageEventInfo) item;
                    // Index 0 is the start text, 1 the end text and 2 the duration text.
                    String[] values = formatUsageRange(eventItem.startTS, eventItem.endTS, utcOffset);

                    textHolder.titleView.setText("开始使用时间：" + values[0]);
                    textHolder.subtitleView.setText("最后使用时间：" + values[1]);
                    textHolder.priceView.setText(values[2]);

                    textHolder.badgeImage.setImageResource(R.drawable.ic_user_mark_icon);
                    // The bundled icon shows until Glide has loaded the package icon, and it stays
                    // if that load fails.
                    Glide.with(textHolder.badgeImage.getContext()).load(AppUsageManager.iconUrl(pkg)).into(textHolder.badgeImage);
                    // percentTime is in 0..1 relative to the longest session, so the longest
                    // session gets the full bar.
                    textHolder.setWidthFromRatio(eventItem.percentTime,190);
                }
            }
        }

        @Override
        public void onItemSelected(QUListAdapter listAdapter, ItemHolder holder, ItemConfig item) {
        }
    };

    /**
     * Returns the start time, end time and duration text, in that order. Times are HH:mm:ss plus a
     * period-of-day word from DateUtil. The end time is prefixed with month and day only when the
     * two dates differ.
     */
    public static String[] formatUsageRange(long startTS, long endTS, int utcOffset) {
        Calendar startCalendar = DateUtils.getCalendarWithOffset(utcOffset, startTS);
        Calendar endCalendar = DateUtils.getCalendarWithOffset(utcOffset, endTS);

        String startStr = String.format("%s:%s:%s", DateUtil.padTwoDigits(startCalendar.get(Calendar.HOUR_OF_DAY)),
                DateUtil.padTwoDigits(startCalendar.get(Calendar.MINUTE)),
                DateUtil.padTwoDigits(startCalendar.get(Calendar.SECOND)));

        String endStr = String.format("%s:%s:%s", DateUtil.padTwoDigits(endCalendar.get(Calendar.HOUR_OF_DAY)),
                DateUtil.padTwoDigits(endCalendar.get(Calendar.MINUTE)),
                DateUtil.padTwoDigits(endCalendar.get(Calendar.SECOND)));

        // Whole seconds, truncated, on the assumption that timestamps are in milliseconds.
        long duration = (endTS - startTS) / 1000;

        // Each branch below replaces this default, so it applies only if no branch matches.
        String durInfo = String.format("%d秒", duration);
        // From 5 minutes up to under an hour only whole minutes are shown, with seconds dropped:
        // 600 s gives "10分钟" and 659 s also gives "10分钟".
        if (duration >= 5 * 60 && duration < 60*60) {
            long durm = duration / 60;
            durInfo = String.format("%d分钟", durm);
        }else if(duration >= 60*60 ){
            // Hours and leftover minutes, with seconds dropped: 3700 s gives 1 hour and 1 minute.
            // 3600 s gives the plain-hours form through the durm <= 0 check.
            long durh = duration / 60 / 60;
            long durm = duration / 60 - durh * 60;
            durInfo = String.format("%d小时,%d分钟", durh, durm);
            if(durm <= 0) {
                durInfo = String.format("%d小时", durh);
            }
        }else if(duration < 5 * 60){
            // Under 5 minutes the seconds stay visible: 90 s gives "1分,30秒", 120 s gives "2分钟" and
            // anything under 60 s, including a negative span, gives "<1分钟".
            durInfo = String.format("%d秒", duration);
            long durm = duration / 60;
            long durs = duration - durm * 60;
            if(duration >= 60 ){
                durInfo = String.format("%d分,%d秒", durm, durs);
                if(durs <= 0) {
                    durInfo = String.format("%d分钟", durm);
                }
            }else{
                durInfo = "<1分钟";
            }
        }

        Date startDate = DateUtils.getDateWithOffset(utcOffset, startTS);
        Date endDate = DateUtils.getDateWithOffset(utcOffset, endTS);
        // Calendar dates are compared as dash-formatted strings in the offset zone, so a session
        // that crosses midnight counts as spanning two days.
        String startDateKey = DateUtil.formatDateDash(startDate);
        String endDateKey = DateUtil.formatDateDash(endDate);
        String endDesc = String.format("%s月%s日", endCalendar.get(Calendar.MONTH) + 1, endCalendar.get(Calendar.DAY_OF_MONTH));
        String startDesc = DateUtil.periodOfDay(startCalendar.get(Calendar.HOUR_OF_DAY));
        String endDay = DateUtil.periodOfDay(endCalendar.get(Calendar.HOUR_OF_DAY));

        // The end date is only shown when the usage spans more than one day
        if (!startDateKey.equalsIgnoreCase(endDateKey)) {
            return new String[]{startStr+" "+startDesc, endDesc+endStr+" "+endDay, durInfo};
        } else {
            return new String[]{startStr + " "+ startDesc, endStr + " "+endDay, durInfo};
        }
    }

    /**
     * Tapping the header closes the host activity. The profile controls of the shared header
     * layout are hidden, and the subtitle shows the app title.
     */
    private void initHeader(View rootView, String title) {
        ((RelativeLayout) rootView.findViewById(R.id.header)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        rootView.findViewById(R.id.go_user).setVisibility(View.GONE);
        rootView.findViewById(R.id.profileName).setVisibility(View.GONE);
        rootView.findViewById(R.id.genderImg).setVisibility(View.GONE);
        TextView titleTxt = (TextView) rootView.findViewById(R.id.subTitle);

        titleTxt.setText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is built here against the table view so that onViewCreated can fill it. It
        // registers only the thumbnail row layout.
        View rootView = resourceInflate(inflater, R.layout.fragment_app_usage_detail, getClass(), container);
        tableView = (QUTableView) rootView.findViewById(R.id.appUsageTable);
        tableAdapter = new DefaultListAdapter(getContext(), tableView, new int[]{R.layout.thumbnail}, cellListener, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ((RelativeLayout) rootView.findViewById(R.id.header)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Assumes the host activity was started with extras holding "object" and "date".
        Bundle extras = getActivity().getIntent().getExtras();
        String obj = extras.getString("object");
        AppUsagePkgInfo pkgInfo;

        this.date = extras.getString("date");
        ((TextView) rootView.findViewById(R.id.date_key)).setText(date);

        try {
            JSONObject o = new JSONObject(obj);
            pkgInfo = (AppUsagePkgInfo) JsonHelper.fillFromJson(AppUsagePkgInfo.class, o);
            // A null title in the JSON keeps the current field value, which is null on first load.
            if(pkgInfo.title != null) {
                this.title = pkgInfo.title;
            }
            this.pkg = pkgInfo.pkg;
            initHeader(rootView, this.title);

            // getJSONArray throws JSONException when "events" is missing. The catch below then
            // logs it, and the header may already have been set up by then.
            JSONArray events = o.getJSONArray("events");
            utcOffset = pkgInfo.utcDiff;
            // The non-empty check also keeps evs.get(0) below from failing on an empty list.
            if (pkgInfo.getEvents() != null && events.length() > 0) {
                // Clears earlier rows so that a second pass over the view does not duplicate them.
                if (tableAdapter.data.hasItems()) {
                    tableAdapter.data.clear();
                }

                // eventInfos keeps the JSON order for display, and evs holds the same objects
                // sorted only to find the longest one.
                List<AppUsageEventInfo> eventInfos = new ArrayList<>();
                List<AppUsageEventInfo> evs = new ArrayList<>();
                for (int i = 0; i < events.length(); i++) {
                    AppUsageEventInfo eventInfo = (AppUsageEventInfo) JsonHelper.jsonToBean(AppUsageEventInfo.class, events.getJSONObject(i));
                    eventInfos.add(eventInfo);
                    evs.add(eventInfo);
                }

                Collections.sort(evs, new EventDurationComparator());
                // After the descending sort the first element is the longest session. For example,
                // sessions of 200 s and 50 s give maxDuration 200 and ratios 1.0 and 0.25.
                maxDuration = (evs.get(0).endTS - evs.get(0).startTS)/1000;

                // Each bar is scaled relative to the longest event
                for (int i=0; i < events.length(); i++) {
                    AppUsageEventInfo eventInfo = eventInfos.get(i);
                    long currDuration = (eventInfo.endTS - eventInfo.startTS) / 1000;
                    // When every session lasts under a second, maxDuration is 0, and this falls
                    // back to a full bar instead of dividing by zero.
                    eventInfo.percentTime = maxDuration > 0 ? (float) currDuration / (float) maxDuration : 1f;
                    tableAdapter.data.addItem(eventInfo, ThumbnailHolder.class, R.layout.thumbnail);
                }
                // Rows are added silently, so the list shows them only after this refresh.
                tableAdapter.refresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Orders events by duration, longest first
    class EventDurationComparator implements Comparator<AppUsageEventInfo> {
        @Override
        public int compare(AppUsageEventInfo o1, AppUsageEventInfo o2) {
            // Ties return 0, so the sort, which is stable, keeps the original order among
            // equal-length sessions.
            if (o1.endTS - o1.startTS < o2.endTS - o2.startTS) {
                return 1;
            } else if (o1.endTS - o1.startTS > o2.endTS - o2.startTS) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
