/*
 * Main screen of the game center: a banner strip, a four-tab view pager of fragments, a daily
 * sign-in button and a toolbar with message and more items. onCreate binds views, builds the
 * fragments and pager, then posts an authorization request. The result handlers in sibling classes
 * reach back into this activity's package-private fields. Identity extras from the launching
 * intent decide whether syncUserData logs in with them or falls back to the cached user. Banners
 * load through dataLoader, and pull-to-refresh reloads them along with the first two tabs.
 */
package com.lannolia.sdk.rebuild;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannolia.sdk.Analytics;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserPrefs;
import com.lannolia.sdk.net.DataLoader;
import com.lannolia.sdk.net.MessageChecker;
import com.lannolia.sdk.net.AuthorizationApi;
import com.lannolia.sdk.net.Statistics;
import com.lannolia.sdk.net.UserApi;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.adapter.FragmentsPagerAdapter;
import com.lannolia.sdk.rebuild.entity.UserCache;
import com.lannolia.sdk.rebuild.fragments.BaseFragment2;
import com.lannolia.sdk.rebuild.fragments.GameListFragment;
import com.lannolia.sdk.rebuild.fragments.HadPlayFragment;
import com.lannolia.sdk.rebuild.fragments.MyselFragment;
import com.lannolia.sdk.rebuild.fragments.SortFragment;
import com.lannolia.sdk.rebuild.prize.AboutActivity;
import com.lannolia.sdk.rebuild.prize.MessageActivity;
import com.lannolia.sdk.rebuild.tools.LogUtils;
import com.lannolia.sdk.rebuild.view.MainPageScrollView;
import com.lannolia.sdk.ui.GameRunActivity;
import com.lannolia.sdk.ui.WebPageActivity;
import com.lannolia.sdk.utils.CacheUtils;
import com.lannolia.sdk.view.BannerView;
import com.lannolia.sdk.view.BannerItemListener;

import java.util.ArrayList;
import java.util.List;

public class GameCenterActivity extends BaseThirdActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener{

    private Button signInButton;

    ViewPager viewPager;

    /**
     * Its child order must match the pager pages, because PageChangeListener checks the child at
     * the selected page position.
     */
    RadioGroup tabGroup;

    /**
     * Set from the launching intent at the end of onCreate and read by syncUserData after
     * authorization succeeds.
     */
    private String openId;
    private String avatarUrl;
    private String nickname;

    private PopupWindow menuPopup;

    private FragmentManager fragmentManager;

    DataLoader dataLoader;

    BannerView bannerView;

      FragmentsPagerAdapter pagerAdapter;


    MenuItem  messageItem;


    /**
     * Raw list of the four page fragments in tab order: list, sort, played, profile; other classes
     * index it directly as 0 to 3.
     */
    List fragments = new ArrayList();

    /**
     * Index of the checked tab, 0 to 3, written by TabCheckedListener.
     */
    int currentTab = 0;

    private MyselFragment.MyBroadCastReceiver receiver = null;

    private MessageChecker messageChecker;

    /**
     * Set by MessageCheckCallback and passed to MessageActivity when the message item is tapped.
     */
    boolean hasUnreadMessage = false;
    SwipeRefreshLayout swipeRefresh;

    TextView scoreTipView;

    private BannerItemListener bannerClickListener = new BannerClickListener(this);

    private void bindTabListener(RadioGroup group, List fragments, FragmentManager fragmentManager) {

        RadioGroup.OnCheckedChangeListener tabChangeListener = new TabCheckedListener(this);


        group.setOnCheckedChangeListener(tabChangeListener);


    }


    /**
     * Web page and game list banners both open the Banner in WebPageActivity under the webpage
     * extra.
     */
    void openBanner(Banner banner) {

        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("webpage", banner);
        startActivity(intent);

    }


    void openGame(Game game) {

        Intent intent = new Intent(this, GameRunActivity.class);
        intent.putExtra("game", game);
        startActivity(intent);

    }

    /**
     * Shows the award text near the sign-in button and animates it upward over 1.2 s;
     * ScoreTipAnimatorListener hides it when the animation ends.
     */
    final void showScoreTip(String award) {

        String tip = "+ " + award;
        scoreTipView.setText(tip);
        scoreTipView.setVisibility(View.VISIBLE);

        // Start and end come from the button's x position and height: x 500 and height 100 give a
        // move from 450 to 300. The height is an int, so height / 2 truncates, e.g. 101 gives 50.
        float start = signInButton.getX() - signInButton.getHeight() / 2;
        float end = signInButton.getX() - signInButton.getHeight() * 2;
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(scoreTipView, "translationY", start, end);

        moveIn.setDuration(1200);
        moveIn.setInterpolator(new AccelerateInterpolator());

        moveIn.addListener(new ScoreTipAnimatorListener(this));

        moveIn.start();
    }


