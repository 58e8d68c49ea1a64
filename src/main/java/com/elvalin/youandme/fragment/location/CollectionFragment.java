/*
 * Shows the user's saved places in a swipe-menu list and lets them pick one to hand back to the
 * calling activity, or delete one or several. Places are loaded from a local store, and from the
 * server when the store is empty or on pull-to-refresh. Worker threads read and write the store,
 * then post message codes to handler, which edits names, checkedStates and pois; those three lists
 * stay index-aligned, so row i, flag i and place i describe one entry. A delete goes to the server
 * first, and only a success reply starts the thread that removes it from the store and the map's
 * favorite list. onViewCreated must run before any listener or message, because it builds the
 * lists and the adapter.
 */
package com.elvalin.youandme.fragment.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.CheckListAdapter;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.RemoveFavoParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.CollectionInfo;
import com.elvalin.youandme.first.base.entity.out.PoiList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.location.GDMapController;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.PoiCollectionDao;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own swipe-menu click listener, for single deletes, and its own list touch
 * listener, which drives the pull-to-refresh header.
 */
public class CollectionFragment extends BaseFragment implements SwipeMenuListView.OnMenuItemClickListener, View.OnTouchListener {
	private AlertDialog.Builder dialogBuilder;
	private Button cancelButton;
	private Button deleteButton;
	private LinearLayout editBar;
	private TextView emptyView;
	private SwipeMenuListView listView;
	/**
	 * Built in onViewCreated from names and checkedStates; every change to those lists here is
	 * followed by notifyDataSetChanged so the rows redraw.
	 */
	private CheckListAdapter adapter;

	private RelativeLayout backLayout;

	/**
	 * Row labels, one per entry in pois and in the same order.
	 */
	private List<String> names;
	/**
	 * One flag per row; true marks the row for deletion while in edit mode.
	 */
	private List<Boolean> checkedStates;

	/**
	 * Filled only so the delete button can tell whether anything was checked.
	 */
	private List<String> namesToDelete;
	/**
	 * Swipe-menu row, read later by the confirm dialog, RemoveSingleFavoriteTask and removeItemAt,
	 * so it must not change between those steps.
	 */
	private int selectedPosition;
	private boolean editMode;

	/**
	 * Local copy of the favorites; the threads below use it off the main thread.
	 */
	private PoiCollectionDao store;

	private List<PoiList> pois;

	/**
	 * Places that were checked when delete was pressed; message 2 removes them from pois.
	 */
	private List<PoiList> selectedPois;
	/**
	 * The map fragment's own favorite list, taken in onCreateView and trimmed here after deletes
	 * so the map stops showing removed places.
	 */
	private List<PoiList> poiFavorites;
	private View rootView;

