/*
 * Creates an extension component of the requested class for a given conference session.
 */
package com.alibaba.android.moziapp.extra;

import com.alibaba.android.mozisdk.conf.IConfSession;

import unnamed.BaseComponent;

public interface IExtraProvider {

    /**
     * 为会话创建指定类型的扩展组件实例
     */
    <T extends BaseComponent> T createInstance(IConfSession session, Class<T> cls);
}
