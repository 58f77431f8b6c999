/*
 * Plugin-registered title-bar button that asks for confirmation before marking the session's
 * MCSViewState as mirrored. It is shown only when the lighting-capture switch is on. A click goes
 * through the companion showCollectLogDialog, which does nothing once the state is already
 * mirrored or when the context is not a FragmentActivity. Confirming re-sets the icon, dismisses
 * the dialog and sets isMirrored, so later clicks show no dialog; cancelling only dismisses it.
 */
package unnamed

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.teleconf.mozi.manager.MCSViewState
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin(value = "and_tele_log_collect_entrance", cacheType = PluginCacheType.NO_CACHE)
open class CollectLogView : AbstractTeleConfView() {
    private lateinit var collectLogImageView: ImageView

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_title_image_btn
    }

    override fun initView(initContext: InitContext) {
        super.initView(initContext)
        collectLogImageView = rootView.findViewById(R.id.iv_icon)
        // This shrinks the shared image-button icon to 24dp with 3dp padding on each side, leaving
        // 18dp for the drawable.
        collectLogImageView.layoutParams.width = ResUtils.dp2px(24)
        collectLogImageView.layoutParams.height = ResUtils.dp2px(24)
        val padding = ResUtils.dp2px(3)
        collectLogImageView.setPadding(padding, padding, padding, padding)
        collectLogImageView.setImageResource(R.drawable.mozi_conf_collect_log)
        rootView.visibility =
            if (TeleConfSwitches.isConfLightingCaptureEnabled()) View.VISIBLE else View.GONE
        rootView.setOnClickListener {
            showCollectLogDialog(this, initContext)
        }
    }

    companion object {
        /**
         * 点击日志收集按钮，弹出“收集日志确认”弹窗
         *
         * @param collectLogView
         */
        fun showCollectLogDialog(collectLogView: CollectLogView, initContext: InitContext) {
            val mcsState =
                MCSViewState.getInstance(initContext.confSession)
            //已标记时不再弹窗
            if (mcsState != null && mcsState.isMirrored) {
                return
            }
            // The dialog builder needs a fragment manager, so any context that is not a
            // FragmentActivity shows nothing.
            val fragmentActivity: FragmentActivity? = initContext.context as? FragmentActivity
            if (fragmentActivity != null) {
                val builder: AlertDialogBuilder = AlertDialogBuilder(
                    initContext.context, fragmentActivity.supportFragmentManager
                )
                builder.setTitle(R.string.dt_conf_collect_info_confirm_title)
                    .setMessage(R.string.dt_conf_collect_info_confirm_msg)
                    .setPositiveButton(
                        R.string.dt_conf_collect_info_confirm_confirm,
                        CollectLogConfirmListener(collectLogView, initContext)
                    )
                    .setNegativeButton(
                        R.string.dt_conf_collect_info_confirm_cancel,
                        CollectLogCancelListener
                    )
                    .setCancelable(true)
                if (!builder.isShowing()) {
                    builder.show()
                }
            }
        }
    }

    private class CollectLogConfirmListener(
        private val collectLogView: CollectLogView,
        private val initContext: InitContext
    ) :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            // This re-applies the same drawable that initView set.
            collectLogView.collectLogImageView.setImageResource(R.drawable.mozi_conf_collect_log)
            dialogInterface.dismiss()
            val mcsState: MCSViewState? =
                MCSViewState.getInstance(initContext.confSession)
            if (mcsState != null) {
                // Once this flag is set, showCollectLogDialog returns early on every later click.
                // If there is no state object, nothing is marked and the dialog can appear again.
                mcsState.isMirrored = true
            }
        }
    }

    private object CollectLogCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }
}