    /**
     * BannerLoadCallback and PageChangeListener reach it through their activity.
     */
    MainPageScrollView mainScrollView;

    /**
     * Order matters: the fragments must exist before the pager adapter is built from the list.
     */
    private void setupContent() {

        createFragments();

        bindTabListener(tabGroup,
                fragments, fragmentManager);

        setupPager();

        bannerView.setSwipeRefreshLayout(swipeRefresh);

    }

    private void initAnalytics() {
        Analytics.getInstance(this).start();


    }

    /**
     * Must run after initToolbar and before setupContent, which needs viewPager, tabGroup,
     * bannerView and swipeRefresh to be assigned.
     */
    private void bindViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(Color.parseColor("#fe6d18"));

        viewPager = (ViewPager) findViewById(R.id.center_viewpager);

        bannerView = (BannerView)findViewById(R.id.view_banner);
        bannerView.setOnItemClickListener(bannerClickListener);

        tabGroup = (RadioGroup) findViewById(R.id.radiogroup_table);

        signInButton = (Button) findViewById(R.id.image_btn_signin);

        mainScrollView = (MainPageScrollView)findViewById(R.id.main_scrollview);


        fragmentManager = getSupportFragmentManager();

        scoreTipView = (TextView) findViewById(R.id.mrq_tv_scoretip);


        signInButton.setOnClickListener(this);

        ((RadioButton) findViewById(R.id.radio_btn_firstpage)).setChecked(true);

        // Registered here and unregistered in onDestroy, so bindViews must run once per instance.
        receiver = new MyselFragment.MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.GET_USERMESSAGE");
        this.registerReceiver(receiver, filter);



        // Enables the button when UserPrefs allows a sign-in at the current time.
        if (UserPrefs.canSignIn(this, System.currentTimeMillis())) {
            updateSignInButton(true);
        } else {
            updateSignInButton(false);
        }

    // Created here but first loaded only after authorization succeeds or on pull-to-refresh.
    dataLoader = new DataLoader(this);
        dataLoader.setCallback(new BannerLoadCallback(this));

