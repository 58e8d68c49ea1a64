/*
 * Shows one product category in a ListView, first from the per-user JSON cache and then from the
 * "Tbk/items" request, with a pull-down header for refresh and paging as the user nears the end.
 * onTouch drives both paths: a released pull calls loadFirstPage, whose FirstPageCallback replaces
 * the list, and upward scrolling near the bottom calls loadNextPage, whose PageLoadCallback
 * appends to it. The touch code and the callbacks share pageIndex, requestedPages and
 * listGeneration. These prevent duplicate page requests and drop page results that were started
 * before a refresh. Every successful load rewrites the cache entry for the current user and
 * category.
 */
package com.elvalin.youandme.fragment.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.ProductListAdapter;
import com.elvalin.youandme.first.base.entity.in.ProductListParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ItemsList;
import com.elvalin.youandme.first.base.entity.out.ProductListInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SpecialProductFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnTouchListener {
	private String category;
	private String title;
	private String categoryDesc;
	private String banner;

	private ProductListAdapter adapter;
	private ListView listView;
	private JsonCacheHelper dataCache;
	/**
	 * Pages loaded so far, and the next request is for pageIndex + 1. A successful first page sets
	 * it to 1 and each successful extra page adds one. It stays 0 until a network first page
	 * succeeds.
	 */
	private int pageIndex;

	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;

	/**
	 * Page numbers that were requested and have not failed. loadNextPage refuses any page in this
	 * list, because touch moves fire many times per scroll. Failure paths drop the last entry so
	 * that page can be asked for again.
	 */
	private List<Integer> requestedPages;

	/**
	 * Bumped on each pull to refresh; page callbacks created before that are ignored.
	 */
	private int listGeneration;

	private View headerView;
	/**
	 * Top padding of the header. -pullHeight hides it, and 0 or more means a release will start a
	 * refresh.
	 */
	private float headerOffset;
	/**
	 * Running sum of vertical move deltas, used as the arrow's rotation angle while dragging at
	 * the top.
	 */
	private float rotation;
	private ImageView arrowImage;
	private TextView headerText;
	private ProgressBar headerProgress;
	/**
	 * True from a released pull until the first-page response calls resetHeader.
	 */
	private boolean refreshing;
	private int pullHeight;
	private float lastY, currentY;
	private float lastX, currentX;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_product, container, false);
		dataCache = JsonCacheHelper.getInstance();
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requestedPages = new ArrayList<>();

		listView = (ListView) view.findViewById(R.id.lv_list);
		listView.setOnItemClickListener(this);
		headerView = View.inflate(getActivity(), R.layout.layout_pull_back, null);
		footerView = View.inflate(getActivity(), R.layout.layout_product_load_more, null);
		footerText = (TextView) footerView.findViewById(R.id.tv_loading);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_progress);

		headerText = (TextView) headerView.findViewById(R.id.tv_text);
		footerText.setVisibility(View.INVISIBLE);
		arrowImage = (ImageView) headerView.findViewById(R.id.iv_pull);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pb_loading);
		listView.addHeaderView(headerView);

		listView.addFooterView(footerView);

		// 50 dp in pixels, e.g. 100 px at density 2. A top padding of minus this value hides the
		// header above the list.
		pullHeight = dpToPx(50);
		headerOffset = -pullHeight;
		headerView.setPadding(0, (int) headerOffset, 0, 0);

		listView.setOnTouchListener(this);

		loadCachedItems();

		Log.e("Tbk", title + "------------" + getUserVisibleHint());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation, and getString yields null for a missing key.
		// category is both the request parameter and part of the cache key.
		Bundle b = getArguments();
		category = b.getString("category");
		title = b.getString("title");
		banner = b.getString("banner");
		categoryDesc = b.getString("categoryDesc");
		Log.d("Tbk", title + "------------onCreate");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the header view, so it is resolved through the ListView's adapter rather
		// than the product adapter. Header and footer rows give null, which the check skips.
		ItemsList item = (ItemsList) parent.getAdapter().getItem(position);
		if (item != null) {
			onProductClick(view, item);
		}
	}

	/**
	 * Handles one next-page response. generation is captured when the callback is built, so a pull
	 * to refresh started afterwards makes this callback ignore its result.
	 */
	class PageLoadCallback extends RequestListener {
		private final int generation = listGeneration;

		@Override
		public void onFailed(Throwable error, String info, ApiClient api) {
			if (generation != listGeneration) {
				return;
			}
			// Removes the last requested page by index, which lets loadNextPage ask for it again.
			requestedPages.remove(requestedPages.size() - 1);
			ToastUtil.showToastRes(getActivity(), R.string.base_network_error);
			Log.d("Tbk", "分页失败，网络不好");
		}

		@Override
		public void onSucc(BaseInfo info) {
			if (generation != listGeneration) {
				return;
			}
			if (info.reason != 1) {
				requestedPages.remove(requestedPages.size() - 1);
				Log.d("Tbk", "分页失败，reason不为1");
				return;
			}
			ProductListInfo l = (ProductListInfo) info;
			List<ItemsList> items = l.getItemsList();
			// An empty page is treated as the end of the list: the footer text shows and the
			// spinner hides. The page number is freed, so a later scroll can try again.
			if (items == null || items.size() == 0) {
				requestedPages.remove(requestedPages.size() - 1);
				footerText.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.INVISIBLE);
				Log.d("Tbk", "已经没有更多数据");
				return;
			}

            /* 保存分页数据 */
			List<ItemsList> cursor = adapter.getItems();
			// Appends to the adapter's own list, then caches the whole accumulated list so that a
			// reopened fragment restores every page seen.
			cursor.addAll(items);
			adapter.setItems(cursor);
			adapter.notifyDataSetChanged();
			ProductListInfo info1 = new ProductListInfo();
			info1.setItemsList((ArrayList<ItemsList>) cursor);
			dataCache.putScopedInfo(DefaultConfig.getInstance().getMe().getUserId(), "category" + category, info1);
			// Only a page that has items advances the counter; e.g. after page 2 arrives, the next
			// request is for page 3.
			pageIndex++;
			Log.e("Tbk", "成功分页------" + pageIndex);
		}
	}

	/**
	 * Handles the first-page response for both the initial load and pull to refresh. It has no
	 * generation check.
	 */
	class FirstPageCallback extends RequestListener {
		@Override
		public void onSucc(BaseInfo info) {
			// The header is reset before any check, so a failed or empty reply still ends the
			// refresh state.
			resetHeader();
			if (info.reason != 1) {
				return;
			}

			ProductListInfo l = (ProductListInfo) info;
			List<ItemsList> items = l.getItemsList();
			// An empty reply keeps the current list, including cached rows, and leaves pageIndex
			// unchanged.
			if (items == null || items.size() == 0) {
				return;
			}
			showItems(items);

            /* 保存缓存数据 */
			dataCache.putScopedInfo(DefaultConfig.getInstance().getMe().getUserId(), "category" + category, info);
			// Paging restarts from the fresh first page.
			pageIndex = 1;
		}

		@Override
		public void onFailed(Throwable error, String content, ApiClient api) {
			resetHeader();
			ToastUtil.showToastRes(getActivity(), R.string.base_network_error);
		}
	}

	/**
	 * Creates the adapter on the first call and reuses it afterwards. Images load only when the
	 * fragment is visible to the user at that moment.
	 */
	private void showItems(List<ItemsList> lists) {
		if (adapter == null) {
			adapter = new ProductListAdapter(getActivity(), lists);
			adapter.setBannerUrl(banner);
			adapter.setLoadImages(getUserVisibleHint());
			adapter.setHeaderText(categoryDesc);
			listView.setAdapter(adapter);
		} else {
			adapter.setLoadImages(getUserVisibleHint());
			adapter.setBannerUrl(banner);
			adapter.setHeaderText(categoryDesc);
			adapter.setItems(lists);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		listView.getLastVisiblePosition();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every branch returns false, so the ListView still handles the event and scrolls
		// normally.
		if (listView == null) {
			return false;
		}
		if (adapter == null) {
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
				// A move with no recorded down position is treated as a 1 px downward step.
				if (lastY == 0) {
					lastY = currentY - 1;
				}
				float dY = (currentY - lastY);
				float dX = currentX - lastX;
				rotation += dY;
				lastY = currentY;
				lastX = currentX;

				// dY < 0 means the finger moved up. The counts include the header and footer: with
				// 30 rows and last visible position 21, the gap of 9 is under 10, so the next page
				// is requested before the end is reached.
				if (dY < 0) {
                    /* 滑到尽头，进行分页 */
					if (listView.getAdapter().getCount() - listView.getLastVisiblePosition() < 10) {
						Log.d("Tbk", "需要分页了------" + listView.getAdapter().getCount() + "------" + listView.getLastVisiblePosition());
						loadNextPage();
					}
				}
				if (Math.abs(dX) < Math.abs(dY)) {
					// Only mostly vertical moves reach this point. At the top, the header follows
					// half of the downward drag: with pullHeight 100, a 200 px drag raises the
					// offset from -100 to 0, and the text switches to the release prompt.
					if (listView.getFirstVisiblePosition() == 0) {
                        /* 滑到头了，触发加载头部动画 */
						if (dY > 0)
							headerOffset += dY * 0.5;
						if (-headerOffset <= pullHeight) {
							headerView.setPadding(0, (int) headerOffset, 0, 0);
							ViewHelper.setRotation(arrowImage, rotation);
							if (!refreshing) {
								if (headerOffset >= 0) {
									headerText.setText(R.string.pull_back_release);
								} else {
									headerText.setText(R.string.pull_back_pull);
								}
							}
						}
					}
					// With one header at position 0, adapter rows at 1..getCount() and the footer
					// at getCount()+1, this fires once the footer is visible.
					if (listView.getLastVisiblePosition() == adapter.getCount() + 1) {
						Log.d("Tbk", "触底强制分页------" + (adapter.getCount() + 1) + "------" + listView.getLastVisiblePosition());
						loadNextPage();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// While a refresh is running, the header stays fully shown until resetHeader hides
				// it.
				if (refreshing) {
					headerOffset = 0;
					headerView.setPadding(0, (int) headerOffset, 0, 0);
				} else {
					if (headerOffset >= 0) {
						refreshing = true;
						headerOffset = 0;
						headerView.setPadding(0, 0, 0, 0);
						headerText.setText(R.string.pull_back_refreshing);
						arrowImage.setVisibility(View.GONE);
						headerProgress.setVisibility(View.VISIBLE);
						// Clears the page list and bumps listGeneration, so page results still in
						// flight are dropped rather than appended to the new list.
						requestedPages.clear();
						listGeneration++;
						loadFirstPage();
					} else {
						// Released before the offset reached 0, so the header snaps back out of
						// view.
						headerOffset = -pullHeight;
						headerView.setPadding(0, (int) headerOffset, 0, 0);
					}
				}
				break;
		}
		return false;
	}

	/**
	 * Shows any cached list for this user and category at once, then always requests the first
	 * page so the network result replaces it.
	 */
	private void loadCachedItems() {
		ProductListInfo cached = (ProductListInfo) dataCache.getScopedInfo(DefaultConfig.getInstance().getMe().getUserId(), "category" + category, ProductListInfo.class);
		List<ItemsList> items = cached.getItemsList();
		if (items != null && items.size() != 0) {
			adapter = new ProductListAdapter(getActivity(), items);
			adapter.setBannerUrl(banner);
			adapter.setHeaderText(categoryDesc);
			listView.setAdapter(adapter);
			loadFirstPage();
		} else {
			loadFirstPage();
		}
	}

	/**
	 * Puts the footer back into its loading state and requests page one with only the category.
	 * Paging later adds the last item's aid.
	 */
	private void loadFirstPage() {
		footerText.setVisibility(View.INVISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		ProductListParams params = new ProductListParams();
		params.setCategory(category);
		ApiClient api = new ApiClient(true);
		api.request(params, ProductListInfo.class, null, false, "Tbk/items", new FirstPageCallback());
	}

	/**
	 * Turns image loading on once and redraws only if it was off. Does nothing before the adapter
	 * exists.
	 */
	public void markAdapterVisible() {
		if (adapter == null) {
			return;
		}
		if (adapter.getLoadImages()) {
			return;
		}
		adapter.setLoadImages(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Multiplies by the screen density and truncates: 50 at density 3 gives 150.
	 */
	private int dpToPx(int px) {
		float v = getResources().getDisplayMetrics().density;
		return (int) ((px) * v);
	}

	/**
	 * Returns the header to idle: hidden, pull prompt, arrow upright and shown, spinner gone,
	 * refreshing false.
	 */
	private void resetHeader() {
		refreshing = false;
		headerOffset = -pullHeight;
		headerView.setPadding(0, (int) headerOffset, 0, 0);
		headerText.setText(R.string.pull_back_pull);
		arrowImage.setVisibility(View.VISIBLE);
		ViewHelper.setRotation(arrowImage, 0);
		headerProgress.setVisibility(View.GONE);
	}

	/**
	 * Without an adapter there is no last item to page from.
	 */
	private void loadNextPage() {
		if (adapter == null) {
			return;
		}
		int nextPage = (pageIndex + 1);
		if (requestedPages.contains(nextPage)) {
			Log.d("Tbk", "已经分页过或正在分页------" + nextPage);
			return;
		}
		// The last loaded item's aid is sent as the paging cursor. The page number is recorded
		// before sending, so repeated moves don't resend it.
		List<ItemsList> items = adapter.getItems();
		ItemsList item = items.get(items.size() - 1);
		requestedPages.add(nextPage);

		ProductListParams params = new ProductListParams();
		params.setAid(item.getAid());
		params.setCategory(category);
		ApiClient api = new ApiClient(true);
		api.request(params, ProductListInfo.class, null, false, "Tbk/items", new PageLoadCallback());
	}

	private void onProductClick(View view, ItemsList item) {
		DiscoverWebFragment.openProduct(getActivity(), item, category);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("Tbk", isVisibleToUser + "----------setUserVisibleHint");
	}
}
