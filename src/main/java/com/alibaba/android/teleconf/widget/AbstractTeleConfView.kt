/*
 * Base for conference views that inflate eagerly: initView() inflates getLayoutRes() into the
 * parent without attaching it and stores the result as rootView. InitContext carries the context,
 * parent and optional fragment, manager and session.
 */
package com.alibaba.android.teleconf.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IViewProvider

/**
 * 用于Tele会议中显示视图的基本组件抽象类。
 */
abstract class AbstractTeleConfView : IViewProvider {
    /**
     * 根视图。
     */
    lateinit var rootView: View
        /**
         * Subclasses may replace rootView, but outside code can only read it.
         */
        protected set

    open fun initView(initContext: InitContext) {
        rootView = LayoutInflater.from(initContext.context).inflate(getLayoutRes(), initContext.parent, false)
    }

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    /**
     * The isInitialized check makes getView() return null before initView(), where reading
     * rootView directly would throw.
     */
    override fun getView(): View? = if (this::rootView.isInitialized) rootView else null

    /**
     * 提供视图初始化时所需要的基本信息
     */
    data class InitContext(@JvmField val context: Context, @JvmField val fragment: Fragment?, @JvmField val parent: ViewGroup, @JvmField val fragmentManager: FragmentManager?, @JvmField val confSession: IConfSession?)

    /**
     * 可以提供上下文所需的一些基本信息
     */
    interface InitContextProvider {
        /**
         * 视图初始化上下文信息
         */
        val initContext: InitContext?
    }
}