        // Shown before any request starts; the authorization failure path or the banner callbacks
        // dismiss it.
        showLoading();

    }


    private void setupPager() {

        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);

        // The listener syncs the tab buttons and the scroll view with each page selection.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * The add order defines the page indexes used elsewhere, so keep it in step with the tab
     * buttons.
     */
    private void createFragments() {
        GameListFragment listFragment = new GameListFragment();
        fragments.add(listFragment);

        SortFragment sortFragment = new SortFragment();
        fragments.add(sortFragment);

        HadPlayFragment hadPlayFragment = new HadPlayFragment();
        fragments.add(hadPlayFragment);

        MyselFragment myselFragment = new MyselFragment();
        fragments.add(myselFragment);


    }


    /**
     * Logs in with the intent identity when there is an openId plus an avatar or nickname;
     * otherwise it reuses the cached user, or fetches one if the cache is empty.
     */
    final void syncUserData(){

        if (openId != null && (avatarUrl != null || nickname != null)){

            User user = new User();
            user.setId(openId);
            user.setNickName(nickname);
            user.setIcon(avatarUrl);
            UserApi.login(this,user,new LoginCallback(this));
        }else {

            User user = UserCache.loadCurrentUser(this,true);
            if (user == null){
                UserApi.loadUser(this,new UserDataCallback(this));
            }else {
                // A cached user is written back to preferences along with its token, with no
                // network call.
                UserPrefs.saveUser(getApplicationContext(),user);
                UserPrefs.saveToken(this,user.getToken());
            }
        }

    }




    /**
     * Called by the profile page before it drops the stored account: the page shows the
     * logged-out state with no name or avatar.
     */
    public void onLogout() {
        // Index 3 must be the profile fragment, since createFragments adds it last.
        MyselFragment.updateUserInfo(new User());
        ((MyselFragment) fragments.get(3)).setLoggedInState(false);
    }

    public void updateSignInButton(boolean enable) {

        if (enable) {
            signInButton.setBackgroundResource(R.drawable.mrq_third_signin);
            signInButton.setClickable(true);
        } else {
            signInButton.setBackgroundResource(R.drawable.mrq_third_hadsignin);
            signInButton.setClickable(false);
        }

    }

    /**
     * Called from DeferredAuthRunnable; the outcome goes to AuthorizationCallback.
     */
    public void requestAuthorization(){

        AuthorizationApi.authorize(this,new AuthorizationCallback(this));
    }

    /**
     * The popup is built on first use and then reused; its list has two entries whose positions
     * onItemClick handles as about and clear cache.
     */
    public void showMenu() {

        if (menuPopup == null) {

            ListView menuView = new ListView(this);

            String[] menuItems = {"关于示例应用","清除缓存"};

            menuView.setDivider(new ColorDrawable(Color.parseColor("#E2E2E2")));
            menuView.setDividerHeight(1);
            menuView.setAdapter(new MenuAdapter(this,menuItems));
            menuView.setOnItemClickListener(this);
            // Half the screen wide; focusable, with a background and outside touches enabled, so
            // touching outside dismisses it.
            menuPopup = new PopupWindow(menuView,getResources().getDisplayMetrics()
                    .widthPixels/2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setTouchable(true);
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color
                    .parseColor("#ffffff")));
        }

        // Offset from the toolbar's left edge by half the screen width, e.g. 540 px on a 1080 px
        // wide screen.
        menuPopup.showAsDropDown(toolbar, getResources().getDisplayMetrics()
                .widthPixels / 2, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_btn_signin) {

            // Only a cached user can sign in; its token and id go to the server, and
            // SignInCallback handles the reply.
            User user = UserCache.loadCurrentUser(this,true);

            if (user != null) {
                UserApi2.signIn(this,
                        user.getToken(), user.getUserId(), new SignInCallback(this));
            } else {
                Toast.makeText(this, "要登陆才可以签到哦~", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_activity_center_rb);
        initToolbar();
        initAnalytics();
        bindViews();
        setupContent();


        // Posted rather than called, so the identity extras read below are set before
        // requestAuthorization runs.
        viewPager.post(new DeferredAuthRunnable(this));

        Statistics.record(this,"0");

            LogUtils.log("extra_openidextra_avatarextra_nickname--");
            openId = getIntent().getStringExtra("extra_openid");
            avatarUrl = getIntent().getStringExtra("extra_avatar");
            nickname = getIntent().getStringExtra("extra_nickname");



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item id 1 is the message entry and id 2 the more menu; onOptionsItemSelected switches on
        // these ids.
        messageItem = menu.add(Menu.NONE, 1, 0, "消息");
        messageItem.setIcon(R.drawable.mrq_ic_third_email);

        messageItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The unread check starts each time the options menu is created, because
        // MessageCheckCallback needs messageItem to exist.
        messageChecker = new MessageChecker(this);
        messageChecker.check(new MessageCheckCallback(this));


        menu.add(Menu.NONE, 2, 0, "更多")
                .setIcon(R.drawable.mrq_third_ic_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        bannerView.release();

        unregisterReceiver(receiver);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Auto-scroll runs only while the activity is in the foreground: it starts in onResume and
        // stops here.
        bannerView.stopAutoScroll();

        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Reloads banners; BannerLoadCallback stops the spinner when the load ends.
        dataLoader.load(true);
      final int item = viewPager.getCurrentItem();
        // Only the first two pages are refreshed here; e.g. on page 2 only the banners reload.
        if (item == 0 || item == 1){
            ((BaseFragment2)fragments.get(item)).onVisibilityChanged(true);
        }
    }

    @Override
    protected void onResume() {
        bannerView.startAutoScroll();

        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Positions follow the order of the menu array in showMenu: 0 is about, 1 clears the web
        // cache; only the second branch dismisses the popup.
        if (i == 0){
            startActivity(new Intent(this,AboutActivity.class));
        }else if (i == 1){

            CacheUtils.clearWebCache(this);
            menuPopup.dismiss();
            Toast.makeText(this, "清除浏览器缓存已完成", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case 1:

                Intent messageIntent = new Intent(this, MessageActivity.class);
                messageIntent.putExtra("updatemessage", hasUnreadMessage);
                startActivity(messageIntent);
                // Resets the icon to the plain mail icon once the messages screen opens.
                messageItem.setIcon(R.drawable.mrq_ic_third_email);
                break;

            case 2:
                showMenu();
                break;
        }

        // Falls through to the base class so the home item still finishes the activity.
        return super.onOptionsItemSelected(item);
    }


}
