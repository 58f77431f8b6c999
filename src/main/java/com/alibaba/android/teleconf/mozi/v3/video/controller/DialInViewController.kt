/*
 * Controls a dial-in panel that lists phone numbers in one of three statuses. The init block first
 * decides whether the panel is shown at all. It then renders the starting Disabled status and
 * moves to Collapsed when the dial-in function is enabled. Clicks on the action text switch
 * between Collapsed and Expanded, or run the privilege action from Disabled. Each change goes
 * through updateStatus, which stores the status and calls renderStatus; renderStatus fills the
 * number list and then shows or hides it by child count.
 */
package com.alibaba.android.teleconf.mozi.v3.video.controller

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import unnamed.ActivityUtils
import unnamed.ConfBizUtils
import unnamed.ConfUtils
import unnamed.ResourceIds3
import unnamed.ThemeColors

class DialInViewController(
        private val confSession: IConfSession,
        private val dialInView: View,
        private val pstnNums: List<String>?
) {

    /**
     * Disabled shows an open-now action and no numbers. Collapsed shows the first number with a
     * more action. Expanded lists every number.
     */
    enum class Status {
        Disabled, Collapsed, Expanded
    }

    private val context: Context = dialInView.context
    private var status = Status.Disabled
    private lateinit var llNumbers: LinearLayout
    private lateinit var tvAction: TextView

    init {

        val dialInEnabled = ConfBizUtils.isFunctionEnabled(confSession, ConfBizFunction.DialIn)
        // && binds tighter than ||, so the panel shows when dial-in is enabled, or when the
        // function detail status is 0 and the local user is host.
        val showDialIn = dialInEnabled ||
                confSession.confBusinessService?.getFunctionDetailModel(ConfBizFunction.DialIn.key)?.status == 0
                && ConfUtils.isSelfHost(confSession, true)
        // Without dial-in the lateinit views stay unset, so no render method may run on this path.
        if (!showDialIn) {
            dialInView.visibility = View.GONE
        } else {

        dialInView.visibility = View.VISIBLE
        llNumbers = dialInView.findViewById(ResourceIds3.id.view_dial_in_phone_numbers)
        tvAction = dialInView.findViewById(ResourceIds3.id.view_dial_in_action)
        tvAction.setOnClickListener {
            when {
                getStatus(this) == Status.Collapsed -> {
                    setStatus(this, Status.Expanded)
                }
                getStatus(this) == Status.Expanded -> {
                    setStatus(this, Status.Collapsed)
                }
                else -> {
                    openPrivilege(this)
                }
            }
        }

        // This call is direct because updateStatus returns early for the unchanged initial
        // Disabled status and would never draw it.
        renderStatus(status)
        if (dialInEnabled) {
            updateStatus(Status.Collapsed)
        }
        }
    }

    private fun updateStatus(status: Status) {
        if (status == this.status) return
        this.status = status
        renderStatus(status)
    }

    private fun renderStatus(status: Status) {
        if (status == Status.Collapsed) {
            showCollapsed()
        } else if (status == Status.Expanded) {
            showExpanded()
        } else {
            showDisabled()
        }
        updateNumbersVisibility()
    }

    private fun showExpanded() {
        tvAction.setText(ResourceIds3.string.dt_conf_privilege_dial_in_collapse)
        // With no numbers this returns before removeAllViews, so any children llNumbers already
        // held stay in place.
        if (pstnNums.isNullOrEmpty()) return

        llNumbers.removeAllViews()
        pstnNums.forEach {
            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Only rows after the first get a 6dp top margin, so three numbers get margins of 0,
            // 6dp and 6dp.
            if (llNumbers.childCount > 0) {
                layoutParams.setMargins(0, ActivityUtils.dpToPx(context, 6f), 0, 0)
            }
            val numberView = createNumberView(context, it)
            llNumbers.addView(numberView, layoutParams)
        }
    }

    private fun showCollapsed() {
        status = Status.Collapsed
        llNumbers.removeAllViews()

        pstnNums?.apply {
            if (isNotEmpty()) {
                llNumbers.addView(createNumberView(context, get(0)))
            }
        }

        (pstnNums?.size ?: 0).let {
            if (it <= 1) {
                tvAction.visibility = View.GONE
            } else {
                tvAction.visibility = View.VISIBLE
                tvAction.setText(ResourceIds3.string.dt_conf_privilege_dial_in_more_number)
            }
        }
    }

    private fun showDisabled() {
        tvAction.visibility = View.VISIBLE
        tvAction.setText(ResourceIds3.string.dt_conf_privilege_dial_in_open_now)
        // No children remain, so updateNumbersVisibility then hides the list.
        llNumbers.removeAllViews()
    }

    private fun updateNumbersVisibility() {
        // This runs after every render, so an empty list never takes up space.
        llNumbers.visibility = if (llNumbers.childCount > 0) View.VISIBLE else View.GONE
    }

    companion object {
        private fun createNumberView(context: Context, number: String): TextView {
            val numberView = TextView(context)
            numberView.text = number
            numberView.setTextColor(ThemeColors.getThemeColor(
                    context, ResourceIds3.attr.tele_ui_attr_common_level1_base,
                    ResourceIds3.color.tele_ui_common_level1_base_dark
            ))
            return numberView
        }

        /**
         * These helpers let the click listener read and change the instance's private status.
         */
        private fun getStatus(c: DialInViewController) = c.status
        private fun setStatus(c: DialInViewController, status: Status) = c.updateStatus(status)
        private fun openPrivilege(c: DialInViewController) {
            // Nothing happens when no privilege action is available.
            ConfBizUtils.getPrivilegeAction(c.confSession)?.let {
                ConfBizUtils.handlePrivilegeAction(c.context, it, ConfBizFunction.DialIn.channel)
            }
        }
    }
}
