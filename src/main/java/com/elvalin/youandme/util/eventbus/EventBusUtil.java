package com.elvalin.youandme.util.eventbus;

import com.elvalin.youandme.util.eventbus.message.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件
 */
public class EventBusUtil {

    /**
     * post事件
     *
     * @param event 事件
     */
    public static void post(Object event) {
        // Every method here calls through EventBus.getDefault(); only the member invoked differs.
        EventBus.getDefault().post(event);
    }

    /**
     * 注册订阅者(EventMessage)
     *
     * @param subscriber 订阅者（EventMessage）
     */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }


    /**
     * 取消注册订阅者(EventMessage)
     *
     * @param subscriber 订阅者（EventMessage）
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * post粘性事件
     *
     * @param event 事件
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }


    /**
     * 移除粘性事件
     *
     * @param event 事件
     */
    public static void removeSticky(EventMessage event) {
        // Takes an EventMessage, although postSticky accepts any Object.
        EventBus.getDefault().removeStickyEvent(event);
    }

}
