package com.elvalin.youandme.lover;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The love tab's screens as the app opens them: route intents forwarded to ForwardActivity. */
final class LoverScreens {
    private LoverScreens() {
    }

    /** Opens a route (first.id.*) the way BaseFragment.startActivityForResult forwards it. */
    static ForwardActivity open(String route, Intent extras) {
        ForwardActivity a = AppHost.open(route, extras);
        AppHost.pump(1000);
        return a;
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
