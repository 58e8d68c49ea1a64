package com.elvalin.youandme.util.eventbus;

import com.elvalin.youandme.util.eventbus.message.EventMessage;

import org.greenrobot.eventbus.c_2;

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
        // Every method here calls through c_2.c(); only the member invoked differs.
        c_2.c().q(event);
    }

    /**
     * 注册订阅者(EventMessage)
     *
     * @param subscriber 订阅者（EventMessage）
     */
    public static void register(EventMessage subscriber) {
        // Only EventMessage subscribers are accepted here, while post and postSticky take any
        // Object.
        c_2.c().l(subscriber);
    }


    /**
     * 取消注册订阅者(EventMessage)
     *
     * @param subscriber 订阅者（EventMessage）
     */
    public static void unregister(EventMessage subscriber) {
        c_2.c().o(subscriber);
    }

    /**
     * post粘性事件
     *
     * @param event 事件
     */
    public static void postSticky(Object event) {
        c_2.c().t(event);
    }


    /**
     * 移除粘性事件
     *
     * @param event 事件
     */
    public static void removeSticky(EventMessage event) {
        // Takes an EventMessage, although postSticky accepts any Object.
        c_2.c().r(event);
    }

}
