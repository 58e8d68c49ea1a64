/*
 * Manages a load-more footer on a ListView with four states: spinner, tappable load-more text, end
 * text, and hidden. attachFooter must run first to inflate the footer and find its views; until
 * then every state call returns without effect. Each public method maps to one pair of flags for
 * updateFooter, and the failed and no-more states reuse the load-more and end states.
 */
package com.lannolia.sdk.rebuild.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannolia.sdk.R;

public class LoadMoreFooter {
    RelativeLayout footerLayout;
    TextView loadMoreText;
    ProgressBar progressBar;
    private TextView endText;
    /**
     * Top padding is captured at attach time so that a hidden footer, whose top padding was made
     * negative, gets it back when shown again.
     */
    private int footerPaddingTop;

    private void updateFooter(boolean isShowFooter, boolean isShowProgress) {
        if (footerLayout == null) {
            return;
        }
        if (isShowFooter) {
            footerLayout.setVisibility(View.VISIBLE);
            footerLayout.setPadding(footerLayout.getPaddingLeft(), footerPaddingTop, footerLayout.getPaddingRight(), footerLayout.getPaddingBottom());
            if (isShowProgress) {
                loadMoreText.setVisibility(View.GONE);
                endText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                loadMoreText.setVisibility(View.VISIBLE);
                endText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (isShowProgress) {
                endText.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                // Besides going GONE, the footer's top padding is set to minus its current height,
                // pulling it up out of the list.
                footerLayout.setPadding(0, -footerLayout.getHeight(), 0, 0);
            } else {
                // In the end state only the end text is visible, and the layout's own visibility
                // and padding stay as they were.
                endText.setVisibility(View.VISIBLE);
                loadMoreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void attachFooter(ListView listView, Context context, LoadMoreListener listener) {

        View footer = LayoutInflater.from(context).inflate(R.layout.mrq_third_loadmore, null);
        footerLayout = (RelativeLayout) footer.findViewById(R.id.layout);
        footerLayout.setOnClickListener(null);
        footerPaddingTop = footerLayout.getPaddingTop();
        loadMoreText = (TextView) footer.findViewById(R.id.textView);
        endText = (TextView) footer.findViewById(R.id.end);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        // Only the load-more text starts loading; FooterClickListener calls the listener and then
        // shows the spinner.
        loadMoreText.setOnClickListener(new FooterClickListener(this, listener));
        listView.addFooterView(footer);

    }

    public void showLoading() {
        updateFooter(true, true);
    }

    public void showLoadMore() {
        updateFooter(true, false);
    }

    public void hideFooter() {
        updateFooter(false, true);
    }

    public void showEnd() {
        updateFooter(false, false);
    }

    public void showLoadFailed() {
        showLoadMore();
    }

    public void showNoMore() {
        showEnd();
    }
}