	/**
	 * Message codes: 0 list read from the store, 1 single delete stored, 2 batch delete stored, 3
	 * edit-button visibility only, 200 store empty so fetch from the server.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				loadFavorites();
				break;
			case 2: // 服务器删除操作 收藏夹 整个或者多个删除
				// selectedPois was collected by index when the delete button was pressed, and the
				// checked flags still mark those rows, so names is trimmed by row index.
				for (int i = checkedStates.size() - 1; i >= 0; i--) {
					if (checkedStates.get(i) && i < names.size()) {
						names.remove(i);
					}
				}
				// selectedPois holds the very objects taken from pois, so removeAll finds each of
				// them.
				pois.removeAll(selectedPois);
				for (PoiList p : selectedPois) {
					updateMapFavoriteIcon(p.getUid());

				}

				if( poiFavorites != null ) {
					poiFavorites.clear();
					poiFavorites.addAll( pois );
				}
				
				// Dropping the true flags after names is trimmed keeps both lists the same length;
				// flags [F,T,F,T] leave names rows 0 and 2 and flags [F,F].
				Iterator<Boolean> its = checkedStates.iterator();
				while( its.hasNext()) {
					boolean s = its.next();
					if( s ) {
						its.remove();
					}
				}
				exitEditMode();
				// The edit button is hidden whenever no rows are left.
				if (names.size() == 0) {
					emptyView.setVisibility(View.INVISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			case 3:
				if (names.size() == 0) {
					emptyView.setVisibility(View.INVISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				removeItemAt();// 这个是删除第几个
				if (names.size() == 0) {
					emptyView.setVisibility(View.INVISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
				break;
			case 0:
				// msg.obj is a fresh copy of the store's contents; when the list ends up empty,
				// names and the edit button are left as they were.
				if (msg.obj != null) {
					pois.clear();
					pois.addAll((List<PoiList>) msg.obj);
				}
				if (pois != null && pois.size() != 0) {
					names.clear();
					fillNames(pois);
					if (names.size() == 0) {
						emptyView.setVisibility(View.INVISIBLE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		};
	};
	private View headerView;
	private TextView headerText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private boolean refreshing;
	private int headerOffset;
	private int refreshHeight;
	private float arrowRotation;
	private float currentY;
	private float currentX;
	private float lastY;
	private float lastX;

	/**
	 * Turns the map's collect button back to its normal icon, but only when the map fragment
	 * exists, its info panel is shown and its selected place has this uid.
	 */
	private void updateMapFavoriteIcon(String uid) {
		if( uid == null ) {
			return;
		}
		
		GDMapFragment fragment = GDMapController.getInstance3().fragment; 
		if( fragment == null ) {
			return;
		}
		
		if( !fragment.infoPanelShown ) {
			return;
		}
		
		if( uid.equals( fragment.selectedPoi.getUid())) {
			fragment.collectButton.setBackgroundResource(R.drawable.ic_collection_normal);
		}
	}
	
	/**
	 * Truncates toward zero; at density 2.0, 50 dp gives 100 px.
	 */
	private int dpToPx(int dp) {
		return (int) (getResources().getDisplayMetrics().density * dp);
	}

