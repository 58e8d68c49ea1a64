package com.elvalin.youandme.lover;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The love tab's screens: the lists behind their pull-to-refresh wrappers, the popup menus. */
final class LoverScreens {
    private LoverScreens() {
    }

    /** The love-date add screen as the date list opens it (from: the kind of date; date: the one it shows, or none). */
    static ForwardActivity addScreen(int from, String date) {
        Intent extras = new Intent();
        extras.putExtra("from", from);
        if (date != null) {
            extras.putExtra("date_diy", date);
        }
        return AppHost.openScreen(first.id.love_date_add, extras);
    }

    /** The adapter behind a pull-to-refresh list, without its header wrapper. */
    static ListAdapter adapter(ForwardActivity act, int id) {
        ListView lv = ((PullToRefreshListView) act.findViewById(id)).getRefreshableView();
        ListAdapter la = lv.getAdapter();
        return la instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) la).getWrappedAdapter() : la;
    }

    /** Clicks the view with this id in the topmost popup window that holds one. */
    static void clickInPopup(Activity activity, int id) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no popup holds " + activity.getResources().getResourceEntryName(id));
    }
}
