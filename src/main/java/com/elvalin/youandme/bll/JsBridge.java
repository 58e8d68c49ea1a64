/*
 * Receives calls made from JavaScript in a WebView and turns each known task name into an EventBus
 * EventMessage that carries a HashMap of its arguments, so page actions are handled on the app
 * side. callFunctionTask and callCommonFunction pick the event code from the task name, and
 * unknown task names are ignored. handleActionTask acts on the same four setting tasks that
 * callFunctionTask forwards with event 22: three hand the task name to AutoGuideManager, and
 * act_sys_set opens the intent action given in extra only when it resolves to a system app's
 * activity.
 */
package com.elvalin.youandme.bll;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.webkit.JavascriptInterface;

import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;

import java.util.HashMap;

/**
 * 负责JavaScript接口的实现
 * 仅仅建立JS回传数据到APP
 */
public class JsBridge {

    /**
     * 构造方法
     * @param context   Context
     */
    public JsBridge(Context context){

    }

    /**
     * 处理Js跳转页面操作
     * @param fragment
     * @param task
     * @param brand
     * @param extra
     */
    public static void handleActionTask(BaseFragment fragment, String task, String brand, String extra) {
        // The three guide tasks pass false and their own task name to AutoGuideManager; only
        // act_sys_set starts an activity directly.
        switch (task){
            case "act_app_detail":
                AutoGuideManager.getInstance().handleGuideResult(fragment, false, "act_app_detail");
                break;
            case "act_app_nokill":
                AutoGuideManager.getInstance().handleGuideResult(fragment, false, "act_app_nokill");
                break;
            case "auto_run":
                AutoGuideManager.getInstance().handleGuideResult(fragment, false, "auto_run");
                break;
            case "act_sys_set":
                //跳转到系统设置页面
                try {
                    // extra is used as the intent action; exceptions while building or starting
                    // the intent are caught and printed, so they never reach the caller.
                    Intent intent = new Intent(extra);
                    // Only activities that belong to an app flagged FLAG_SYSTEM are started, which
                    // limits what a page can open to system screens.
                    if (isSystemActivity(fragment.getActivity(), intent)) {
                        fragment.getActivity().startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    private static boolean isSystemActivity(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY matches how startActivity resolves an implicit intent, so the
        // activity checked is the one that would open; a null anywhere along the chain counts as
        // not a system activity.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && info.activityInfo.applicationInfo != null
                && (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * <p>
     *     实现基本接口，包括操作浏览器本身、弹出对话框、引导设置App
     * </p>
     * @param task
     * @param brand
     * @param extra
     */
    @JavascriptInterface
    public void callFunctionTask(String task, String brand, String extra) {
        // Returning early keeps a null task from reaching the string switch, which would throw on
        // null.
        if(task==null){
            return;
        }
        // task_auto_guide is handled before the switch and posts event 13 with brand, task and
        // extra.
        if(task.equals("task_auto_guide")) {//引导启动程序自动设置

            HashMap<String,Object> map=new HashMap<>();
            map.put("brand",brand);
            map.put("task",task);
            map.put("extra",extra);
            EventBusUtil.post(new EventMessage(13,map));
            return;
        }
        switch (task) {

            // The four setting tasks share event 22 with the same three keys, so the receiver
            // tells them apart by the task value in the map.
            case "act_app_detail":
            case "act_app_nokill":
            case "act_sys_set":
            case "auto_run":

                HashMap<String,Object> map=new HashMap<>();
                map.put("brand",brand);
                map.put("task",task);
                map.put("extra",extra);
                EventBusUtil.post(new EventMessage(22,map));
                break;
            // Close and go-back carry only the task; brand and extra are dropped.
            case "task_webview_close":

                map=new HashMap<>();
                map.put("task",task);
                EventBusUtil.post(new EventMessage(25,map));
                break;
            case "task_webview_goback":

                map=new HashMap<>();
                map.put("task",task);
                EventBusUtil.post(new EventMessage(26,map));
                break;
            // The two alert tasks post events 27 and 28 with all three keys.
            case "task_alert_confirm":

                map=new HashMap<>();
                map.put("brand",brand);
                map.put("task",task);
                map.put("extra",extra);
                EventBusUtil.post(new EventMessage(27,map));
                break;
            case "task_alert_simple":
                map=new HashMap<>();
                map.put("brand",brand);
                map.put("task",task);
                map.put("extra",extra);
                EventBusUtil.post(new EventMessage(28,map));

                break;

        }
    }


    /**
     * callCommonFunction(String task, String extra)
     * task值的列表：
     * <ul>
     * <li>task_h5_open_page   打开普通网页</li>
     * <li>task_h5_get_orderid   获取订单id</li>
     * <li>task_wxpay_app 打开微信支付接口</li>
     * <li>task_alipay_app 打开支付宝支付接口</li>
     * </ul>
     */
    @JavascriptInterface
    public void callCommonFunction(String task, String extra) {
        // This entry point has no brand, so every map it posts holds only task and extra.
        if (null == task) return;

        switch (task){

            // Each task has its own event code: task_h5_open_page 52, task_h5_click_orderpay 51,
            // task_h5_get_orderid 53, task_wxpay_app 65, task_prop_store_loaded 66 and
            // task_alipay_app 67.
            case "task_h5_open_page"://任务传递  打开一个新的页面
                HashMap<String,Object> map=new HashMap<>();
                map.put("task",task);
                map.put("extra",extra);
                EventBusUtil.post(new EventMessage(52,map));
                break;


            case "task_wxpay_app":

                map=new HashMap<>();
                map.put("task",task);
                map.put("extra",extra);
                EventBusUtil.post(new EventMessage(65,map));
                break;


            case "task_alipay_app":

                map=new HashMap<>();
                map.put("task",task);
                map.put("extra",extra);
                EventBusUtil.post(new EventMessage(67,map));
                break;



            case "task_prop_store_loaded":

                map=new HashMap<>();
                map.put("task",task);
                map.put("extra",extra);
                EventBusUtil.post(new EventMessage(66,map));
                break;

            case "task_h5_click_orderpay":

                map=new HashMap<>();
                map.put("task",task);
                map.put("extra",extra);
                EventBusUtil.post(new EventMessage(51,map));
                break;
            case "task_h5_get_orderid":

                map=new HashMap<>();
                map.put("task",task);
                map.put("extra",extra);
                EventBusUtil.post(new EventMessage(53,map));
                break;

        }
    }






}
