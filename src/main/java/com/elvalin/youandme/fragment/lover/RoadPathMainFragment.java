/*
 * Shows one day of a friend's road path history at a time, with a horizontal menu of days on top
 * and a list of rows below. A day is picked either from the menu or by selecting today once at
 * creation. Both go through onDateSelected, which loads that day with loadRoadPaths or, when the
 * user's VIP state does not allow that day, shows a single prompt row instead. loadRoadPaths turns
 * the server response into typed rows, and sectionListener looks up each row type's views, binds
 * the data and opens the detail screen on taps. Map views handed to addMapView are destroyed in
 * onDestroyView.
 */
package com.elvalin.youandme.fragment.lover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.RoadPathListParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.RoadPathList;
import com.elvalin.youandme.first.base.entity.out.RoadPathListInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.roadpath.RoadPathAddressView;
import com.elvalin.youandme.roadpath.RoadPathDateSimpleView;
import com.elvalin.youandme.roadpath.RoadPathDateView;
import com.elvalin.youandme.roadpath.RoadPathEmptyView;
import com.elvalin.youandme.roadpath.RoadPathEventView;
import com.elvalin.youandme.roadpath.RoadPathMapView;
import com.elvalin.youandme.roadpath.RoadPathPlainView;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.util.quickui.DefaultListAdapter;
import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;
import com.elvalin.youandme.util.quickui.OnMenuItemSelectedListener;
import com.elvalin.youandme.util.quickui.QUHorizontalMenuAdaptor;
import com.elvalin.youandme.util.quickui.QUListAdapter;
import com.elvalin.youandme.util.quickui.QUListAdapterListener;
import com.elvalin.youandme.util.quickui.QUTableView;
import com.elvalin.youandme.util.roadpath.location.JsonUtil;
import com.brirenix.loadmore.c_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class RoadPathMainFragment extends BaseFragment implements
		OnMenuItemSelectedListener {
	QUHorizontalMenuAdaptor menuAdaptor;
	/**
	 * Set by loadDateMenu to the first menu entry; onCreateView selects it once the list adapter
	 * exists, and onDateSelected loads it whatever the VIP state.
	 */
	private QUHorizontalMenuAdaptor.MenuItem2 todayItem;
	/**
	 * The same map instance is handed to every address row holder through setAddressCache in
	 * onHolderCreated.
	 */
	private HashMap<String, String> extraParams = new HashMap<>();
	
	private DefaultListAdapter tableManager;
	private QUTableView tableView;
	
	RecyclerView menuRecyclerView;
	
	/**
	 * Map views passed to addMapView; onDestroyView calls onDestroy on each one still held and
	 * then empties the set.
	 */
	private HashSet<TextureMapView> mapViews = new HashSet<>();

	// Counts day loads so that only the latest request fills the list.
	private int loadGeneration;

	/**
	 * Clears the list, then requests one day's paths for the current friend. Times arrive in
	 * milliseconds and are sent in seconds, so a start of 1,700,000,000,000 ms becomes
	 * 1,700,000,000. beforeTime gets the day's start and afterTime its end.
	 */
	private void loadRoadPaths(long timeBeforeUnixt, long timeAfterUnixt) {
		if (tableManager.data.hasItems()) {
			tableManager.data.clear();
			tableManager.refresh();
		}
		RoadPathListParams query = new RoadPathListParams();
		query.beforeTime = (int)(timeBeforeUnixt / 1000);//server uses sec, app uses milisec by default
		query.rowSize = 20;
		query.productId = null;
		query.afterTime = (int)(timeAfterUnixt / 1000);//server uses sec, app uses milisec by default
		query.friendId = DefaultConfig.getInstance().getCurrentFriend().getUserId();
		// The prefix is built from the millisecond start value, before any division.
		query.prefix = DateUtil.formatDateCompact(new Date(timeBeforeUnixt));
		// Each call takes a new generation number and the callback keeps it. If day A is requested
		// as generation 1 and day B as 2 before A answers, A's response finds 1 != 2 and is
		// dropped.
		final int generation = ++loadGeneration;
		new ApiClient(true).request(query, RoadPathListInfo.class, this, true, "RoadPath/getRoadPathByDay", new RequestListener() {

					@Override
					public void onFailed(Throwable e, String reason, ApiClient apiClient) {
						super.onFailed(e, reason, apiClient);
					}

					@Override
					public void onSucc(BaseInfo result) {
						super.onSucc(result);
		                if (generation != loadGeneration) return;
		                if (result == null) return;
		                RoadPathListInfo listInfo = (RoadPathListInfo) result;
		                ArrayList<RoadPathList> roadPaths = listInfo.getRoadPathList();
		                // A header row carrying the same second-based range that was sent is added
		                // before any path rows, so it appears even for a day with no paths.
		                RoadPathList dateInfo = new RoadPathList();
		                dateInfo.pathct = query.beforeTime;
		                dateInfo.pathet = query.afterTime;
		                dateInfo.backgroundSelector = 0;
		                tableManager.data.addItem(dateInfo,
		                        RoadPathDateView.class, R.layout.item_roadpath);
		                // With no paths, one empty-state row follows the header, and the list is
		                // refreshed here because the return skips the refresh further down.
		                if (roadPaths.size() == 0) {//show empty page
		                	RoadPathList roadPathPlain = new RoadPathList();
		                	roadPathPlain.backgroundSelector = 0;
		                	roadPathPlain.separatorLineHidden = true;
		                	tableManager.data.addItem(roadPathPlain, RoadPathEmptyView.class, R.layout.item_roadpath_empty);
		                	tableManager.refresh();
		                	return;
		                } else {
		                	for (int i = 0; i < roadPaths.size(); i++) {
		                		RoadPathList item = roadPaths.get(i);
		                		item.backgroundSelector = 0;
		                		if (item.pathType == null) {//a missing pathType is treated as an address
		                			item.pathType = 0;
		                		}
		                		// The row type depends on point count and pathType. One point with
		                		// type 0 gives an address row, one point with type 1 an event row,
		                		// and two or more points a map row whatever the type. One point
		                		// with any other type, or no points, adds no row.
		                		if (item.getPoints().size() == 1) {
		                			if (item.pathType == 0) {
		                				tableManager.data.addItem(item, RoadPathAddressView.class, R.layout.item_roadpath_address);
		                			} else if (item.pathType == 1){
		                				tableManager.data.addItem(item, RoadPathEventView.class, R.layout.item_roadpath_event);
		                			}
		                		} else if (item.getPoints().size() > 1) {
		                			tableManager.data.addItem(item, RoadPathMapView.class, R.layout.item_roadpath_map);
		                		}
		                	}
		                	// The list is refreshed once after all rows are added, not once per
		                	// row.
		                	tableManager.refresh();
		                }
					}
				});
	}
	
	private QUListAdapterListener sectionListener=new QUListAdapterListener() {

		@Override
		public void onLoadMore(int structureVersion, c_2 loadItem) {
			// Load-more is answered with success at once and no request, so no further page is
			// fetched beyond the one asked for in loadRoadPaths.
			tableManager.updateState(QUListAdapter.LoadState.succeed);
		}

		@Override
		public void onHolderCreated(ItemHolder itemHolder, View view) {
			if (RoadPathDateView.class.isInstance(itemHolder)) {
				RoadPathDateView timeItem = (RoadPathDateView)itemHolder;
				timeItem.timeText = (TextView) view.findViewById(R.id.date_textview);
			}
			if (RoadPathDateSimpleView.class.isInstance(itemHolder)) {
				RoadPathDateSimpleView timeItem = (RoadPathDateSimpleView)itemHolder;
				timeItem.timeText = (TextView) view.findViewById(R.id.roadpath_address_textview);
				timeItem.timeText.setBackgroundResource(R.drawable.roadpath_map_simple_date_icon);
			} else if (RoadPathAddressView.class.isInstance(itemHolder)) {
				RoadPathAddressView addressItem = (RoadPathAddressView)itemHolder;
				addressItem.addressText = (TextView) view.findViewById(R.id.roadpath_address_textview);
				addressItem.timeText = (TextView) view.findViewById(R.id.roadpath_time_textview);
				addressItem.setAddressCache(extraParams);
			} else if (RoadPathMapView.class.isInstance(itemHolder)) {
				final RoadPathMapView mapItem = (RoadPathMapView)itemHolder;
				mapItem.distanceText = (TextView) view.findViewById(R.id.roadpath_address_textview);
				mapItem.timeText = (TextView) view.findViewById(R.id.roadpath_time_textview);
				mapItem.mapContainer = (FrameLayout) view.findViewById(R.id.roadpathmap_mapcontainer);
				// The map holder gets a reference to this fragment and is set up with onCreate
				// before it is ever bound.
				mapItem.mainFragment = RoadPathMainFragment.this;
				mapItem.onCreate(view);
				// releaseMap is called each time the row's view leaves the window; attaching only
				// logs.
				view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					@Override
					public void onViewAttachedToWindow(View view) {
						LogUtil.printTag("test_path_map", "attach entityId=" + mapItem.getPathId());
					}

					@Override
					public void onViewDetachedFromWindow(View view) {
						LogUtil.printTag("test_path_map", "detach entityId=" + mapItem.getPathId() + " destroy mapView");
						mapItem.releaseMap();
					}
				});
			} else if (RoadPathEmptyView.class.isInstance(itemHolder)) {
				// the empty view has nothing to bind
			} else if (RoadPathPlainView.class.isInstance(itemHolder)) {
				// This holder is used only for the VIP prompt row built in onDateSelected; its
				// icon opens the screen for first.id.setting_fragment_vip.
				View vipBtn = view.findViewById(R.id.vip_icon);
				vipBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent vipIntent = MyApplication.getIntent(first.id.setting_fragment_vip);
						startActivity(vipIntent);
					}
				});
			} else if (RoadPathEventView.class.isInstance(itemHolder)) {
				RoadPathEventView eventItem = (RoadPathEventView)itemHolder;
				eventItem.eventDescText = (TextView) view.findViewById(R.id.roadpath_address_textview);
				eventItem.eventTimeText = (TextView) view.findViewById(R.id.roadpath_time_textview);
			}
		}

		@Override
		public void onBindItem(QUListAdapter mAdapter, ItemHolder itemHolder,
				final ItemConfig item) {
			if (RoadPathDateView.class.isInstance(itemHolder)) {
				itemHolder.onBind(item);
			}
			if (RoadPathDateSimpleView.class.isInstance(itemHolder)) {
				RoadPathList roadPath = (RoadPathList)item;
//				link time component to the data field.
				RoadPathDateSimpleView timeItem = (RoadPathDateSimpleView)itemHolder;
				// The simple date row puts addrName into its time text view before the holder's
				// own bind runs.
				timeItem.timeText.setText(roadPath.addrName);
				itemHolder.onBind(item);
			} else if (RoadPathAddressView.class.isInstance(itemHolder)) {
				RoadPathAddressView addressItem = (RoadPathAddressView)itemHolder;
				addressItem.onBind(item);
			} else if (RoadPathMapView.class.isInstance(itemHolder)) {
				final RoadPathMapView mapItem = (RoadPathMapView)itemHolder;
				mapItem.onBind(item);
				TextureMapView mapView = mapItem.getMapView();
				if (mapView != null) {
					mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
						@Override
						public void onMapClick(LatLng latLng) {
                            openMotionDetail(item, true);
						}
					});
				}
			} else if (RoadPathEventView.class.isInstance(itemHolder)) {
				RoadPathList roadPath = (RoadPathList)item;
				RoadPathEventView eventItem = (RoadPathEventView)itemHolder;
				eventItem.onBind(item);
			}
		}

		@Override
		public void onItemSelected(QUListAdapter mAdapter, ItemHolder itemHolder, final ItemConfig item){
			LogUtil.print("test adaptorSelectedSection");
			if (RoadPathMapView.class.isInstance(itemHolder)) {
                openMotionDetail(item, true);
			} else if (RoadPathAddressView.class.isInstance(itemHolder)) {
                openMotionDetail(item, false);
			}
		}

	};

	/**
	 * Hides the generic title buttons, then makes title_next_btn_content visible again as a text
	 * button that opens the road path remind screen. It is hidden a few lines earlier, so the
	 * later VISIBLE call is what leaves it shown.
	 */
	private void initTitleBar(View parentView) {
		RelativeLayout backBtn = (RelativeLayout) parentView
				.findViewById(R.id.title_back_layout);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		View nextBtn = parentView
				.findViewById(R.id.title_next_common_img_btn);
		nextBtn.setVisibility(View.GONE);
		View nextTxtBtn = parentView
				.findViewById(R.id.title_next_common_txt_btn);
		nextTxtBtn.setVisibility(View.GONE);

		View nextActionBtn = parentView
				.findViewById(R.id.title_next_btn_content);
		nextActionBtn.setVisibility(View.GONE);
		TextView titleText = (TextView) parentView
				.findViewById(R.id.title_content_txt);
		titleText.setText(R.string.more_footprint);
		
		TextView nextActionBtnText = (TextView) parentView
				.findViewById(R.id.title_next_btn_content);
		nextActionBtnText.setText(R.string.motion_path_set);
		
		nextActionBtn = parentView
				.findViewById(R.id.title_next_btn_content);
		nextActionBtn.setVisibility(View.VISIBLE);
		nextActionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent setIntent = MyApplication.getIntent(first.id.roadpath_remind_fragment);
				startActivity(setIntent);
			}
		});
	}

	/**
	 * Sets up the centred horizontal day menu, with this fragment as its selection listener, and
	 * fills it. It runs before tableManager exists, so the first day load happens later in
	 * onCreateView.
	 */
	private void initMenu() {
		menuRecyclerView.setLayoutManager(new QUHorizontalMenuAdaptor.CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		menuAdaptor = new QUHorizontalMenuAdaptor(menuRecyclerView, R.layout.item_time_tab, this);
		menuRecyclerView.setAdapter(menuAdaptor);
		loadDateMenu();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = resourceInflate(inflater,
				R.layout.fragment_roadpath_main, this.getClass(), container);

		menuRecyclerView = (RecyclerView) rootView.findViewById(R.id.item_tab);
		MyApplication.clearRoadPathSnap(false);
		this.initMenu();
		initViews();
		
		tableView = (QUTableView) rootView.findViewById(R.id.qu_tableview);
		// The adapter receives every row layout used by loadRoadPaths and onDateSelected, plus
		// sectionListener for holder creation, binding and taps.
		tableManager = new DefaultListAdapter(getContext(), tableView, 
				new int[]{R.layout.item_roadpath_date_plain, 
						R.layout.item_roadpath_address, 
						R.layout.item_roadpath_empty,
						R.layout.item_roadpath_map,
						R.layout.item_roadpath_plain,
						R.layout.item_roadpath,
						R.layout.item_roadpath_event
				}, sectionListener, false);
		// The first day load happens only here, after both the menu (which set todayItem) and
		// tableManager exist, because onDateSelected works on tableManager.
		if (todayItem != null){
			onDateSelected(todayItem);
		}

		initTitleBar(rootView);
		HashMap<String, Object> obj = new HashMap<String, Object>();
		obj.put("hasNew", false);
		// Posts event code 9 with hasNew set to false on the app event bus.
		EventBusUtil.post(new EventMessage(9, obj));

		Intent intent = getActivity().getIntent();
		if (intent != null && intent.getExtras() != null) {
			// When the launching intent carries key_last_identify, its value is saved under
			// lastRpIdentify in app preferences; missing extras or a missing key leave the stored
			// value unchanged.
			String lastIdentify = intent.getExtras().getString("key_last_identify");
			if (lastIdentify != null) {
				AppPrefs.getInstance().putString("lastRpIdentify", lastIdentify);
			}

		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		LogUtil.printTag("test_path_map", "onDestroyView, destroy " + mapViews.size() + " mapViews");
		// Destroys every map view still registered, skipping nulls, before the parent's own
		// teardown.
		for (TextureMapView mapView : mapViews) {
			if (mapView != null) {
				mapView.onDestroy();
			}
		}
		mapViews.clear();
		super.onDestroyView();
	}

	/**
	 * Builds one menu day relative to today, where 0 is today and -1 yesterday. The shifted date
	 * is written as d/M/yyyy and parsed back with the dd/MM/yyyy format, giving local midnight of
	 * that day. So time is the day's start in milliseconds, and for a start T, end_time is T +
	 * 86,400,000 - 1,000 = T + 86,399,000. It returns null only if that parse fails.
	 */
	public static HashMap<String, Object> buildDateInfo(int days){
		SimpleDateFormat dateToYmd = new SimpleDateFormat("dd/MM/yyyy");
		String tmp = dateToYmd.format(new Date());
		// 当前时间
		try {
			dateToYmd.parse(tmp);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar cla = Calendar.getInstance();
		cla.add(Calendar.DATE, days);
		tmp = cla.get(Calendar.DATE) + "/" + (cla.get(Calendar.MONTH)+1) + "/"
				+ cla.get(Calendar.YEAR);
		// The label is the month (Calendar's 0-based month plus one) and the day of month, each
		// followed by a fixed Unicode character.
		String text = (cla.get(Calendar.MONTH)+1)+ "\u6708" +   cla.get(Calendar.DATE)+ "\u65e5";
		try {
			Date date = dateToYmd.parse(tmp);
			long timestamp_before = date.getTime();
			LogUtil.print("timestamp_before:" + timestamp_before);
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("text", text);
			data.put("time", timestamp_before);
			// last second of the same day
			data.put("end_time", timestamp_before + 3600000 * 24 - 1000);
			return data;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fills the day menu with iVip entries counting back from today. There are 30 when the VIP
	 * state is Normal or the user is not in FreePeroid, and 3 otherwise. Entry 0 is labelled
	 * roadpath_today and preselected, entry i takes its label and range from buildDateInfo(-i),
	 * and todayItem keeps entry 0.
	 */
	private void loadDateMenu() {
		int iVip = 30;
		if (
				(UserDefault.instance().getVipState() == UserDefault.VipState.Normal)
				|| (UserDefault.instance().isUserPastPeriod() != UserDefault.AppVersionState.FreePeroid)
				) {
			iVip = 30;
		} else {
			iVip = 3;
		}
		ArrayList<QUHorizontalMenuAdaptor.MenuItem2> items = new ArrayList<QUHorizontalMenuAdaptor.MenuItem2>();
		for (int i = 0; i < iVip; i++) {
			QUHorizontalMenuAdaptor.MenuItem2 data = new QUHorizontalMenuAdaptor.MenuItem2();
			if (i == 0) {
				HashMap<String, Object> maps = buildDateInfo(0 - i);
				data.text = getString(R.string.roadpath_today);
				data.selected = true;
				data.startTime=(Long)maps.get("time");
				data.endTime=(Long)maps.get("end_time");
			} else {
				HashMap<String, Object> maps = buildDateInfo(0 - i);
				data.text = (String) maps.get("text");
				data.startTime=(Long)maps.get("time");
				data.endTime=(Long)maps.get("end_time");
			}
			items.add(data);
		}
		menuAdaptor.setItems(items);
		if (items.size() > 0) {
			todayItem = items.get(0);
		}
	}

    /**
     * Opens the motion detail screen with the row serialized to JSON under "roadpath" and "finish"
     * set to true.
     */
    private void openMotionDetail(ItemConfig item, boolean isMap) {
        Intent roadpathIntent = MyApplication
                .getIntent(first.id.roadpath_motion_detail);
        roadpathIntent.putExtra("finish", true);
        String listStr = JsonUtil.toJson((RoadPathList) item);
        roadpathIntent.putExtra("roadpath", listStr);
        startActivity(roadpathIntent);
    }

	/**
	 * In FreePeroid every day loads. Otherwise today, or any day when the VIP state is Normal,
	 * loads, and any other day replaces the list with the single VIP prompt row.
	 */
	private void onDateSelected(QUHorizontalMenuAdaptor.MenuItem2 item){
		if (UserDefault.instance().isUserPastPeriod() == UserDefault.AppVersionState.FreePeroid) {
			if (tableManager.data.hasItems()) {
				tableManager.data.clear();
				tableManager.refresh();
			}
			loadRoadPaths(item.startTime, item.endTime);
		} else {
			if (item.equals(todayItem)||UserDefault.instance().getVipState() == UserDefault.VipState.Normal){
				loadRoadPaths(item.startTime, item.endTime);
			} else {
				// show the VIP prompt instead of loading this day
				// A day load still out must not add its rows under the prompt.
				loadGeneration++;
				// The prompt row goes into an emptied list and is shown with one refresh.
				if (tableManager.data.hasItems()) {
					tableManager.data.clear();
				}
				RoadPathList roadPathPlain = new RoadPathList();
				roadPathPlain.backgroundSelector = 0;
				roadPathPlain.separatorLineHidden = true;
				tableManager.data.addItem(roadPathPlain, RoadPathPlainView.class, R.layout.item_roadpath_plain);
				tableManager.refresh();
			}
		}
	}

	@Override
	public void onMenuItemSelected(QUHorizontalMenuAdaptor.MenuItem2 item) {
		onDateSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Null is ignored; the set holds each map view object once, so adding the same view twice has
	 * no effect.
	 */
	public void addMapView(TextureMapView mapView) {
		if (mapView != null) {
			mapViews.add(mapView);
		}
	}
	
	/**
	 * Removes the view from the set so onDestroyView will not destroy it; removing a view that is
	 * not held changes nothing.
	 */
	public void removeMapView(TextureMapView mapView) {
		mapViews.remove(mapView);
	}

	public void initViews() {
	}
}
