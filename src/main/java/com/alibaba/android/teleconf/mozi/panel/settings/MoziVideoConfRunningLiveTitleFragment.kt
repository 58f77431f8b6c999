/*
 * Lets the user edit the live stream's title in a single text field. onViewCreated fills the field
 * from the session's ConfLiveManager and wires the back, confirm and clear controls. onClick then
 * either closes the panel, saves the text into the live settings and notifies the manager's title
 * listener, or clears the field. No stored value changes until confirm is pressed.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDLog
import unnamed.ConfLiveManager
import unnamed.ResourceIds3.IdResources
import unnamed.ResourceIds3.LayoutResources

class MoziVideoConfRunningLiveTitleFragment : AbstractMoziVideoConfRunningSettingFragment(), View.OnClickListener {
    private var confSession: IConfSession? = null
    private lateinit var backBtn: IconFontTextView
    private lateinit var titleEditConfirm: TextView
    private lateinit var titleEditText: EditText
    private lateinit var titleClear: IconFontTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        confSession = ConfEngine.getInstance().getCurrentConfSession()
    }

    override fun getLayoutRes(): Int {
        return LayoutResources.teleconf_fragment_mozi_video_conf_running_live_title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no session the views are left unbound and no listeners are set, so onClick is never
        // reached.
        if (this.confSession == null) {
            DDLog.d("MoziVideoConfRunningLiveTitleFragment", "onViewCreated " + this.confSession + " " + view)
        } else {
            backBtn = view.findViewById(IdResources.conf_back_btn)
            titleEditConfirm = view.findViewById(IdResources.conf_live_title_edit_confirm)
            titleEditText = view.findViewById(IdResources.conf_live_title_edit_text)
            titleEditText.background = null
            val liveManager = ConfLiveManager.get(this.confSession)
            // A missing manager or a null title gives an empty field; the cursor is then placed at
            // the end, so a five-character title puts it at index 5.
            val title = liveManager?.title ?: ""
            titleEditText.setText(title)
            titleEditText.setSelection(title.length)
            titleClear = view.findViewById(IdResources.conf_live_title_clear_text)
            backBtn.setOnClickListener(this)
            titleEditConfirm.setOnClickListener(this)
            titleClear.setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        if (view === backBtn) {
            dismissSelf()
        } else if (view === titleEditConfirm) {
            // The text is saved as typed, even when empty. The settings are updated only if they
            // exist, the listener is notified even when they are absent, and the panel closes
            // whether or not a manager was found.
            val liveManager = ConfLiveManager.get(this.confSession)
            if (liveManager != null) {
                val title = titleEditText.text.toString()
                val settings = liveManager.liveInfo.settings
                if (settings != null) {
                    settings.title = title
                }
                val titleChangeListener = liveManager.titleChangeListener
                titleChangeListener?.onLiveTitleUpdate(title)
            }
            dismissSelf()
        } else if (view === titleClear) {
            // Clearing only empties the field; the stored title keeps its value until confirm is
            // pressed.
            titleEditText.setText("")
        }
    }

    companion object {
    }
}
