/*
 * Base class for the app's fragments that brings resource lookups, messages, navigation and
 * lifecycle side effects into one place. Resource lookups go through the helper inner classes and
 * getExResource, which chooses between a MyResources set and a MainResource set. startActivity and
 * startActivityForResult read the intent's data string as a route and then do one of three things:
 * pass the intent on unchanged, open FragmentDeveloper or ForwardActivity with the route copied
 * into the iy_action extra, or push a fragment built by getFragmentByIntent into the current
 * FragmentDeveloper. The lifecycle callbacks keep shared state current, such as the static name of
 * the visible fragment, the status bar background, background tasks and the fragment registered on
 * a BaseActivity. Static fields such as debug and isCloseFragmentUntilWelcomeFragment are shared
 * by every instance.
 */
package com.elvalin.youandme.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.account.UserDefaultFragment;
import com.elvalin.youandme.fragment.account.UserWelcomeFragment;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragment.lover.LoveMainFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.fragmentdeveloper.BaseResources;
import com.elvalin.youandme.fragmentdeveloper.DevApplication;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MainResource;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.fragmentdeveloper.MyResources;
import com.elvalin.youandme.lib.base.net.apn.PollingApn;
import com.elvalin.youandme.lib.service.ServiceManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.RepeatTaskScheduler;
import com.elvalin.youandme.util.StatusBarUtil;
import com.elvalin.youandme.lib.util.ThemeResIds;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.LocationHelper;
import com.elvalin.youandme.util.channel.AppUpdater;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 该fragment统一了内部资源获取（res、layout等），是作为fragment界面基础
 */

public class BaseFragment extends Fragment{

    /**
     * Extra key under which the routing methods store the original intent's data string when they
     * forward to FragmentDeveloper or ForwardActivity.
     */
    public static final String intentAction = "iy_action";

    /**
     * Looks up drawables, strings and resource ids by name through BaseResources.Main, passing the
     * enclosing fragment along with each name.
     */
    public final class MainHelper{

        public Drawable getDrawable(String asName) {
            return BaseResources.Main.getDrawable(asName, BaseFragment.this);
        }

        public String getString(String asName) {
            return BaseResources.Main.getString(asName, BaseFragment.this);
        }

        public int resourceId(String asName) {
            return BaseResources.Main.idWithUri(asName, BaseFragment.this);
        }

    }

    /**
     * Does the same named lookups as MainHelper but through BaseResources.Sub, and has no resource
     * id lookup.
     */
    public final class SubHelper{

        public Drawable getDrawable(String asName) {
            return BaseResources.Sub.getDrawable(asName, BaseFragment.this);
        }

        public String getString(String asName) {
            return  BaseResources.Sub.getString(asName, BaseFragment.this);
        }

    }

    /**
     * 主模块获取资源
     */
    public MainResource mainRes = null;

    /**
     * 修改替换后，扩展模块获取资源
     */
    public MyResources myRes   = null;

    /**
     * Message、Handler统一在BaseFragment里面处理
     * MyHandler带弱引用，不会阻碍fragment被回收
     */
    public MyHandler handler = new MyHandler(new WeakReference<BaseFragment>(this));

    /**
     * Resolves drawables through whichever resource set getExResource picks at call time, so the
     * result can change after initExResource has run.
     */
    public final class ResourceHelper{

        public Drawable getDrawable(String asName) {

           return getExResource().getDrawable(asName, BaseFragment.this);
        }
    }

    public ResourceHelper resourceHelper = null;

    public MainHelper mainHelper = null;
    public SubHelper subHelper = null;

    /**
     * 为true时不再加载MyResources，只使用MainResource取资源
     */
    public static Boolean debug = false;

    /**
     * 优先返回MyResources，没有时返回MainResource
     */
    public BaseResources getExResource(){
        // The MainResource is built lazily and kept, so every later call reuses the same instance.
        if (mainRes == null) {
            mainRes = new MainResource(this);
        }
        // debug is static, so once any fragment sets it to true, no fragment loads a MyResources
        // set afterwards; a set that was already loaded is still returned.
        if (myRes == null && !debug)
        {
            myRes = MyResources.getResource(getClass());
        }

        if (myRes != null)
            return myRes;
        return mainRes;
    }
    /**
     * Sets the shared debug flag before the checks below. From then on, getExResource in every
     * fragment returns MainResource unless a MyResources set was loaded earlier.
     */
    public void initExResource(){
        debug = true;
        if (mainRes == null) {
            mainRes = new MainResource(this);
        }
        if (myRes == null && !debug)
        {
            myRes = MyResources.getResource(getClass());
        }
    }

