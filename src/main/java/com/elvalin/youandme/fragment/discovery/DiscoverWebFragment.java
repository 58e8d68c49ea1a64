/*
 * Shows a web page in a WebView under a header with a back button and a title. The static
 * openProduct overloads are the entry point for product taps. Each builds a ClickBuyParams record,
 * sends it with the click_buy action, and starts the discover_web screen with "title" and "url"
 * extras. The fragment reads those same keys from its arguments in onCreate, and onViewCreated
 * loads the url. Links the page follows stay inside the same WebView, so the back button can step
 * through its history.
 */
package com.elvalin.youandme.fragment.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.ClickBuyParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ItemsList;
import com.elvalin.youandme.first.base.entity.out.TbkSearchList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;

public class DiscoverWebFragment extends BaseFragment {

    private WebView webView;
    /**
     * Shown while a page loads and hidden once progress reaches 100.
     */
    private ProgressBar progressBar; //进度条
    private String title;
    private String url;

    /** A tapped product of a category list: records the click, then opens the product page. */
    public static void openProduct(Activity activity, ItemsList item, String category) {
        if (item == null) {
            return;
        }
        ClickBuyParams click = new ClickBuyParams();
        // Category clicks also carry aid and category, and they open the item's own url rather
        // than a built one.
        click.setAid(item.getAid());
        click.setCategory(category);
        click.setOrderFrom("category");
        click.setPrice(item.getZkPrice());
        click.setProductId(item.getProductId());
        click.setTitle(item.getTitle());
        openProduct(activity, click, item.getUrl());
    }

    /** A tapped search result: records the click, then opens the backend's item page of its openIID. */
    public static void openProduct(Activity activity, TbkSearchList item) {
        if (item == null) {
            return;
        }
        ClickBuyParams click = new ClickBuyParams();
        // The search path sets no aid or category. Its product id is the openIID, the same id used
        // to build the page url.
        click.setOrderFrom("search");
        click.setPrice(item.getZkPrice());
        click.setProductId(item.getOpenIID());
        click.setTitle(item.getTitle());
        openProduct(activity, click, ApiClient.getBaseUrl() + "page/item?id=" + item.getOpenIID());
    }

    /**
     * Shared by both overloads. It posts the click record with a bare RequestListener, so nothing
     * is done with the reply, and it opens the page right after sending rather than in a callback.
     */
    private static void openProduct(Activity activity, ClickBuyParams click, String url) {
        new ApiClient(true).request(click, BaseInfo.class, null, false, first.Net.action.click_buy, new RequestListener());
        Intent intent = MyApplication.getIntent(first.id.discover_web);
        intent.putExtra("title", click.getTitle());
        intent.putExtra("url", url);
        BaseFragment.startForwardActivity(activity, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, title and url stay null, and onViewCreated then shows a null title
        // and loads a null url.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        title = arguments.getString("title");
        url = arguments.getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_discover_web,
                getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout backButtonView = (RelativeLayout) view.findViewById(R.id
                .backButtonView);
        backButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the pages visited in the WebView first, and leaves the screen
                // only when there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });

        TextView middleTextView = (TextView) view.findViewById(R.id
                .middleTextView);
        middleTextView.setText(title);

        RelativeLayout rightButtonView = (RelativeLayout) view.findViewById(R
                .id.rightButtonView);
        ((ImageView) rightButtonView.findViewById(R.id.rightButtonImage))
                .setBackgroundResource(R.drawable.ic_share_70_70);
        // Despite the share icon set just above, tapping this button finishes the activity.
        rightButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The layout's header also holds a department view and a search layout, and both are
        // hidden on this screen.
        View departmentView = view.findViewById(R.id.departmentView);
        departmentView.setVisibility(View.GONE);

        View searchLayout = view.findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);

        webView = (WebView) view.findViewById(R.id.webView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Loads every followed link in this same WebView and returns true, so navigation never
        // hands off to another app and goBack works.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Hides the bar at 100 and shows it again for any lower value, so a new page load
                // after a finished one brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        webView.loadUrl(url);
    }

}
