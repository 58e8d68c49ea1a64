package com.lannolia.sdk.rebuild.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.GameCategoryTag;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.net.CategoryLoader;
import com.lannolia.sdk.rebuild.adapter.PagedGameAdapter;
import com.lannolia.sdk.rebuild.view.LoadMoreFooter;
import com.lannolia.sdk.rebuild.view.MainPageScrollView;
import com.lannolia.sdk.rebuild.view.SortRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tab: a bar of categories, a bar of the chosen category's tags ("全部" first) and
 * the paged games of the chosen category or tag.
 */
public class SortFragment extends BaseFragment2 implements RadioGroup.OnCheckedChangeListener {
    private static final int COLUMNS = 4;

    private ListView listView;
    private SortRadioGroup categoryBar;
    private SortRadioGroup tagBar;
    private PagedGameAdapter adapter;
    private LoadMoreFooter footer;
    private MainPageScrollView scrollView;
    private CategoryLoader loader;
    private List<GameCategory> categories = new ArrayList<GameCategory>();
    private GameCategory category;
    private GameCategoryTag tag;
    private int page = 1;
    private boolean loading;
    private boolean pendingLoad;
    private int requestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mrq_sort_fragm_layout, null);
        categoryBar = (SortRadioGroup) rootView.findViewById(R.id.mrq_ll_category_bar);
        tagBar = (SortRadioGroup) rootView.findViewById(R.id.mrq_ll_tag_bar);
        listView = (ListView) rootView.findViewById(R.id.sort_fragm_listview);
        footer = new LoadMoreFooter();
        footer.attachFooter(listView, getActivity(), this);
        footer.hideFooter();
        adapter = new PagedGameAdapter(getActivity());
        adapter.setFragment(this);
        adapter.setFinished(true);
        listView.setAdapter(adapter);
        categoryBar.setOnCheckedChangeListener(this);
        tagBar.setOnCheckedChangeListener(this);
        loader = new CategoryLoader(getActivity());
        scrollView = (MainPageScrollView) getActivity().findViewById(R.id.main_scrollview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingLoad) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public View getContentView() {
        return listView;
    }

    /**
     * Reloads the categories and the first page of the chosen one.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (loader == null) {
            pendingLoad = true;
            return;
        }
        pendingLoad = false;
        loader.loadCategories(new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object body) {
                categories = (List<GameCategory>) body;
                categoryBar.setOnCheckedChangeListener(null);
                categoryBar.clearCheck();
                categoryBar.removeAllViews();
                categoryBar.resetIds();
                for (GameCategory c : categories) {
                    categoryBar.addItem(c.getName(), COLUMNS);
                }
                categoryBar.setOnCheckedChangeListener(SortFragment.this);
                if (!categories.isEmpty()) {
                    int index = category == null ? 0 : Math.max(0, indexOf(category));
                    // Checking the button itself notifies the group once; RadioGroup.check notifies twice.
                    ((RadioButton) categoryBar.getChildAt(index)).setChecked(true);
                }
            }

            @Override
            public void onError(ErrorObject error) {
            }
        });
    }

    private int indexOf(GameCategory wanted) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCid().equals(wanted.getCid())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId < 0) {
            return;
        }
        if (group == categoryBar) {
            category = categories.get(checkedId);
            tag = null;
            tagBar.setOnCheckedChangeListener(null);
            tagBar.clearCheck();
            tagBar.removeAllViews();
            tagBar.resetIds();
            tagBar.addItem("全部", COLUMNS);
            for (GameCategoryTag t : category.getTags()) {
                tagBar.addItem(t.getName(), COLUMNS);
            }
            tagBar.check(0);
            tagBar.setOnCheckedChangeListener(this);
        } else {
            tag = checkedId == 0 ? null : category.getTags().get(checkedId - 1);
        }
        page = 1;
        adapter.clearGames();
        adapter.setFinished(false);
        adapter.notifyDataSetChanged();
        loadPage();
    }

    private void loadPage() {
        if (category == null) {
            return;
        }
        loading = true;
        final int requested = page;
        final int id = ++requestId;
        loader.loadGames(category.getCid(), tag == null ? null : tag.getCtid(), requested, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object body) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                List games = (List) body;
                adapter.addGames(games);
                adapter.notifyDataSetChanged();
                if (games.isEmpty()) {
                    adapter.setFinished(true);
                    if (requested > 1) {
                        footer.showNoMore();
                    } else {
                        footer.hideFooter();
                    }
                }
                if (scrollView != null) {
                    scrollView.refreshLayout();
                }
            }

            @Override
            public void onError(ErrorObject error) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                if (requested > 1) {
                    page--;
                }
                footer.showLoadFailed();
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            footer.showLoading();
            page++;
            loadPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.cancel();
        }
    }
}
