package com.elvalin.youandme.fragmentdeveloper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.FragmentHelper;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragment.lover.LoveMainFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.EventReceiver;

/**
 * The tabbed home: map, chat, love and settings. It is opened by every route that contains
 * main.GDMap; the chat, settings and love routes switch tabs inside it (BaseFragment).
 */
public class FragmentDeveloper extends BaseActivity implements View.OnClickListener {
    public static final int TAB_MAP = 0;
    public static final int TAB_CHAT = 1;
    public static final int TAB_LOVE = 2;
    public static final int TAB_SETTING = 3;

    /** The tab fragment shown now. */
    public BaseFragment activiteFragment;
    /** The tab shown before the current one. */
    public int lastItem = TAB_MAP;
    private int currentItem = -1;
    private final BaseFragment[] tabs = new BaseFragment[4];
    private final int[] tabButtons = {R.id.tab_map, R.id.tab_chat, R.id.tab_love, R.id.tab_setting};
    private TextView chatBadge;

    public interface GoInviteListener {
        void goInvite();

        void goNormal();
    }

    private final EventReceiver newMessageReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean newMessage = intent.getBooleanExtra("newMessage", false);
            chatBadge.setVisibility(newMessage && currentItem != TAB_CHAT ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_developer);
        chatBadge = (TextView) findViewById(R.id.tab_chat_badge);
        for (int id : tabButtons) {
            findViewById(id).setOnClickListener(this);
        }
        EventBroadcaster.getInstance().registerReceiver(newMessageReceiver, "have_any_new_message");
        setTabSelection(TAB_MAP);
        reloadTabbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBroadcaster.getInstance().unregisterReceiver(newMessageReceiver);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i] == v.getId()) {
                setTabSelection(i);
            }
        }
    }

    private static BaseFragment newTab(int index) {
        switch (index) {
            case TAB_CHAT:
                return new IMChatFragment();
            case TAB_LOVE:
                return new LoveMainFragment();
            case TAB_SETTING:
                return new SettingMainFragment();
            default:
                return new GDMapFragment();
        }
    }

    private static int tabOf(BaseFragment fragment) {
        if (fragment instanceof IMChatFragment) return TAB_CHAT;
        if (fragment instanceof LoveMainFragment) return TAB_LOVE;
        if (fragment instanceof SettingMainFragment) return TAB_SETTING;
        return TAB_MAP;
    }

    /** Shows the tab at index (0 map, 1 chat, 2 love, 3 settings), creating it the first time. */
    public void setTabSelection(int index) {
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
        }
        showTab(index, tabs[index]);
    }

    /** Shows a tab fragment that a route created (chat, settings or love), in its tab. */
    public void pushFragment(BaseFragment fragment) {
        int index = tabOf(fragment);
        if (tabs[index] != null && tabs[index] != fragment) {
            getSupportFragmentManager().beginTransaction().remove(tabs[index]).commitAllowingStateLoss();
        }
        tabs[index] = fragment;
        showTab(index, fragment);
    }

    private void showTab(int index, BaseFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (BaseFragment tab : tabs) {
            if (tab != null && tab != fragment && tab.isAdded()) {
                ft.hide(tab);
            }
        }
        if (!fragment.isAdded()) {
            ft.add(R.id.tab_content, fragment);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
        if (currentItem != index) {
            lastItem = currentItem < 0 ? TAB_MAP : currentItem;
            currentItem = index;
        }
        activiteFragment = fragment;
        for (int i = 0; i < tabButtons.length; i++) {
            findViewById(tabButtons[i]).setSelected(i == index);
        }
        if (index == TAB_CHAT) {
            DefaultConfig.getInstance().getMe().setUnreadMessage(Boolean.FALSE);
            chatBadge.setVisibility(View.GONE);
        }
    }

    /** Shows the unread badge on the chat tab from the stored state. */
    public void reloadTabbar() {
        Boolean unread = DefaultConfig.getInstance().getMe().getUnreadMessage();
        chatBadge.setVisibility(Boolean.TRUE.equals(unread) && currentItem != TAB_CHAT ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the server whether I am still paired: no pair (reason 5, or none here) goes to the
     * invite path, a live pair to the normal one.
     */
    public void requestRefresh(final GoInviteListener listener) {
        new ApiClient().request(new BaseParams(), BaseInfo.class, null, false, "User/checkPairWithMe", new RequestListener() {
            @Override
            public void onSucc(BaseInfo info) {
                boolean paired = DefaultConfig.getInstance().getCurrentFriend().isPair();
                if (info.reason.intValue() == 5 || !paired) {
                    listener.goInvite();
                } else {
                    listener.goNormal();
                }
            }

            @Override
            public void onFailed(Throwable error, String reason, ApiClient client) {
                super.onFailed(error, reason, client);
                listener.goNormal();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return FragmentHelper.getInstance().pressKeyBack(this, keyCode, event) && super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public static boolean isVivoChannel() {
        return AutoGuideManager.isVivoChannel();
    }

    public static boolean isVivoChannelV2() {
        return isVivoChannel();
    }

    public static boolean isOppoChannel() {
        return AutoGuideManager.isOppoChannel();
    }
}
