/*
 * Builds a three-item list dialog whose tap handler broadcasts the chosen index locally;
 * showDialog guards against showing it too late.
 */
package com.alibaba.dingtalk.flashminutes.detail.rights

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.R

/**
 * Asks which access to apply for: edit (0), view and download (1) or view (2). The choice goes to
 * the detail page as the broadcast "com.flash_minutes_send_apply".
 */
class FlashMinutesApplyRightsDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The item order fixes the index that is sent: picking the second item sends 1.
        val items = arrayOf(
            getString(R.string.dt_flash_minutes_edit_rights_note),
            getString(R.string.dt_flash_minutes_view_download),
            getString(R.string.dt_flash_minutes_view_rights_note),
        )
        // Picking an item from a setItems list also dismisses the AlertDialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dt_flash_minutes_apply_rights)
            .setItems(items) { _, which ->
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(Intent("com.flash_minutes_send_apply").putExtra("key_send_apply", which))
            }
            .create()
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        // Calling show after the state is saved would throw IllegalStateException, so in that case
        // the dialog is simply not shown.
        if (!manager.isStateSaved) {
            show(manager, tag)
        }
    }
}
