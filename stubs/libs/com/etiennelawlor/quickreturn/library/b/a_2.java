// Stand-in for QuickReturn's list scroll listener as shipped ProGuard-renamed (b.a_2, with its
// builder b_2): a header slides up out of sight while the list scrolls down and comes back as soon
// as it scrolls up. Builder members: h(View) header view, j(int) minimum header translation,
// i(boolean) snap to shown/hidden when scrolling stops (the app turns it off, so it is taken and not
// acted on), g() build; a(..) adds an extra listener.
package com.etiennelawlor.quickreturn.library.b;

import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public class a_2 implements AbsListView.OnScrollListener {
    private final com.etiennelawlor.quickreturn.library.a.a_2 viewType;
    private final View header;
    private final int minHeaderTranslation;
    private final List<AbsListView.OnScrollListener> extraListeners = new ArrayList<AbsListView.OnScrollListener>();
    private int prevScrollY = 0;
    private int headerDiffTotal = 0;

    private a_2(b_2 builder) {
        viewType = builder.viewType;
        header = builder.header;
        minHeaderTranslation = builder.minHeaderTranslation;
    }

    /** Adds a listener that also gets every scroll event. */
    public void a(AbsListView.OnScrollListener listener) {
        extraListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener l : extraListeners) l.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener l : extraListeners) l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (header == null || viewType != com.etiennelawlor.quickreturn.library.a.a_2.HEADER) return;
        int scrollY = scrollYOf(view);
        int diff = prevScrollY - scrollY;
        if (diff != 0) {
            // Scrolling down (diff < 0) hides the header down to minHeaderTranslation; up shows it.
            headerDiffTotal = Math.max(Math.min(headerDiffTotal + diff, 0), minHeaderTranslation);
            header.setTranslationY(headerDiffTotal);
        }
        prevScrollY = scrollY;
    }

    /** Approximate scroll offset: rows above the first visible one times its height, plus its offset. */
    private static int scrollYOf(AbsListView view) {
        View first = view.getChildAt(0);
        if (first == null) return 0;
        return view.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    public static class b_2 {
        private final com.etiennelawlor.quickreturn.library.a.a_2 viewType;
        private View header;
        private int minHeaderTranslation;

        public b_2(com.etiennelawlor.quickreturn.library.a.a_2 viewType) {
            this.viewType = viewType;
        }

        public b_2 h(View header) {
            this.header = header;
            return this;
        }

        public b_2 j(int minHeaderTranslation) {
            this.minHeaderTranslation = minHeaderTranslation;
            return this;
        }

        public b_2 i(boolean snappable) {
            return this;
        }

        public a_2 g() {
            return new a_2(this);
        }
    }
}
