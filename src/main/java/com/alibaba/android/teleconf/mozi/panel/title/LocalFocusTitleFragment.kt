/*
 * A title bar fragment that creates fixed lists of left and right title views, starts each with
 * one shared InitContext, and styles and adds their views into the left and right button areas.
 * Both areas are then handed to a ContainerLayoutAdjuster, which receives the configuration when
 * the activity is created and again on each change. Lifecycle calls, hidden changes and update are
 * forwarded to every view through dispatchToViews, and full-screen requests go on to the parent
 * fragment.
 */
package com.alibaba.android.teleconf.mozi.panel.title

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IStoppable
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

import unnamed.CameraSwitchImageView
import unnamed.ContainerLayoutAdjuster
import unnamed.Dimens
import unnamed.FullScreenBackView
import unnamed.IconTextTitleView
import unnamed.MoreButtonView
import unnamed.ResourceIds3
import unnamed.ViewDimens

class LocalFocusTitleFragment: DingtalkBaseFragment(), IUpdatable, IFullScreenConsumer {
    /**
     * Read from ConfEngine's current session during onCreateView and passed into InitContext, so
     * it may be null.
     */
    private var session: IConfSession? = null
    /**
     * List order sets both the order of children in the area and the dispatch order.
     */
    private var leftViews: List<AbstractTeleConfView> = listOf(
            FullScreenBackView(),
            CameraSwitchImageView())
    private val rightViews: List<AbstractTeleConfView> = listOf(
            MoreButtonView()
    )

    private val buttonAreaHelper = ContainerLayoutAdjuster()

    override fun getLayoutId() = ResourceIds3.layout.fragment_teleconf_running_title_local_focusing

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        // Taken before the InitContext is built so that the views receive it.
        session = ConfEngine.getInstance().currentSession

        // With no context the views are not initialised. The loops below still add any view whose
        // view is non-null.
        context?.let { context ->
            val initContext = AbstractTeleConfView.InitContext(
                    context,
                    this,
                    view,
                    fragmentManager,
                    session)

            leftViews.forEach {
                it.initView(initContext)
            }
            rightViews.forEach {
                it.initView(initContext)
            }
        }

        // Applied only when the inflated root already has layout params.
        view.layoutParams?.height = ViewDimens.titleBarHeight
        val leftLayout = view.findViewById<LinearLayout>(ResourceIds3.id.left_button_area)
        leftViews.forEach {
            it.view?.let { child ->
                with(Dimens) {
                    child.setPadding(itemSpacing, itemSpacing, itemSpacing, itemSpacing)
                }
                child.setBackgroundResource(ResourceIds3.drawable.bg_shape_black2_corner6_rect)
                leftLayout.addView(child, createMarginParams())
            }
            (it as? IconTextTitleView)?.iconTextView?.setTextColor(resources.getColor(ResourceIds3.color.ui_common_white1_color))
        }

        val rightLayout = view.findViewById<LinearLayout>(ResourceIds3.id.right_button_area)
        rightViews.forEach {
            it.view?.let { child ->
                with(Dimens) {
                    child.setPadding(itemSpacing, itemSpacing, itemSpacing, itemSpacing)
                }
                child.setBackgroundResource(ResourceIds3.drawable.bg_shape_black2_corner6_rect)
                rightLayout.addView(child, createMarginParams())
            }
            (it as? IconTextTitleView)?.iconTextView?.setTextColor(resources.getColor(ResourceIds3.color.ui_common_white1_color))
        }

        // Called after both areas hold their children.
        buttonAreaHelper.attachContainers(leftLayout, rightLayout)

        return view
    }

    /**
     * Built fresh on each call because each child needs its own params. Children get itemSpacing
     * as margin on every side in addition to the same padding.
     */
    private fun createMarginParams(): ViewGroup.LayoutParams {
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftMargin = Dimens.itemSpacing
        params.topMargin = Dimens.itemSpacing
        params.rightMargin = Dimens.itemSpacing
        params.bottomMargin = Dimens.itemSpacing
        return params
    }

    /**
     * Gives the adjuster the current configuration once, before any onConfigurationChanged
     * arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.resources?.let {
            dispatchConfiguration(it.configuration)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchConfiguration(newConfig)
    }

    private fun dispatchConfiguration(configuration: Configuration) {
        buttonAreaHelper.onConfigurationChanged(configuration)
    }

    /**
     * Hiding pauses before stopping, and showing starts before resuming, matching the order of the
     * normal lifecycle.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        run {
            if (hidden) {
                dispatchPause()
                dispatchStop()
            } else {
                dispatchStart()
                dispatchResume()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dispatchStart()
    }

    /**
     * Only views implementing IStoppable are started, each with a null argument.
     */
    private fun dispatchStart() {
        dispatchToViews {
            (it as? IStoppable)?.start(null)
        }
    }

    override fun onResume() {
        super.onResume()
        dispatchResume()
    }

    private fun dispatchResume() {
        dispatchToViews {
            (it as? ISuspendable)?.resume(null)
        }
    }

    override fun onPause() {
        super.onPause()
        dispatchPause()
    }

    private fun dispatchPause() {
        dispatchToViews {
            (it as? ISuspendable)?.pause(null)
        }
    }

    override fun onStop() {
        super.onStop()
        dispatchStop()
    }

    private fun dispatchStop() {
        dispatchToViews {
            (it as? IStoppable)?.stop(null)
        }
    }

    /**
     * Left views run before right views, so every dispatch reaches them in that order.
     */
    private fun dispatchToViews(function: (AbstractTeleConfView) -> Unit) {
        leftViews.forEach {
            function(it)
        }
        rightViews.forEach {
            function(it)
        }
    }

    /**
     * updateParam is not passed on. Each IUpdatable view receives null.
     */
    override fun update(updateParam: IUpdateParam?) {
        dispatchToViews {
            (it as? IUpdatable)?.update(null)
        }
    }

    /**
     * Does nothing unless the parent fragment implements IFullScreenConsumer.
     */
    override fun toggleFullScreen(fullScreen: Boolean?) {
        (parentFragment as? IFullScreenConsumer)?.toggleFullScreen(fullScreen)
    }

    companion object
}
