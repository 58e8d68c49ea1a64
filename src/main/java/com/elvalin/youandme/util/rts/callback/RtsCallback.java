package com.elvalin.youandme.util.rts.callback;

import com.xiaomi.mimc.data.RtsDataType;

/**
 * Rts监听事件
 */

public interface RtsCallback {

    /**
     * 回调函数
     * @param callId,callId调用实体对象对端id
     * @param message,voip通话回复消息
     */
    void onAnswered(long callId, boolean accepted, String message);
    /**
     * 回调函数
     * @param callId,callId调用实体对象对端id
     * @param reason,voip通话挂断消息
     */
    void onClosed(long callId, String reason);
    /**
     * 回调函数
     * @param callId,callId调用实体对象对端id
     * @param dataType,接收数据类型
     * @param data,voip 数据
     */
    void onData(long callId, RtsDataType dataType, byte[] data);

}
