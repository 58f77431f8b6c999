/*
 * Base for views whose inflation can be put off. initialize() stores the init context and inflates
 * at once only when isInitDeferred() returns false, which is not the default. Otherwise
 * ensureView() inflates on first need. initialize() must come first, because inflateView() reads
 * the lateinit initContext.
 */
package com.alibaba.android.teleconf.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.LayoutRes

import com.alibaba.android.teleconf.moban.interfaces.IViewProvider

abstract class AbstractTeleConfLazyView : IViewProvider {

    /**
     * 视图准备就绪监听器
     */
    fun interface OnViewReadyListener {
        /**
         * 当视图准备就绪时回调
         *
         * @param plugin 插件实例
         */
        fun onViewReady(plugin: AbstractTeleConfLazyView)
    }

    /**
     * 视图初始化上下文
     */
    protected lateinit var initContext: AbstractTeleConfView.InitContext

    /**
     * 视图准备就绪监听器
     */
    var viewReadyListener: OnViewReadyListener? = null

    protected var lazyView: View? = null

    open fun initialize(initContext: AbstractTeleConfView.InitContext) {
        this.initContext = initContext
        // 如果不需要延迟初始化, 直接初始化视图的同时实例化View
        if (isInitDeferred()) {
            return
        }
        inflateView()
    }

    /**
     * A view from createViewFromContext wins. Otherwise the layout resource is inflated into the
     * parent without being attached, and the listener is told after either path.
     */
    open fun inflateView() {
        val view = createViewFromContext(initContext.context)
        if (view != null) {
            lazyView = view
        }
        if (lazyView == null) {
            lazyView = LayoutInflater.from(initContext.context).inflate(getLayoutRes(), initContext.parent, false)
        }
        viewReadyListener?.onViewReady(this)
    }

    // 确保视图已实例化。
    protected fun ensureView(): Boolean {
        // Inflation is tried only when no view exists yet, so repeated calls do not inflate again.
        if (getView() != null) return true
        inflateView()
        return getView() != null
    }

    override fun getView(): View? = lazyView

    protected open fun createViewFromContext(context: Context): View? {
        // 子类可以根据自己的情况重写实现初始化
        return null
    }

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    /**
     * 是否需要延迟初始化
     *
     * @return 如果需要延迟初始化则返回 true, 否则返回 false
     */
    protected open fun isInitDeferred() = true
}
