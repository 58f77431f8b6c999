package com.alibaba.android.tele.customize.sessionextra

import com.alibaba.android.mozisdk.conf.IConfSession
import unnamed.BaseComponent

/**
 * 各种信息按照类型不同创建不同的扩展对象
 */
interface ITypedExtraProvider {
    /**
     * 是否该 extra 对象接管
     *
     * @param clazz 接口类型
     */
    fun isOwnType(clazz: Class<*>): Boolean

    /**
     * Builds the component bound to the given session.
     */
    fun createInstance(session: IConfSession): BaseComponent
}
