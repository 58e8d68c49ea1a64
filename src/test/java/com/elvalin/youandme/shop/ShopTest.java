package com.elvalin.youandme.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.ItemsList;
import com.elvalin.youandme.fragment.discovery.DiscoverWebFragment;
import com.elvalin.youandme.fragment.discovery.ProductItemsListActivity;
import com.elvalin.youandme.fragment.discovery.SpecialProductFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's categories, products and search, on the replacement backend's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static int phones;

    private AppHost.Couple me;

    @Before
    public void signIn() {
        phones += 2;
        me = AppHost.couple("1394000" + (1000 + phones), "1394000" + (1001 + phones), false);
    }

    /** Waits until the backend has logged the line (its own log of each call it served). */
    private static void served(String line) {
        AppHost.served(line, 1);
        AppHost.pump(300);
    }

    /** The texts that each row of the list shows, one row a line. */
    private static String rows(ListView list) {
        ListAdapter a = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.append(AppHost.texts(a.getView(i, null, list)).replace('\n', ' ').trim()).append('\n');
        }
        return out.toString();
    }

    private ProductItemsListActivity openFirstCategory() {
        Activity home = AppHost.open("discovery.DiscoveryMain", (Intent) null);
        served("Tbk/category " + me.myId);
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.listView)).getRefreshableView();
        View cell = null;
        for (int i = 0; i < list.getAdapter().getCount() && cell == null; i++) {
            View c = list.getAdapter().getView(i, null, list).findViewById(R.id.rl_0);
            if (c != null && c.getVisibility() == View.VISIBLE) {
                cell = c;
            }
        }
        assertNotNull("a category cell", cell);
        cell.performClick();
        ProductItemsListActivity products = (ProductItemsListActivity) AppHost.follow(home);
        served("Tbk/items " + me.myId);
        return products;
    }

    private static ListView giftList(FragmentActivity products) {
        for (Fragment f : products.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpecialProductFragment && f.getArguments().getString("category").equals("gift")) {
                return (ListView) f.getView().findViewById(R.id.lv_list);
            }
        }
        throw new AssertionError("no gift tab");
    }

    @Test
    public void browseACategoryAndOpenAProductRecordsTheClick() {
        ProductItemsListActivity products = openFirstCategory();
        ListView list = giftList(products);
        AppHost.pump(500);
        assertTrue(rows(list), rows(list).contains("永生花玫瑰礼盒"));

        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++) {
            if (list.getAdapter().getItem(i) instanceof ItemsList) {
                row = i;
            }
        }
        ItemsList item = (ItemsList) list.getAdapter().getItem(row);
        // a mall seller's product (user type 1) carries the mall badge
        assertEquals("1", item.getUserType());
        assertEquals(R.drawable.ym_badge_tmall, badge(list.getAdapter().getView(row, null, list), R.id.img_badge));
        list.performItemClick(null, row, 0);
        served("clickBuy " + me.myId + " " + item.getProductId() + " " + item.getTitle());

        Activity page = AppHost.follow(products);
        DiscoverWebFragment shown = AppHost.fragment(page, DiscoverWebFragment.class);
        assertEquals(item.getUrl(), shown.getArguments().getString("url"));
        assertEquals(item.getTitle(), AppHost.texts(page.findViewById(R.id.middleTextView)).trim());
    }

    /** The drawable resource behind the badge's background. */
    private static int badge(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Opens the search screen from the shop home's search box. */
    private Activity searchScreen() {
        Activity home = AppHost.open("discovery.DiscoveryMain", (Intent) null);
        served("Tbk/category " + me.myId);
        home.findViewById(R.id.searchButton).performClick();
        return AppHost.follow(home);
    }

    /** The search screen's request for the result list, last asked. */
    private Intent asked;

    /** Types the word and runs the search; answers the result list. */
    private Activity results(Activity search, String word) {
        ((EditText) search.findViewById(R.id.search_input)).setText(word);
        search.findViewById(R.id.button_cancel).performClick();
        asked = shadowOf(search).peekNextStartedActivityForResult().intent;
        Activity results = AppHost.follow(search);
        served("Tbk/searchItem " + me.myId);
        AppHost.pump(500);
        return results;
    }

    /** Comes back from the result list as the back key would. */
    private void back(Activity search, Activity results) {
        results.finish();
        shadowOf(search).receiveResult(asked, Activity.RESULT_CANCELED, null);
    }

    private void search(Activity search, String word) {
        back(search, results(search, word));
    }

    @Test
    public void searchShowsResultsAndTheHistoryKeepsEachWordOnceNewestFirst() {
        Activity search = searchScreen();
        Activity results = results(search, "rose");
        ListView found = results.findViewById(R.id.search_product_list_layout);
        assertTrue(rows(found), rows(found).contains("永生花玫瑰礼盒"));
        // p1 comes from a mall shop (shop type B): the mall badge
        assertEquals(R.drawable.icon_tmall, badge(found.getAdapter().getView(1, null, found), R.id.image_view_user_type));
        // a result opens the backend's page of that item
        found.performItemClick(null, 1, 0);
        served("clickBuy " + me.myId + " p1 永生花玫瑰礼盒");
        DiscoverWebFragment shown = AppHost.fragment(AppHost.follow(results), DiscoverWebFragment.class);
        assertEquals(AppHost.backend().baseUrl() + "/page/item?id=p1", shown.getArguments().getString("url"));
        back(search, results);
        search(search, "lamp");
        search(search, "rose");
        search(search, "情侣");

        String history = rows((ListView) search.findViewById(R.id.history_list));
        assertEquals(history, history.indexOf("rose"), history.lastIndexOf("rose"));
        assertTrue(history, history.indexOf("情侣") < history.indexOf("lamp") && history.indexOf("lamp") < history.indexOf("rose"));
        // Another user on this device sees none of it.
        AppHost.couple("13940009998", "13940009999", false);
        String other = rows((ListView) searchScreen().findViewById(R.id.history_list));
        assertTrue(other, !other.contains("rose"));
    }

    @Test
    public void anEmptyBoxAsksForAKeywordAndSearchesNothing() {
        Activity search = searchScreen();
        ((EditText) search.findViewById(R.id.search_input)).setText("   ");
        search.findViewById(R.id.button_cancel).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(search.getString(R.string.ym_input_keyword), ShadowToast.getTextOfLatestToast());
    }

    /** Paging: dragging up near the end asks for the page after the last item; an empty page ends the list. */
    @Test
    public void draggingToTheEndAsksForTheNextPageAndShowsNoMore() {
        ListView list = giftList(openFirstCategory());
        AppHost.pump(500);
        int before = list.getAdapter().getCount();
        View footer = list.getAdapter().getView(before - 1, null, list).findViewById(R.id.tv_loading);
        assertTrue(footer.getVisibility() != View.VISIBLE);
        int asked = AppHost.served("Tbk/items " + me.myId);

        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        AppHost.pump(1500);

        assertEquals(asked + 1, AppHost.served("Tbk/items " + me.myId));
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(before, list.getAdapter().getCount());
    }
}
