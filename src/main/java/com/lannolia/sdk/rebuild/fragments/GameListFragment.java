/*
 * Shows the paged game list. onCreateView builds a ListView with a load-more footer and a
 * PagedGameAdapter tied to this fragment, and registers the list with the activity's main scroll
 * view. Becoming visible resets to page 1 and clears the adapter, then loads with the cache
 * allowed. Later pages come from onLoadMore, which shows the footer's loading state and loads the
 * next page without the cache. Each load installs a new GameListCallback, which appends results,
 * rolls page back on error and marks the end on an empty page.
 */
package com.lannolia.sdk.rebuild.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.GameListLoader;
import com.lannolia.sdk.rebuild.adapter.PagedGameAdapter;
import com.lannolia.sdk.rebuild.view.LoadMoreFooter;
import com.lannolia.sdk.rebuild.view.MainPageScrollView;

public class GameListFragment extends BaseFragment2 implements View.OnClickListener{

    MainPageScrollView scrollView;
    private ListView listView;
    PagedGameAdapter adapter;
    LoadMoreFooter pagingHelper;
    private GameListLoader gameLoader;
    /**
     * Holds the last page requested, starting at 1. onLoadMore raises it before loading, and
     * GameListCallback lowers it again when that load fails.
     */
    int page = 1;

    @Override
    public View getContentView() {
        return listView;
    }

    public void loadPage(int pageNum){
        loadGames(false, pageNum);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        // Only a visible transition resets paging. On a hide, page and the adapter's games are
        // left as they are, and page is loaded again with useCache false.
        if (isVisibleToUser){
            page = 1;
            if (adapter != null){
                adapter.clearGames();
                adapter.setFinished(false);
            }
        }
        loadGames(isVisibleToUser, page);
    }

    public void loadGames(boolean useCache,int page){
        if (gameLoader==null){
            gameLoader=new GameListLoader(getActivity());
        }
        // A fresh callback is installed for each load, so its results go to whatever adapter and
        // footer this fragment holds at that moment.
        gameLoader.setCallback(new GameListCallback(this));
        gameLoader.loadGames(useCache, page);
    }

    @Override
    public void onLoadMore() {
        pagingHelper.showLoading();
        // page is incremented before loading; a failed page is rolled back by GameListCallback.
        loadPage(++page);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.mrq_firstpage_frgm_rb_layout, null);

        //初始化各种变量
        listView=(ListView) rootView.findViewById(R.id.firstpage_fragm_lv);
        // The footer is attached to the list and hidden at once. onLoadMore and the callback later
        // switch it between loading, load-more and end states.
        pagingHelper = new LoadMoreFooter();
        pagingHelper.attachFooter(listView, getActivity(), this);
        pagingHelper.hideFooter();

        adapter = new PagedGameAdapter(getActivity());
        // The adapter needs this fragment to call onLoadMore when the last row is bound.
        adapter.setFragment(this);
        listView.setAdapter(adapter);
        gameLoader=new GameListLoader(getActivity());



        // Looked up in the hosting activity rather than in rootView, so the activity's layout must
        // contain main_scrollview.
        scrollView=(MainPageScrollView)getActivity().findViewById(R.id.main_scrollview);
        scrollView.setListView(listView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // gameLoader is assigned in onCreateView, so this relies on that having run.
        gameLoader.cancel();
    }
}