	public CollectionFragment() {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 101) {
					listView.setCanSwipe(true);
				}
			};
		};
	}

	private List<String> favoriteIds;

	/**
	 * Only asks for confirmation; the server call is made in the dialog's positive button.
	 */
	protected void deleteSelected() {

		showDeleteDialog();

	}

	/**
	 * Builds the comma-separated id string sent for a batch delete; ids "7" and "9" give "7,9,"
	 * and then "7,9" once the trailing comma is cut.
	 */
	private String joinFavoriteIds() {
		String r = "";

		for (int i = 0; i < favoriteIds.size(); i++) {
			String s = favoriteIds.get(i);
			r += s + ",";
		}

		if (r.endsWith(",")) {
			r = r.substring(0, r.length() - 1);
		}
		return r;
	}

	/**
	 * Server fetch used when the local store is empty; the result replaces pois and the rows but
	 * is not written to the store.
	 */
	private void loadFavorites() {
		ApiClient api = new ApiClient(true);
		api.request(new BaseParams(), CollectionInfo.class, this, false, "Lbs/poiFavoriteList", new RequestListener() {
			@Override
			public void onFailed(Throwable error, String content, ApiClient client) {
				super.onFailed(error, content, client);
			}

			@Override
			public void onSucc(BaseInfo obj) {
				super.onSucc(obj);
				// The callbacks in this file treat a reason of 1 as success and ignore any other
				// value.
				if (obj.reason.intValue() == 1) {
					CollectionInfo favs = (CollectionInfo) obj;
					List<PoiList> ps = favs.getPoiList();
					pois.clear();
					pois.addAll(ps);
					handler.sendEmptyMessage(3);
					if (pois != null && pois.size() != 0) {
						names.clear();
						fillNames(pois);
					}
				}

			}
		});
	}

	private void bindListeners() {
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// emptyView is the header's right-hand button, and tapping it opens edit mode.
				if( !editMode ) {
					editBar.setVisibility(View.VISIBLE);
					enterEditMode();
				}
				
			}
		});
		
		// Taps either toggle a checkbox in edit mode or return the place.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has a pull-to-refresh header at position 0
				position -= 1;
				if (position < 0) {
					return;
				}
				if (editMode) {
					
					// Only the flag changes here; nothing is deleted until the delete button is
					// pressed.
					checkedStates.set(position, !checkedStates.get(position));
					adapter.notifyDataSetChanged();
					return;
				}else{
					
					if(pois == null || pois.size() == 0){
						return;
					}
					
					// Returns the tapped place to the launching activity with result code 1 and
					// the extras uid, name, address, lat and lng, then closes.
					Bundle bund = new Bundle();
					bund.putString("uid", pois.get(position).getUid());
					bund.putString("name", pois.get(position).getName());
					bund.putString("address", pois.get(position).getAddress());
					bund.putDouble("lat", Double.valueOf(pois.get(position).getLat()));
					bund.putDouble("lng", Double.valueOf(pois.get(position).getLng()));
					Intent intent = getActivity().getIntent();
					intent.putExtras(bund);
					getActivity().setResult(1, intent);
					getActivity().finish();
				}
			}
		});

		// Gathers the checked rows into the three delete lists by index, which depends on names,
		// pois and checkedStates staying aligned.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				namesToDelete.clear();
				namesToDelete.clear();
				favoriteIds.clear();
				selectedPois.clear();
				for (int i = 0; i < checkedStates.size(); i++) {
					if (checkedStates.get(i)) {
						namesToDelete.add(names.get(i));
						favoriteIds.add( pois.get(i).getIdentify());
						selectedPois.add( pois.get(i));
					}
				}

				// With nothing checked, a toast is shown and edit mode stays on.
				if (namesToDelete.size() == 0) {
					ToastUtil.showToastRes(getActivity(), R.string.collection_not_choose);
				} else {
					editBar.setVisibility(View.GONE);
					deleteSelected();
				}

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editBar.setVisibility(View.GONE);
				exitEditMode();
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * The header sits at list position 0 and starts hidden behind a negative top padding equal to
	 * its 50 dp height; onTouch moves that padding to pull it into view.
	 */
	private void initHeader() {
		headerView = View.inflate(getActivity(), R.layout.collection_list_header, null);
		headerText = (TextView) headerView.findViewById(R.id.tv_draft_list_footer);
		arrowImage = (ImageView) headerView.findViewById(R.id.iv_draft_list_indicator);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pb_draft_list_loading);

		listView.addHeaderView(headerView);
		refreshHeight = dpToPx(50);
		headerOffset = -refreshHeight;
		headerView.setPadding(0, headerOffset, 0, 0);
	}

	/**
	 * Returns true when mobile or Wi-Fi reports connected; a missing NetworkInfo counts as not
	 * connected.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.instance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Puts the header back in its hidden idle state after a refresh ends, whether it worked or
	 * failed.
	 */
	private void resetHeader() {

		refreshing = false;
		headerOffset = -refreshHeight;
		headerView.setPadding(0, headerOffset, 0, 0);
		headerText.setText(R.string.locasearch_pullfresh);
		arrowImage.setVisibility(View.VISIBLE);
		ViewHelper.setRotation(arrowImage, 0);
		progressBar.setVisibility(View.GONE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store = PoiCollectionDao.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = resourceInflate(inflater, R.layout.fragment_collection, getClass(), container);
		// Expects the map fragment to be set on the controller at this point.
		poiFavorites = GDMapController.getInstance3().fragment.favoritePois;
		return view;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Remembers the swiped row; the delete waits for the confirm dialog.
		selectedPosition = position;
		confirmDeleteSingle();
	}

	/**
	 * On confirm, the row is checked against the adapter count, the server delete is sent, and
	 * only on success does a worker thread remove the row from the store and post message 1.
	 */
	private void confirmDeleteSingle() {
		DialogManager.getInstance().showDialogByResIdsSimple(getActivity(), R.string.collection_dialog_ok,
				R.string.collection_dialog_cancel, R.string.collection_dialog_message, new ConfirmDialog.OnConfirmListener() {
					@Override
					public void onConfirm(ConfirmDialog dialog) {
						if (selectedPosition >= 0 && selectedPosition < adapter.getCount()) {

							com.elvalin.youandme.first.base.entity.in.RemoveFavoParams params = new RemoveFavoParams();
							params.setFavoriteId(pois.get(selectedPosition).getIdentify());
							new ApiClient(true).request(params, BaseInfo.class, CollectionFragment.this, true, "Lbs/removePoiFavorite", new RequestListener() {
										@Override
										public void onFailed(Throwable error, String content, ApiClient client) {
											super.onFailed(error, content, client);
											ToastUtil.showToastRes(CollectionFragment.this.getActivity(), R.string.collection_no_network);
										}
	
										@Override
										public void onSucc(BaseInfo obj) {
											super.onSucc(obj);
											if (obj.reason.intValue() == 1) {
												new RemoveSingleFavoriteTask().start();
											}
	
										}
									});
						}

					}
				});
	}

	/**
	 * Sends every checked id in one request; on success RemoveFavoritesTask updates the store and
	 * posts 2, on failure a toast is shown and edit mode ends.
	 */
	private void showDeleteDialog() {
		dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setMessage(R.string.collection_dialog_message);
		dialogBuilder.setPositiveButton(R.string.collection_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (favoriteIds != null) {

					com.elvalin.youandme.first.base.entity.in.RemoveFavoParams params = new RemoveFavoParams();
					params.setFavoriteId(joinFavoriteIds());
					new ApiClient().request(params, BaseInfo.class, CollectionFragment.this, true, "Lbs/removePoiFavorite", new RequestListener() {
								@Override
								public void onFailed(Throwable error, String content, ApiClient client) {
									super.onFailed(error, content, client);
									ToastUtil.showToastRes(CollectionFragment.this.getActivity(), R.string.collection_no_network);
									exitEditMode();
								}

								@Override
								public void onSucc(BaseInfo obj) {
									super.onSucc(obj);
									if (obj.reason.intValue() == 1) {
										new RemoveFavoritesTask().start();
									}

								}
							});
				}

				// Set at once so touches work while the request is pending; the flags are only
				// cleared by message 2 or by the failure path.
				editMode = false;
				
			}
		});
		dialogBuilder.setNegativeButton(R.string.collection_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogBuilder.create().dismiss();
				editBar.setVisibility(View.GONE);
				exitEditMode();
			}
		});
		dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				editBar.setVisibility(View.GONE);
				exitEditMode();
			}
		});
		dialogBuilder.show();
	}

	/**
	 * Refuses with a toast when there are no places; swipe is turned off so the swipe menu does
	 * not compete with the checkboxes.
	 */
	protected void enterEditMode() {
		if (pois.size() == 0) {
			ToastUtil.showToastRes(getActivity(), R.string.collection_not_collec);
			return;
		}
		editMode = true;
		adapter.setSelectable(editMode);
		adapter.setCheckedStates(checkedStates);
		listView.setCanSwipe(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Always returns false, so the list still scrolls and handles clicks; does nothing while in
	 * edit mode.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (editMode) {
			return false;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			lastX = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			currentY = event.getY();
			currentX = event.getX();
			float dy = currentY - lastY;
			float dx = currentX - lastX;
			// The arrow turns one degree per pixel dragged, summed over the whole gesture.
			arrowRotation += dy;
			lastY = currentY;
			lastX = currentX;
			// Only mostly vertical moves made while the header row is visible move it; with a 100
			// px height, dragging down 30 px takes the offset from -100 to -70.
			if (Math.abs(dx) < Math.abs(dy) && listView.getFirstVisiblePosition() == 0) {
				headerOffset += dy;
				// Once the offset reaches 0 the text changes to the release prompt; offsets above
				// the hidden position do not move the padding.
				if (-headerOffset <= refreshHeight) {
					headerView.setPadding(0, headerOffset, 0, 0);
					ViewHelper.setRotation(arrowImage, arrowRotation);
					if (!refreshing) {
						if (headerOffset >= 0) {
							headerText.setText(R.string.locasearch_drawfresh);
						} else {
							headerText.setText(R.string.locasearch_pullfresh);
						}
					}
				}
			}

			break;

		// On release at offset 0 or more a server refresh starts and the header stays open;
		// otherwise it snaps back to hidden.
		case MotionEvent.ACTION_UP:
			if (refreshing) {
				headerOffset = 0;
				headerView.setPadding(0, 0, 0, 0);
			} else {
				if (headerOffset >= 0) {
					refreshing = true;
					headerOffset = 0;
					headerView.setPadding(0, 0, 0, 0);
					headerText.setText(R.string.locasearch_loadmore);
					arrowImage.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					refreshFromServer();
				} else {
					headerOffset = -refreshHeight;
					headerView.setPadding(0, headerOffset, 0, 0);
				}
			}

			break;

		case MotionEvent.ACTION_CANCEL:
			headerOffset = -refreshHeight;
			headerView.setPadding(0, headerOffset, 0, 0);
			break;

		}
		return false;
	}

	/**
	 * Removes row selectedPosition from names and pois, then the first place with the same uid
	 * from the map's list.
	 */
	protected void removeItemAt() {
		names.remove(selectedPosition);
		PoiList poi = pois.remove(selectedPosition);
		updateMapFavoriteIcon( poi.getUid());
		
		Iterator<PoiList> itera = poiFavorites.iterator();
		while (itera.hasNext()) {
			PoiList p = itera.next();
			if (p.getUid().equals(poi.getUid())) {
				itera.remove();
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the id of the selected row off the main thread, deletes it from the store if present,
	 * then posts 1 so the row is removed on the handler's thread.
	 */
	class RemoveSingleFavoriteTask extends Thread {
		public void run() {
			String id = pois.get(selectedPosition).getIdentify();
			if (!TextUtils.isEmpty(id)) {
				store.deleteByIdentify(id);

			}

			handler.sendEmptyMessage(1);
		};
	}

	/**
	 * Deletes every id gathered by the delete button, then posts 2.
	 */
	class RemoveFavoritesTask extends Thread {
		public void run() {
			store.deleteByIdentifies(favoriteIds);
			handler.sendEmptyMessage(2);
		};
	}

	/**
	 * Copies the store into a new list; an empty store posts 200 so the server is asked instead.
	 */
	class LoadLocalFavoritesTask extends Thread {
		public void run() {
			List<PoiList> all = new ArrayList<PoiList>(store.getAll());
			if( all.size() == 0) {
				handler.sendEmptyMessage(200);
			} else {
				handler.obtainMessage(0, all).sendToTarget();
			}
		};
	}

	/**
	 * Used when offline: posts the store's list even when it is empty, because no server fetch is
	 * possible.
	 */
	class LoadLocalFavoritesFallbackTask extends Thread {
		public void run() {
			List<PoiList> all = new ArrayList<PoiList>(store.getAll());
			handler.obtainMessage(0, all).sendToTarget();
		};
	}

	/**
	 * The lists are created before initHeader, bindListeners and the adapter, which all use them.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		StatisticsReporter.reportEvent("地点收藏");
		view.findViewById(R.id.rl_header_right_one).setVisibility(View.GONE);
		view.findViewById(R.id.rl_header_right_two).setVisibility(View.GONE); // 右侧不显示
		((TextView) view.findViewById(R.id.tv_header_title)).setText(R.string.collection_title);
		emptyView = (TextView) view.findViewById(R.id.tv_header_right);
		emptyView.setText(R.string.collection_save);

		deleteButton = (Button) view.findViewById(R.id.btn_delete);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		editBar = (LinearLayout) view.findViewById(R.id.ll_coll_edit);
		backLayout = (RelativeLayout) view.findViewById(R.id.rl_header_back);
		editBar.setVisibility(View.GONE);

		names = new ArrayList<String>();
		checkedStates = new ArrayList<Boolean>();
		namesToDelete = new ArrayList<String>();
		pois = new ArrayList<PoiList>();
		selectedPois = new ArrayList<PoiList>();
		favoriteIds = new ArrayList<String>();
		listView = (SwipeMenuListView) view.findViewById(R.id.lv_collection);
		initHeader();
		bindListeners();
		listView.setOnMenuItemClickListener(CollectionFragment.this);
		listView.setOnTouchListener(CollectionFragment.this);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item background
				openItem.setBackground(getResources().getDrawable(R.drawable.bg_collection_item));
				// set item width
				openItem.setWidth(180);
				// set item title
				openItem.setTitle(R.string.collection_delete);
				// set item title fontsize
				openItem.setTitleSize(16);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};

		listView.setMenuCreator(creator);
		adapter = new CheckListAdapter(names, getActivity(), editMode, checkedStates);
		listView.setAdapter(adapter);

		if (!isNetworkConnected()) {
			ToastUtil.showToastRes(getActivity(), R.string.collection_no_network);
			new LoadLocalFavoritesFallbackTask().start();
		} else {
			new LoadLocalFavoritesTask().start();

		}

		// pois was just created and the loader threads have not posted yet, so this starts with
		// the edit button hidden.
		if (pois.size() == 0) {
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears every flag, reattaches the adapter, turns swipe back on, resets the swipe list and
	 * restores focus and clicks.
	 */
	protected void exitEditMode() {
		editMode = false;
		for (int i = 0; i < checkedStates.size(); i++) {
			checkedStates.set(i, false);
		}

		adapter.setSelectable(editMode);
		adapter.setCheckedStates(checkedStates);
		listView.setAdapter(adapter);
		listView.setCanSwipe(true);
		adapter.notifyDataSetChanged();
		listView.reset();
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.setClickable(true);
		listView.setEnabled(true);
	}

	/**
	 * Started by releasing the pull-to-refresh header; both outcomes call resetHeader, and the
	 * result is not written to the store.
	 */
	public void refreshFromServer() {
		ApiClient api = new ApiClient(true);
		api.request(new BaseParams(), CollectionInfo.class, this, false, "Lbs/poiFavoriteList", new RequestListener() {
			@Override
			public void onFailed(Throwable error, String content, ApiClient client) {
				resetHeader();
			}

			@Override
			public void onSucc(BaseInfo obj) {
				super.onSucc(obj);
				if (obj.reason.intValue() == 1) {
					CollectionInfo favs = (CollectionInfo) obj;
					List<PoiList> ps = favs.getPoiList();
					pois.clear();
					pois.addAll(ps);
					handler.sendEmptyMessage(3);
					resetHeader();
					// Unlike loadFavorites, the rows are cleared even when the server returns no
					// places.
					names.clear();
					fillNames(pois);
				} else {
					resetHeader();
				}

			}
		});
	}

	/**
	 * One row per place, so row positions stay the positions in pois; a place without a name shows
	 * its address. Each added name gets an unchecked flag. Callers clear names first; this method
	 * only appends.
	 */
	protected void fillNames(List<PoiList> pois) {
		for (int i = 0; i < pois.size(); i++) {
			String name = pois.get(i).getName();
			if (TextUtils.isEmpty(name)) {
				name = pois.get(i).getAddress() == null ? "" : pois.get(i).getAddress();
			}
			names.add(name);
			checkedStates.add(false);
		}

		adapter.notifyDataSetChanged();
	}
}
