/*
 * Lets the user search products, either by typing a keyword or by tapping a saved past search.
 * initViews fills the history list from ProductSearchDao for the current user and wires the click
 * handlers. Both search paths open the search-list screen with a "keyword" extra and request code
 * 3333. When that screen returns, onActivityResult reloads the history so the new search appears.
 * Tapping the list footer clears both the shown list and the stored history.
 */
package com.elvalin.youandme.fragment.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.FooterListAdapter;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.ProductSearchDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoverSearchFragment extends BaseFragment implements View
                .OnClickListener, FooterListAdapter.OnFooterClickListener,
        AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Search field whose hint comes from the caller and whose text is searched when the search
     * button is tapped.
     */
    private EditText searchInput;
    private ListView historyList;
    /**
     * Stays null when the user has no stored history, because initViews only creates it for a
     * non-empty list.
     */
    private FooterListAdapter historyAdapter;

    private void initViews(View rootView) {
        searchInput = (EditText) rootView.findViewById(R.id.search_input);
        searchInput.setHintTextColor(Color.rgb(0xfe, 0xba, 0xbc));
        // The "product" argument is the hint that DiscoveryMainFragment's search field passes in,
        // and only when that hint is not empty.
        String hintText = getArguments().getString("product");
        searchInput.setHint(hintText);
        searchInput.addTextChangedListener(this);

        RelativeLayout searchBar = (RelativeLayout) rootView.findViewById(R
                .id.search_bar);
        searchBar.setOnClickListener(this);

        Button cancelButton = (Button) rootView.findViewById(R.id
                .button_cancel);
        cancelButton.setOnClickListener(this);

        historyList = (ListView) rootView.findViewById(R.id.history_list);
        // Stored searches are keyed by the logged-in user's id, so each account sees only its own
        // history.
        List<String> histories = ProductSearchDao.getInstance().getSearches
                (DefaultConfig.getInstance().getMe().getUserId());

        if (histories != null && histories.size() != 0) {
            // Pads the list with a blank entry at each end; onItemClick ignores blank entries.
            // Example: stored [a, b, c] becomes ["", a, b, c, ""] and then, reversed, ["", c, b,
            // a, ""], so the last-stored search shows first.
            histories.add("");
            histories.add(0, "");
            Collections.reverse(histories);

            historyAdapter = new FooterListAdapter(getActivity(), histories);
            historyAdapter.setListener(this);
            historyList.setAdapter(historyAdapter);
            historyList.setOnItemClickListener(this);
        }
    }

    /**
     * Clears the visible list with a fresh empty list before deleting the stored searches. The
     * list view keeps this adapter, now empty, until onActivityResult sets a new one.
     */
    @Override
    public void onFooterClick() {
        List<String> histories = new ArrayList<>();
        historyAdapter.setItems(histories);
        historyAdapter.notifyDataSetChanged();
        ProductSearchDao.getInstance().deleteSearch(DefaultConfig.getInstance
                ().getMe().getUserId());

    }

    /**
     * Runs for any result, because requestCode is not checked. It rebuilds the history after the
     * search-list screen returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<String> histories = ProductSearchDao.getInstance().getSearches
                (DefaultConfig.getInstance().getMe().getUserId());

        // With no stored history the existing adapter, if any, is left unchanged.
        if (histories == null || histories.size() == 0) {
            return;
        }

        // Reverses first and pads afterwards, unlike initViews, but the outcome is the same: [a,
        // b, c] becomes ["", c, b, a, ""].
        Collections.reverse(histories);
        histories.add("");
        histories.add(0, "");

        historyAdapter = new FooterListAdapter(getActivity(), histories);
        historyAdapter.setListener(this);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);

        String content = searchInput.getText().toString();

        // Puts the cursor at the end of any typed text, or at the start when the field is empty.
        if (TextUtils.isEmpty(content)) {
            searchInput.setSelection(0);
        } else {
            searchInput.setSelection(content.length());

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_bar:
                // Tapping the search bar area leaves the screen.
                getActivity().finish();
                break;
            // The view with this id runs the search. An empty keyword, after trimming, only shows
            // a prompt toast.
            case R.id.button_cancel:
                StatisticsReporter.reportEvent("shop_search");
                String keyword = searchInput.getText().toString().trim();

                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToastRes(getActivity(),R.string
                            .ym_input_keyword);
                } else {
                    Intent intent = MyApplication.getIntent(first.id.search_list);
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", keyword);
                    intent.putExtras(bundle);
                    // Uses request code 3333 so that returning from the list triggers
                    // onActivityResult and refreshes the history.
                    startActivityForResult(intent, 3333);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_discover_search,
                getClass(), container);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int
            position, long l) {
        StatisticsReporter.reportEvent("shop_search");
        // Position indexes the padded item list directly, so the blank first and last rows fail
        // the isEmpty check and do nothing.
        String item = historyAdapter.getItems().get(position);

        if (!TextUtils.isEmpty(item)) {
            // Copies the tapped history entry into the field, with the cursor at its end, before
            // searching with it.
            searchInput.setText(item);
            searchInput.setSelection(item.length());
            Intent intent = MyApplication.getIntent(first.id.search_list);
            Bundle bundle = new Bundle();
            bundle.putString("keyword", item);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3333);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are wired here rather than in onCreateView, after the base class has inflated and
        // returned the layout.
        initViews(view);
    }


    /**
     * The fragment is registered as the field's TextWatcher in initViews, but all three callbacks
     * do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                  int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
