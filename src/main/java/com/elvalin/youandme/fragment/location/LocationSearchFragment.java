/*
 * Runs a place-search screen that returns a chosen location to the hosting activity, either in the
 * intent with RESULT_OK or, for a collected-location pick, with RESULT_FIRST_USER. On start the
 * list shows saved search history, with a header that opens collected locations and footers for
 * loading more pages and clearing. Typing asks AMap for input tips, which replace the history in
 * the same list. The tipsShown flag decides how a clicked position is read. A history item with an
 * address is returned at once; other choices run an AMap POI search, either by POI id or by
 * keyword within cityCode. cityCode comes from reverse-geocoding the user's stored position or
 * from the city chooser (request 40); a POI result is saved to history on a worker thread before
 * the handler finishes the activity.
 */
package com.elvalin.youandme.fragment.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.LocationSearchAdapter;
import com.elvalin.youandme.adapter.LocationListAdapter;
import com.elvalin.youandme.adapter.PairTextAdapter;
import com.elvalin.youandme.first.base.entity.out.LocationSearchInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.location.GeocodeCache;
import com.elvalin.youandme.util.LocalHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the cancel and search buttons; every other view gets its own
 * anonymous listener in onViewCreated.
 */
public class LocationSearchFragment extends BaseFragment implements
        OnClickListener {

    private View rootView;
    private EditText searchInput;
    private Button searchButton;
    private RelativeLayout cancelButton;
    private ListView historyListView;
    private LocationSearchAdapter poiAdapter;
    private LocationListAdapter historyAdapter;
    /**
     * History store, fetched in onCreate so it exists before onViewCreated queries the first
     * pages.
     */
    private LocalHistoryDao searchHistoryStore;
    /**
     * Tip names from the latest input-tips answer, indexed by list position while tipsShown is
     * true.
     */
    private List<String> tipNames;
    private List<HistoryInfo> tipRecords;
    private PoiSearch poiSearch;
    /**
     * Backing list of poiAdapter; it is cleared before each new keyword search so results of
     * different queries do not mix.
     */
    private List<LocationSearchInfo> poiResults = new ArrayList<LocationSearchInfo>();
    private List<HistoryInfo> historyItems;
    private List<HistoryInfo> pageItems;
    private List<HistoryInfo> recentHistory;
    /**
     * Its size gates the POI "search more" footer: only a full page of 20 entries makes the footer
     * appear or allow the next page.
     */
    private List<LocationSearchInfo> pagedPoiResults = new ArrayList<LocationSearchInfo>();
    private ProgressBar progressBar;
    private String selectedName;
    private String selectedAddress;
    private String selectedLat;
    private String selectedLng;
    private String selectedPoiId;
    /**
     * Set when the load-more footer is added on fling, so a second fling does not add it twice;
     * reset when the tips view removes it.
     */
    private boolean historyFooterAdded = false;
    /**
     * Set once the POI "search more" footer is attached, so idle scrolls at the bottom do not
     * attach it again.
     */
    private boolean poiFooterAdded = false;
    private LinearLayout loadMoreFooter;
    private LinearLayout searchMoreFooter;
    private LinearLayout historyFooter;
    private RelativeLayout collectHeader;
    private ImageView clearButton;
    private TextView emptyView;
    private boolean inTipMode;
    /**
     * True while historyListView shows input tips rather than history; it changes how clicked
     * positions are mapped to data.
     */
    private boolean tipsShown = false;
    private int itemClickCount = 0;
    /**
     * History page number, starting at 1; the load-more footer increments it before each query.
     */
    private int historyPage = 1;
    /**
     * Zero-based POI result page passed to Query.setPageNum; reset to 0 whenever a new search
     * starts.
     */
    private int poiPage = 0;
    private String cityName;
    /**
     * City passed to both the POI query and the input-tips query; overwritten by each successful
     * reverse geocode and by the city chooser result.
     */
    private String cityCode;

    private LatLng currentLatLng;
    /**
     * Position tapped in the POI list, used by onPoiSearched to pick the matching item from the
     * new results.
     */
    private int selectedIndex;
    private String keyword;
    private ListView poiListView;

    /**
     * POI ids parallel to tipNames; an empty string marks a tip without an id, which later makes
     * searchPoi fall back to a keyword search.
     */
    private List<String> tipPoiIds;

    /**
     * Messages arrive on the main thread: 10 finishes the activity after history is saved, 50
     * shows the input again 50 ms after the view is built, 555 refreshes the POI adapter and 20
     * only logs.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 10:
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case 50:
                    searchInput.setVisibility(View.VISIBLE);
                    break;
                case 555:
                    poiAdapter.notifyDataSetChanged();
                    break;
                case 20:
                    LogUtil.log("save", "save search");
                    break;
            }
        }
    };

    /**
     * Sets the progress state, then starts one asynchronous search: by id when selectedPoiId is
     * non-empty (answered in onPoiItemSearched), otherwise by keyword in cityCode with 20 results
     * per page (answered in onPoiSearched).
     */
    private void searchPoi(String poiAddress, int index, boolean isCityChanged) {
        progressBar.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        // Any exception thrown while building or starting the search ends the spinner and shows
        // the no-result toast instead of crashing.
        try {
            if (!TextUtils.isEmpty(selectedPoiId)) {
                poiSearch = new PoiSearch(getActivity(), null);
                poiSearch.setOnPoiSearchListener(poiSearchListener);
                poiSearch.searchPOIIdAsyn(selectedPoiId);
            } else {
                // Empty second argument leaves the category open, so only the keyword and city
                // narrow the search.
                Query query = new Query(poiAddress, "", cityCode);
                query.setPageSize(20);
                query.setPageNum(index);
                poiSearch = new PoiSearch(getActivity(), query);
                poiSearch.setOnPoiSearchListener(poiSearchListener);
                poiSearch.searchPOIAsyn();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Shared by both search modes; every branch hides the progress bar before showing results or a
     * toast.
     */
    private OnPoiSearchListener poiSearchListener = new OnPoiSearchListener() {

        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // 1000 is the AMap success code; any other code, or an empty list, falls through to
            // the suggestion-city or no-result branch.
            progressBar.setVisibility(View.GONE);
            // 返回正确的查询结果
            if (rCode == 1000 && poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                List<PoiItem> poiList = poiResult.getPois();
                int location = 0;
                // Out-of-range selections fall back to the first hit; for example selectedIndex 3
                // with only 2 results returns item 0.
                if (selectedIndex >= 0 && selectedIndex < poiList.size()) {
                    location = selectedIndex;
                }
                PoiItem tempPoiItem = poiList.get(location);
                returnPoiResult(tempPoiItem);
            } else if (rCode == 1000 && poiResult != null && poiResult.getSearchSuggestionCitys() != null
                    && poiResult.getSearchSuggestionCitys().size() > 0) {
                // Found only in other cities: the city chooser answers with request 40.
                ArrayList<String> cityNames = new ArrayList<>();
                for (SuggestionCity suggestion : poiResult.getSearchSuggestionCitys()) {
                    cityNames.add(suggestion.getCityName());
                }
                // The keyword goes along as "pubname" so the chooser can send it back as
                // "returncity" for the repeat search in onActivityResult.
                Intent intent = MyApplication.getIntent(first.id.location_city);
                intent.putExtra("pubname", keyword);
                intent.putStringArrayListExtra("cityname2", cityNames);
                startActivityForResult(intent, 40);
            } else {
                // 没有搜索结果
                Toast.makeText(getActivity(), R.string.no_result,
                        Toast.LENGTH_SHORT).show();
            }
        }

        // 当根据Id搜索时会调用到此
        @Override
        public void onPoiItemSearched(PoiItem poiItems, int rCode) {
            progressBar.setVisibility(View.GONE);
            // A search by id yields at most one item, which is returned directly without index
            // selection.
            if (rCode == 1000 && poiItems != null) {
                returnPoiResult(poiItems);
            } else {
                // 没有搜索结果
                Toast.makeText(getActivity(), R.string.no_result,
                        Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Binds the POI list to poiResults and attaches click and paging listeners; called once at the
     * end of onViewCreated.
     */
    private void setupPoiList() {
        poiAdapter = new LocationSearchAdapter(poiResults, getActivity());
        poiListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap repeats the search with the tapped entry's text, clearing selectedPoiId so
                // searchPoi takes the keyword path.
                hideKeyboard();
                selectedIndex = position;
                poiPage = 0;
                // Inside the current city only the name is searched; for another area the city is
                // prefixed, e.g. city "Hangzhou" plus name "West Lake" becomes "HangzhouWest
                // Lake".
                String city = cityCode.equals(poiResults.get(position).getAdCode()) ?
                        poiResults.get(position).getName() : poiResults.get(position)
                        .getCity() + poiResults.get(position).getName();
                keyword = city;
                String tempCity = city;
                selectedPoiId = "";
                searchPoi(tempCity, 0, false);
                if (poiPage > 0) {
                    poiResults.clear();
                    poiPage = 0;
                }
            }
        });
        poiListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView,
                                             int scrollState) {
                // The footer is offered only when scrolling stops with the last row visible, the
                // footer is not yet attached and the last page held a full 20 results.
                int lastItemPosition = absListView.getLastVisiblePosition();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (lastItemPosition >= absListView.getCount() - 1
                            && !poiFooterAdded
                            && pagedPoiResults.size() >= 20) {
                        poiFooterAdded = true;
                        searchMoreFooter
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The size is checked again on click because a later page
                                        // with fewer than 20 entries means there is nothing more
                                        // to fetch.
                                        if (pagedPoiResults.size() < 20) {
                                            Toast.makeText(
                                                    getActivity(),
                                                    R.string.search_no_more,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Advances the page before searching, so the next
                                            // request asks for the following page of the same
                                            // keyword.
                                            poiPage++;
                                            searchPoi(keyword, poiPage, false);
                                        }
                                    }
                                });
                        searchMoreFooter.setVisibility(View.VISIBLE);
                        poiListView.addFooterView(searchMoreFooter);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int j) {
            }
        });
        // Resets the scroll position before the adapter is bound.
        poiListView.setSelection(0);
        poiListView.setAdapter(poiAdapter);
    }

    /*
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected() {
        // Uses the application context so the check works without an attached activity; each
        // network type is checked separately.
        ConnectivityManager cm = (ConnectivityManager) MyApplication
                .instance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 没有移动网络或WiFi的设备上对应的NetworkInfo为null
        return (mobileNetInfo != null && mobileNetInfo.isConnected())
                || (wifiNetInfo != null && wifiNetInfo.isConnected());
    }

    /**
     * Appends one stored page to the displayed history rather than replacing it, then refreshes
     * the adapter.
     */
    private void loadHistoryPage(int pageNumber) {
        pageItems = searchHistoryStore.query(pageNumber);
        historyItems.addAll(pageItems);
        tipsShown = false;
        historyAdapter.notifyDataSetChanged();
        // A page shorter than 20 is taken as the last one, so the load-more footer is removed;
        // e.g. page 3 returning 7 records removes it.
        if (pageItems.size() < 20) {
            historyListView.removeFooterView(loadMoreFooter);
        }
        if (pageItems.size() == 0) {
            Toast.makeText(getActivity(), R.string.no_records,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the activity's own intent with uid, name, address and coordinates and sets RESULT_OK,
     * but leaves finishing to the handler after the history write.
     */
    private void returnPoiResult(PoiItem tempPoiItem) {
        final Bundle bundle = new Bundle();
        bundle.putString("uid", tempPoiItem.getPoiId());
        final String title = tempPoiItem.getTitle();
        bundle.putString("name", title);
        String city = DefaultConfig.getInstance().getMe().getCity();
        String tempcity = tempPoiItem.getProvinceName();
        String tempcity1 = tempPoiItem.getCityName();
        String tempcity2 = tempPoiItem.getSnippet();
        final String poiId = tempPoiItem.getPoiId();
        // Builds the address: the province, or the city when the province is empty, is compared
        // with the user's city. If they match, city plus snippet is used. Otherwise city plus
        // district plus snippet is used, unless the snippet already contains the city name.
        final String address = (TextUtils.isEmpty(tempcity) ? tempcity1 : tempcity).equals(city) ?
                tempcity1 + tempcity2 : tempcity2 == null || !tempcity2.contains(tempcity1) ?
                tempcity1 + tempPoiItem.getAdName() + tempcity2 : tempcity2;
        bundle.putString("address", address);
        LatLonPoint point = tempPoiItem.getLatLonPoint();
        // A POI without coordinates is returned as 0,0.
        final double lat = point != null ? point.getLatitude() : 0;
        final double lng = point != null ? point.getLongitude() : 0;
        bundle.putDouble("lat", lat);
        bundle.putDouble("lng", lng);
        Intent myIntent = getActivity().getIntent();
        myIntent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, myIntent);

        // History is saved off the main thread; message 10 is sent only after both store calls
        // finish, so the activity closes after the record is written.
        new Thread(new Runnable() {
            public void run() {
                searchHistoryStore.save(title, address, String.valueOf(lat), String.valueOf(lng));
                HistoryInfo info = new HistoryInfo(title, address, String.valueOf(lat), String.valueOf(lng), poiId);
                searchHistoryStore.add(info);
                uiHandler.sendEmptyMessage(10);
            }
        }).start();
    }

    /**
     * Asks before wiping history; on confirm the store is cleared on a worker thread while the
     * list and both footers are cleared at once on the UI.
     */
    private void confirmClearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.remove_all);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            public void run() {
                                searchHistoryStore.clear();
                            }
                        }).start();
                        historyItems.clear();
                        tipsShown = false;
                        historyAdapter.notifyDataSetChanged();
                        historyListView.removeFooterView(loadMoreFooter);
                        historyListView.removeFooterView(historyFooter);
                        loadMoreFooter.setVisibility(View.GONE);
                        historyFooter.setVisibility(View.GONE);
                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
        // Request 40 comes from the city chooser started in onPoiSearched; request 104 comes from
        // the collected-locations screen opened by the list header.
        switch (requestCode) {
            case 40:
                if (datas != null) {
                    // "returncity" is the text to search again; "cityname" becomes both the
                    // display city and the city used by the query.
                    String city = datas.getStringExtra("returncity");
                    cityName = datas.getStringExtra("cityname");
                    cityCode = cityName;
                    String tempcity = city;
                    // Drops old paged results so the repeated search starts again from page 0.
                    if (poiPage > 0) {
                        poiResults.clear();
                        poiPage = 0;
                    }
                    searchPoi(tempcity, 0, true);
                }

                break;
            case 104:
                // A collected location is passed through unchanged with RESULT_FIRST_USER, so the
                // caller can tell it apart from a search result.
                if (datas != null && datas.getExtras() != null) {
                    getActivity().setResult(Activity.RESULT_FIRST_USER, datas);
                    getActivity().finish();
                }
                break;
        }
        // Runs for every request code, including those not handled above.
        super.onActivityResult(requestCode, resultCode, datas);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                hideKeyboard();
                // Cancelling returns RESULT_FIRST_USER without extras.
                getActivity().setResult(Activity.RESULT_FIRST_USER);
                getActivity().finish();
                break;
            case R.id.btnSearch:
                // Empty input only shows a hint; no request is sent.
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    poiResults.clear();
                    String city = searchInput.getText().toString();
                    hideKeyboard();
                    String tmpcity = city;
                    // Clearing the id forces a keyword search even if an earlier tip click left an
                    // id behind.
                    selectedPoiId = "";
                    searchPoi(tmpcity, 0, false);
                    if (poiPage > 0) {
                        poiResults.clear();
                        poiPage = 0;
                    }
                    // Kept so the "search more" footer can fetch later pages of the same text.
                    keyword = searchInput.getText().toString();
                    progressBar.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(getActivity(), R.string.input_hint,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The store is fetched before super.onCreate so it is ready for the history queries in
        // onViewCreated.
        searchHistoryStore = LocalHistoryDao.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layout inflation is delegated to BaseFragment.resourceInflate with this class and
        // container.
        return resourceInflate(inflater, R.layout.location_search_list,
                getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Pan mode moves the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 获取当前经纬度
        Double lat = DefaultConfig.getInstance().getMe().getLatitude();
        Double lng = DefaultConfig.getInstance().getMe().getLongitude();
        LatLng current = new LatLng(lat, lng);
        currentLatLng = new LatLng(lat, lng);
        // Starts the asynchronous lookup that fills cityCode; searches made before its callback
        // still use the previous value.
        reverseGeocode(currentLatLng);
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        historyItems = new ArrayList<HistoryInfo>();
        LinearLayout screenView = (LinearLayout) view
                .findViewById(R.id.root_view);
        searchInput = (EditText) view.findViewById(R.id.et_city);
        // Makes the input visible again 50 ms later, after layout has settled.
        uiHandler.sendEmptyMessageDelayed(50, 50);
        searchInput.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) view.findViewById(R.id.pbSearch);
        searchButton = (Button) view.findViewById(R.id.btnSearch);
        searchButton.setText(R.string.btn_search);
        searchButton.setOnClickListener(this);
        cancelButton = (RelativeLayout) view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        historyListView = (ListView) view.findViewById(R.id.list_view);
        poiListView = (ListView) view.findViewById(R.id.poi_list_view);
        emptyView = (TextView) view.findViewById(R.id.empty_hms);
        searchMoreFooter = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.search_more_footer, null);
        collectHeader = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.history_header, null);
        //设置默认页(首页)
        historyItems = searchHistoryStore.query(historyPage);
        recentHistory = searchHistoryStore.query(2);
        loadMoreFooter = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.load_more_footer, null);
        loadMoreFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click loads the next page; loadHistoryPage removes this footer once a short
                // page arrives.
                historyPage++;
                loadHistoryPage(historyPage);
            }
        });
        historyFooter = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.history_footer, null);

        clearButton = (ImageView) view.findViewById(R.id.search_clear);
        clearButton.setVisibility(View.INVISIBLE);
        // Clearing the text also switches back from the POI list to the history list and hides the
        // empty message.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                searchInput.setText("");
                emptyView.setVisibility(View.GONE);
                historyListView.setVisibility(View.VISIBLE);
                poiListView.setVisibility(View.GONE);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence prefix, int start,
                                      int before, int count) {
                // Shows the spinner at once; each branch below hides it again or leaves that to
                // the tips callback.
                progressBar.setVisibility(View.VISIBLE);
                String str = prefix.toString().trim();
                clearButton.setVisibility(View.INVISIBLE);

                // Without mobile or Wi-Fi connectivity no tips are requested and a settings hint
                // is shown.
                if (!isNetworkConnected()) {
                    ToastUtil.showToastRes(getActivity(),
                            R.string.location_setting);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The city is looked up again on each change, so the tips query uses the most
                    // recent cityCode.
                    reverseGeocode(currentLatLng);
                    emptyView.setVisibility(View.GONE);
                    // Empty text restores the history view: the header and footer are removed
                    // before being added again so they are never attached twice, and the clear
                    // footer is added only when there is history.
                    if (TextUtils.isEmpty(prefix)) {
                        emptyView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.INVISIBLE);
                        clearButton.setVisibility(View.INVISIBLE);
                        historyListView.setAdapter(historyAdapter);
                        poiListView.setVisibility(View.GONE);
                        historyListView.removeHeaderView(collectHeader);
                        historyListView.removeFooterView(historyFooter);
                        historyListView.addHeaderView(collectHeader);
                        if (historyAdapter.getCount() != 0) {
                            historyListView.addFooterView(historyFooter);
                        }
                        tipsShown = false;
                        historyFooter.setVisibility(View.VISIBLE);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        // Non-empty text requests tips for the trimmed text within cityCode; the
                        // history adapter stays until the answer replaces it.
                        poiListView.setVisibility(View.GONE);
                        historyListView.setVisibility(View.VISIBLE);
                        historyFooter.setVisibility(View.INVISIBLE);
                        try {
                            InputtipsQuery inputquery = new InputtipsQuery(str,
                                    cityCode);
                            Inputtips inputTips = new Inputtips(getActivity(),
                                    inputquery);
                            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                                @Override
                                public void onGetInputtips(List<Tip> tipList,
                                                           int rCode) {
                                    progressBar.setVisibility(View.GONE);
                                    // Only a successful answer replaces the list; a failed one
                                    // keeps the current view and just hides the spinner.
                                    if (rCode == 1000 && tipList != null) {
                                        tipNames = new ArrayList<String>();
                                        List<String> tipAddresses = new ArrayList<String>();
                                        tipPoiIds = new ArrayList<String>();
                                        tipRecords = new ArrayList<HistoryInfo>();
                                        tipRecords.clear();
                                        tipNames.clear();
                                        for (int i = 0; i < tipList.size(); i++) {
                                            Tip tip = tipList.get(i);
                                            tipNames.add(tip.getName());
                                            String address = tip.getAddress();
                                            tipAddresses.add(address);
                                            String poiId = tip.getPoiID();
                                            // Tips without an id are stored as "" so tipPoiIds
                                            // stays aligned with tipNames by index.
                                            if (TextUtils.isEmpty(poiId)) {
                                                tipPoiIds.add("");
                                            } else {
                                                tipPoiIds.add(poiId);
                                            }
                                        }
                                        PairTextAdapter tipsAdapter = new PairTextAdapter(
                                                tipNames, tipAddresses,
                                                getActivity());
                                        // The header and footers are removed so list position
                                        // equals tip index, which the item click handler relies
                                        // on.
                                        historyListView
                                                .removeHeaderView(collectHeader);
                                        // removeFooterView returns true only if the footer was
                                        // attached; the flag is reset then so a later fling can
                                        // add it again.
                                        if (historyListView
                                                .removeFooterView(loadMoreFooter)) {
                                            historyFooterAdded = false;
                                        }
                                        historyListView
                                                .removeFooterView(historyFooter);
                                        historyListView.setAdapter(tipsAdapter);
                                        clearButton
                                                .setVisibility(View.VISIBLE);
                                        tipsShown = true;
                                        tipsAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            inputTips.requestInputtipsAsyn();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hides the spinner once the text is empty; the empty-text path above may leave it
                // only invisible.
                if (TextUtils.isEmpty(editable)) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        /* 历史列表适配 */
        historyAdapter = new LocationListAdapter(historyItems, getActivity());
        // The header opens collected locations; that screen's answer is handled as request 104.
        collectHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MyApplication.getIntent(first.id.collec_location);
                startActivityForResult(intent, 104);
            }
        });
        // The header is added before setAdapter below, which older Android versions require.
        historyListView.addHeaderView(collectHeader);
        historyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        // The load-more footer appears on the first fling, and only if page 2 held
                        // any records.
                        if (!historyFooterAdded && recentHistory != null && recentHistory.size() > 0) {
                            historyFooterAdded = true;
                            historyListView.addFooterView(loadMoreFooter);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // Starting a touch scroll dismisses the keyboard so more rows are visible.
                        hideKeyboard();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        historyFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearHistory();
            }
        });
        //历史记录或输入提示的点击事件
        historyListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                reverseGeocode(currentLatLng);
                inTipMode = false;
                poiResults.clear();
                itemClickCount++;
                // In tip mode the header is removed, so position indexes the tip lists directly;
                // tips carry no address, so they always lead to a POI search.
                if (tipsShown) {
                    selectedName = tipNames.get(position);
                    selectedAddress = null;
                    selectedLat = "";
                    selectedLng = "";
                    selectedPoiId = "";
                    String poiId = tipPoiIds.get(position);
                    selectedPoiId = poiId;
                } else {
                    // In history mode the header occupies position 0, so row n maps to
                    // historyItems[n - 1].
                    selectedName = historyItems.get(position - 1).getInfo();
                    selectedAddress = historyItems.get(position - 1).getAddress();
                    selectedLat = historyItems.get(position - 1).getLand();
                    selectedLng = historyItems.get(position - 1).getLent();
                    selectedPoiId = historyItems.get(position - 1).getUid();
                }
                HistoryInfo model = new HistoryInfo(selectedName,
                        selectedAddress, selectedLat, selectedLng, selectedPoiId);
                searchHistoryStore.add(model);
                hideKeyboard();
                keyword = selectedName;
                // Only history entries carry an address; their stored coordinates are parsed back
                // to doubles and returned at once without a new search.
                if (selectedAddress != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", selectedPoiId);
                    bundle.putDouble("lat", Double.valueOf(selectedLat));
                    bundle.putDouble("lng", Double.valueOf(selectedLng));
                    bundle.putString("name", selectedName);
                    bundle.putString("address", selectedAddress);
                    Intent myIntent = getActivity().getIntent();
                    myIntent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, myIntent);
                    getActivity().finish();
                } else {
                    // Searches by the tip's POI id when it has one, otherwise by its name in
                    // cityCode.
                    searchPoi(selectedName, 0, false);
                }
                if (poiPage > 0) {
                    poiResults.clear();
                    poiPage = 0;
                }
            }
        });
        tipsShown = false;

        // The clear-history footer is attached only when the first page has records, and before
        // the adapter is set.
        if (historyItems.size() > 0) {
            historyListView.addFooterView(historyFooter);
        }
        historyListView.setAdapter(historyAdapter);
        setupPoiList();
    }

    /**
     * Updates cityCode from GeocodeCache's answer for the given point; a null answer or an empty
     * city only shows a toast and leaves cityCode as it was.
     */
    public void reverseGeocode(final LatLng ll) {
        GeocodeCache.getInstance().query(ll.latitude, ll.longitude, new GeocodeCache.Callback() {
            @Override
            public void onResult(GeocodeCache.CachedAddress result) {
                if (result == null) {
                    // The application context is used so the toast can still be shown if the
                    // fragment has been detached when the callback arrives.
                    Toast.makeText(MyApplication.instance().getApplicationContext(), R.string.no_result,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(result.city)) {
                    cityCode = result.city;
                } else {
                    Toast.makeText(MyApplication.instance().getApplicationContext(),
                            R.string.search_no_found,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the search input's window token; it needs an attached
     * activity.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
}