    /**
     * Hook for messages sent to handler. The default ignores them, so subclasses override it to
     * react.
     */
    public void handle(Message msg){}

    /**
     * 带弱引用的Handler，消息交给fragment的handle()处理
     */
    public static class MyHandler extends Handler {
        /**
         * Only a weak reference is held, so a queued message does not keep the fragment alive.
         */
        private WeakReference<BaseFragment> reference;
        public MyHandler(WeakReference<BaseFragment> reference) {
            this.reference = reference;
        }
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment curFragment = reference.get();
            // If the fragment has already been collected, the message is dropped.
            if (curFragment != null)
                curFragment.handle(msg);
        }
    }

    /**
     * Creates the three helper objects up front, so they can be used before the fragment is
     * attached.
     */
    public BaseFragment() {

        resourceHelper = new ResourceHelper();
        mainHelper = new MainHelper();
        subHelper = new SubHelper();
    }

    /**
     * Inflates resourceId into container without attaching it. On any exception it logs the
     * message and a setup warning, prints the stack trace and returns null, so callers must handle
     * a null view.
     */
    public View resourceInflate(LayoutInflater inflater, int resourceId,Class<?> mainClass,ViewGroup container) {

        //初始化额外的资源
        this.initExResource();

        View currentView = null;

        try {
            currentView = inflater.inflate(resourceId, container, false);
        }

        catch (Exception e) {

            LogUtil.error("youandme", e.getMessage().toString());
            LogUtil.error("youandme", "调试环境设置错误");

            try {
                throw  e;
            }catch (Exception e1){
                e1.printStackTrace();
            }

        }

        return currentView;
    }

    /**
     * Loads a layout by name from the apkName package through the Resources from
     * getResourcesByClass. For example, apkName p and resourceName main give the identifier string
     * p:layout/main. The view is inflated with no parent, so the layout's root parameters are not
     * applied.
     */
    public  View resourceInflateEx(BaseFragment mainClass,String resourceName,String apkName,Class<?> currentCC, ViewGroup container)
    {
        Resources res = mainClass.getResourcesByClass(currentCC);
        int resId = res.getIdentifier(apkName + ":layout/" + resourceName, null, null);
        XmlResourceParser xrp = res.getLayout(resId);
        View currentView = LayoutInflater.from(mainClass.getActivity().getBaseContext()).inflate(xrp, null);

        return currentView;
    }

    /**
     * Returns the application context's Resources; the class argument plays no part in the lookup.
     */
    public Resources getResourcesByClass(Class currentCC)
    {
        Resources res = MyApplication.instance().getApplicationContext().getResources();
        if (res == null)
        {
            return null;
        }
        return res;
    }
    /**
     * Resets the static close-chain flag that onActivityResult reads.
     */
    public static void clearInstance() {
        isCloseFragmentUntilWelcomeFragment = false;
    }

    /**
     * Shared by all fragments. While it is true, every fragment that receives an activity result
     * finishes its activity, except UserDefaultFragment, which clears the flag.
     */
    public static boolean isCloseFragmentUntilWelcomeFragment = false;


    /**
     * Set to true in onViewCreated; nothing in this class sets it back to false.
     */
    protected boolean alreadyViewCreated;

    /**
     * Needs the view stored by onViewCreated and does nothing before then. The background view is
     * looked up from the root view, so it can belong to the host activity's layout rather than to
     * this fragment.
     */
    protected void showStatusBar(boolean isShowStatusBar) {
        if (mContentView == null) {
            return;
        }
        View statusBarBG = mContentView.getRootView().findViewById(R.id.statusbar_bg);
        if (statusBarBG != null) {
            // On API 22 and lower the background is always shown as black at alpha 100 of 255,
            // whatever the argument. From API 23 the argument alone decides visibility.
            if (Build.VERSION.SDK_INT <= 22) {
                statusBarBG.setVisibility(View.VISIBLE);
                statusBarBG.setBackgroundColor(Color.argb(100,0,0,0));

            }else {
                if (isShowStatusBar) {
                    statusBarBG.setVisibility(View.VISIBLE);
                } else {
                    statusBarBG.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static String GetKindOfClass(){return "BaseFragment";}
    public String KindOfClassToString(){return GetKindOfClass();}


    /**
     * Compares exact classes, so a subclass of one of these four fragments returns false, unlike
     * the isInstance checks used elsewhere in this class.
     */
    public boolean isToolbarView(BaseFragment nextFragment) {

        return nextFragment.getClass().equals(GDMapFragment.class) || nextFragment.getClass().equals(IMChatFragment.class)
                 || nextFragment.getClass().equals(LoveMainFragment.class) || nextFragment.getClass().equals(SettingMainFragment.class);
    }


    /**
     * Routes the intent below with request code 1.
     */
    public void startActivityForResult(Intent intent) {
        startActivityForResult(intent, 1);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The data string acts as the route, and the intent action is only used to let platform
        // intents through; note that the variable packageName holds the action.
        String action = intent.getDataString();
        Bundle bundle = intent.getExtras();
        String packageName = intent.getAction();

        // An intent addressed to a component whose class name starts with either of two fixed
        // prefixes skips the routing and goes to the platform unchanged.
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String packageName1 = componentName.getPackageName();
            String componentClass = componentName.getClassName();
            if (componentClass.startsWith("com.darsh") || componentClass.startsWith("com.soundcloud")) {
                super.startActivityForResult(intent, requestCode);
                return;
            }
        }
        // Actions beginning with com.android, and intents with no data, are also passed through
        // unchanged.
        if (packageName != null && (packageName.startsWith("com.android"))) {
            super.startActivityForResult(intent, requestCode);
            return;
        }
        if (action == null) {
            super.startActivityForResult(intent, requestCode);
            return;
        }

        // These routes need a paired friend. With no current friend the call returns silently.
        // With a friend whose user id is null, it shows an invite dialog and returns without
        // navigating.
        if ((action.contains(first.id.im_chat)) || (action.contains(first.id.setting_fragment_friends))
                || (action.contains(first.id.setting_UnbundleFragment))
                || (action.contains(first.id.love_date_list))
                || (action.contains(first.id.love_diary_list))
                || (action.contains(first.id.love_date_add))
                || (action.contains(first.id.lover_photo)))
             {
            UserConfig currentFriend = DefaultConfig.getInstance().getFriends().getCurrentFriend();

            if (currentFriend == null)
            {
                return;
            }
            boolean showDialog = false;
            if (currentFriend.getUserId() == null)
            {
                showDialog = true;
            }
            if (showDialog)
            {
                DialogManager.getInstance().showDialogByResIds(getActivity(),R.string.invite,R.string.cancel,
                        ThemeResIds.getDefaultResId(), ThemeResIds.getThemeResId(), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog confirmDialog) {
                                // The user id is read again when the user confirms. Only a friend
                                // who is still unpaired leads to the invite screen, which is
                                // opened with finish set to true.
                                if (!TextUtils.isEmpty(DefaultConfig.getInstance().getCurrentFriend().getUserId()))
                                    return;
                                Intent intent = MyApplication.getIntent(first.id.invite);
                                intent.putExtra("finish", true);
                                startActivityForResult(intent, 1);
                            }
                        });


                return;
            }
        }


        // The gdmap route opens FragmentDeveloper with the original extras and the route in
        // iy_action, and applies the welcome fade animation.
        if (action.contains(first.id.gdmap)) {
            Intent intent2 = new Intent(getActivity(), FragmentDeveloper.class);
            if (bundle != null) {
                intent2.putExtras(bundle);
            }
            intent2.putExtra(intentAction, action);

            super.startActivityForResult(intent2, requestCode);

            getActivity().overridePendingTransition(R.anim.welcome_fade_in, R.anim.welcome_fade_out);
            return;
        } else if (action.contains(first.id.im_chat) || action.contains(first.id.setting_main) || action.contains(first.id.love_main)) {
            BaseFragment currentFragment = getFragmentByIntent(intent);
            FragmentDeveloper activity = (FragmentDeveloper)getActivity();

            activity.pushFragment(currentFragment);
        } else {
            // Every other route goes to ForwardActivity with the same extras and iy_action value.
            Intent intent2 = new Intent(getActivity(), ForwardActivity.class);
            if (bundle != null) {
                intent2.putExtras(bundle);
            }
            intent2.putExtra(intentAction, action);
            super.startActivityForResult(intent2,requestCode);
            getActivity().overridePendingTransition(R.anim.welcome_fade_in, R.anim.welcome_fade_out);
        }
    }

    /**
     * Skips the routing above and hands the intent straight to Fragment.startActivityForResult.
     */
    public void superStartActivityForResult(Intent intent, int requestCode){
        super.startActivityForResult(intent, requestCode);
    }



    /**
     * Hook applied to outgoing intents in startActivity. The default returns the intent unchanged,
     * and subclasses can override it to add flags.
     */
    public Intent getFlagIntent(Intent intent){
        return intent;
    }


    public BaseFragment getFragmentByIntent(Intent routeIntent) {
        Intent intent = new Intent(routeIntent.getAction(), routeIntent.getData());
        if(null != routeIntent.getExtras()){
            intent.putExtras(routeIntent.getExtras());
        }

        String uri = routeIntent.getDataString().replace("hkx4youandme://", "http://");
        URL url = null;
        //url校验
        try{
            url = new URL(uri);
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final String packageName;
        packageName = getActivity().getApplication().getPackageName();

        //按域名映射到fragment类名
        String host = url.getHost();
        // DevApplication maps the host to a class name. That name is prefixed with the application
        // package, loaded with the activity's class loader and created through its no-argument
        // constructor. Reflection failures are printed and leave the result null.
        String clsName = DevApplication.instance().getFragmentByHost(host);
        String classNameFull = packageName + "." + clsName;

        ClassLoader cl = getActivity().getClassLoader();

        BaseFragment Fragment = null;
        try {


            Class<?> llKls = cl.loadClass(classNameFull);
            Fragment = (BaseFragment) llKls.newInstance();

        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return Fragment;
    }

    /**
     * Static route for callers that have no fragment. It always opens ForwardActivity with the
     * route in iy_action, hands the intent to ForwardActivity.setIntentShare before starting it,
     * and applies the fade animation.
     */
    public static void startForwardActivity(Activity activity, Intent routeIntent) {
        String action = routeIntent.getDataString();
        Bundle extras = routeIntent.getExtras();
        if (extras != null) {
            extras.getString("product");
        }

        Intent intent = new Intent(activity, ForwardActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(intentAction, action);
        ForwardActivity.setIntentShare(intent);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.welcome_fade_in, R.anim.welcome_fade_out);
    }

    @Override
    public void startActivity(Intent routeIntent) {

        // Runs the same route checks as startActivityForResult, with three differences. The
        // component-prefix and com.android pass-throughs are absent, leaving only the null-data
        // check, and the invite confirm adds no finish extra.
        String action = routeIntent.getDataString();
        Bundle extras = routeIntent.getExtras();
        if (extras != null) {
            String pushIntentProduct = extras.getString("product");
            System.out.println(pushIntentProduct + "============");
        }

        LogUtil.info("youandme", "ttest_startActivity_" + action);
        if (action == null) {
            super.startActivity(routeIntent);
            return;
        }
        if ((action.contains(first.id.im_chat)) || (action.contains(first.id.setting_fragment_friends))
                || (action.contains(first.id.setting_UnbundleFragment))
                || (action.contains(first.id.love_date_list))
                || (action.contains(first.id.love_diary_list))
                || (action.contains(first.id.love_date_add))
                || (action.contains(first.id.lover_photo)))
            {
            UserConfig currentFriend = DefaultConfig.getInstance().getFriends().getCurrentFriend();

            if (currentFriend == null)
            {
                return;
            }
            boolean showDialog = false;
            if (currentFriend.getUserId() == null)
            {
                showDialog = true;
            }
            if (showDialog)
            {
                DialogManager.getInstance().showDialogByResIds(getActivity(),R.string.invite,R.string.cancel,
                        ThemeResIds.getDefaultResId(), ThemeResIds.getThemeResId(), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog confirmDialog) {
                                if (!TextUtils.isEmpty(DefaultConfig.getInstance().getCurrentFriend().getUserId()))
                                    return;
                                Intent intent = MyApplication.getIntent(first.id.invite);
                                startActivityForResult(intent, 1);
                            }
                        });
                return;
            }
        }


        // getFlagIntent is applied before the extras are added, so a subclass sees the bare
        // FragmentDeveloper intent.
        if (action.contains(first.id.gdmap)) {
            Intent intent = new Intent(getActivity(), FragmentDeveloper.class);
            intent = getFlagIntent(intent);
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra(intentAction, action);

            super.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.welcome_fade_in, R.anim.welcome_fade_out);
        } else if (action.contains(first.id.im_chat) || action.contains(first.id.setting_main) || action.contains(first.id.love_main)) {

            //拦截，在当前activity中压入fragment
            BaseFragment currentFragment = getFragmentByIntent(routeIntent);
            FragmentDeveloper activity = (FragmentDeveloper)getActivity();

            activity.pushFragment(currentFragment);
        } else {
            // Data that contains origin=latlng or androidamap is started as is, without going
            // through ForwardActivity.
            if (action.contains("origin=latlng") || action.contains("androidamap")) {
                super.startActivity(routeIntent);
                return;
            }

            Intent intent = new Intent(getActivity(), ForwardActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra(intentAction, action);
            LogUtil.info("youandme", "ttest_startActivity_other_" + action);
            // ForwardActivity receives the intent through setIntentShare as well as through the
            // start call.
            ForwardActivity.setIntentShare(intent);
            super.startActivity(getFlagIntent(intent));

            getActivity().overridePendingTransition(R.anim.welcome_fade_in, R.anim.welcome_fade_out);
        }
    }

    /**
     * Starts the intent without any routing.
     */
    public void superStartActivity(Intent intent){
        super.startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resuming starts the shared repeat task scheduler and any existing polling instance;
        // onPause stops and pauses the same two.
        RepeatTaskScheduler.getInstance().start();

        if (GDMapFragment.class.isInstance(this)) {
            LogUtil.info("youandme", "正在开启定位");
            // For GDMapFragment, an existing LocationHelper is stopped here.
            if (LocationHelper.getInstance() != null)
                LocationHelper.getInstance().stop();
        }
         if (PollingApn.getInstanceWithNull() != null) {
              LogUtil.info("youandme", "正在开启Polling");
              PollingApn.getInstanceWithNull().start();
          }
        // isEnterBackground is set only by onPause, so the hook runs on each resume that follows a
        // pause but not on the first resume.
        if (isEnterBackground) {
            onBackgrondBackToFrontground();
        }
        isEnterBackground = false;
    }

    /**
     * Hook for subclasses; empty by default.
     */
    public void onBackgrondBackToFrontground() {}
    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause before stopping the shared services, so the next onResume calls
        // onBackgrondBackToFrontground.
        isEnterBackground = true;
        RepeatTaskScheduler.getInstance().stop();
        ServiceManager.getInstance().disabledLocationService();
         if (PollingApn.getInstanceWithNull() != null) {
             LogUtil.info("youandme", "正在关闭Polling");
             PollingApn.getInstanceWithNull().pause();
         }
        // DefaultConfig is persisted on every pause.
        DefaultConfig.getInstance().Store();
    }

    /**
     * Root view passed to onViewCreated; showStatusBar returns early while this is null.
     */
    private View mContentView;
    private boolean isEnterBackground;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mContentView = view;
        alreadyViewCreated = true;

        navigationView = view.findViewById(R.id.navigation_view);
        // Static, so it names whichever fragment most recently created its view or became visible.
        currentActivitedClassName = getClass().getName();
        // The root view consumes clicks so that taps do not reach a fragment underneath.
        disabledEventClickPrevFragment(view);
        fragmentHidden = false;
        attachToActivity();

        // UserDefaultFragment resets AppUpdater. An update check runs only for UserWelcomeFragment
        // or GDMapFragment, and only once both privacy flags are set.
        if (UserDefaultFragment.class.isInstance(this)) {
            AppUpdater.getInstance().reset();
        }
        if (PrivacyAgreementDialog.isPrivacyAccepted() && PrivacyAgreementDialog.isPrivacyWelcomeShown() && (UserWelcomeFragment.class.isInstance(this) || GDMapFragment.class.isInstance(this)))
            AppUpdater.getInstance().checkUpdate(getContext());
        // IMChatFragment leaves full screen mode and the status bar as they are.
        if (IMChatFragment.class.isInstance(this)) {
            return;
        }
        decideAndShowStatusBar();
    }

    /**
     * Adjusts full screen mode for the host activity, then hides the status bar background for
     * four fragment types and shows it for all others. Only LoveMainFragment with a paired friend
     * passes false to setLightMode; every other case passes true.
     */
    public void decideAndShowStatusBar() {
        BaseActivity.adjustFullScreenMode(getActivity());
        //这些fragment不显示状态栏背景，其余fragment显示
        if (GDMapFragment. class.isInstance(this) || LoveMainFragment. class.isInstance(this)
                || IMChatFragment.class.isInstance(this) || UserWelcomeFragment. class.isInstance(this)) {
            showStatusBar(false);
        } else {
            showStatusBar(true);
        }

        // 配对界面，状态栏字体色调
        if (LoveMainFragment. class.isInstance(this) && isUserPairRelation()) {
            StatusBarUtil.setLightMode(false, getActivity());
        } else {
            StatusBarUtil.setLightMode(true, getActivity());
        }
    }

    /**
     * Posts runnable on the main looper: at once when delayMillis is 0 or less, otherwise after
     * the delay. It does nothing if the fragment has no activity or runnable is null. The activity
     * is checked again when the task runs, so a detached fragment skips the work, and any
     * exception is printed instead of thrown.
     */
    public void delayOnUIThread(final Runnable runnable, int delayMillis) {
        try {
            if (getActivity() == null) {
                return;
            }
            if (runnable != null) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(runnable);
                        }
                    }
                };
                Handler mainHandler = new Handler(getContext().getMainLooper());
                if (delayMillis <= 0) {
                    mainHandler.post(task);
                } else {
                    mainHandler.postDelayed(task, delayMillis);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this fragment as the host's mFragment when the host is a BaseActivity. It is
     * called on view creation and whenever the fragment becomes visible, so the field follows the
     * fragment shown last.
     */
    private void attachToActivity() {
        if (BaseActivity.class.isInstance(getActivity()))
            ((BaseActivity)getActivity()).mFragment = this;
    }

    /**
     * True only when a current friend exists and its user id is non-empty.
     */
    public static boolean isUserPairRelation() {

        UserConfig currentFriend = DefaultConfig.getInstance().getCurrentFriend();

        if (currentFriend == null) {
            return false;
        }

        if (TextUtils.isEmpty(currentFriend.getUserId())) {
            return false;
        }
        return true;
    }

    /**
     * Starts as true, becomes false when the view is created, and then follows onHiddenChanged.
     */
    public boolean fragmentHidden = true;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentHidden = hidden;
        // Becoming visible again repeats the registration steps from onViewCreated and refreshes
        // the status bar.
        if (!hidden) {
            attachToActivity();
            currentActivitedClassName = getClass().getName();
            decideAndShowStatusBar();
        }
    }

    // 吞掉点击事件，避免点击穿透到下层fragment
    private void disabledEventClickPrevFragment(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * After 800 ms, asks the input method service to show the keyboard for the view with viewId
     * under parentView. That view must be an EditText, or the cast fails.
     */
    public void delayShowKeyboard(View parentView, final int viewId) {
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditText view = (EditText) parentView.findViewById(viewId);

                InputMethodManager inputManager = (InputMethodManager) view.getContext()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, 0);
            }
        }, 800);
    }
    public static final int FRAGMENT_RESULT_OK = 1;
    public static String currentActivitedClassName = "";
    public View navigationView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As results arrive, each fragment in the chain finishes its activity. The chain ends when
        // UserDefaultFragment receives a result and clears the flag.
        if (isCloseFragmentUntilWelcomeFragment) {
            if (!UserDefaultFragment.class.isInstance(this)) {
                getActivity().finish();
            } else {
                isCloseFragmentUntilWelcomeFragment = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
