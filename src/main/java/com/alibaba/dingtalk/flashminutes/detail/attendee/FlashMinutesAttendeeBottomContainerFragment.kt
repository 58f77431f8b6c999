/*
 * A dialog listing the minutes' creator nickname and organisation name, read from the engine's
 * current minutes info when the dialog is built. Tapping a line does nothing, and the positive
 * button just closes it.
 */
package com.alibaba.dingtalk.flashminutes.detail.attendee

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import unnamed.R

/** The sheet of who took part in the minutes: its creator and the organisation. */
class FlashMinutesAttendeeBottomContainerFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val info = FlashMinutesEngine.getInstance().flashMinutes?.infoService?.info
        // listOfNotNull drops missing values, so when no info is loaded the list is empty.
        val lines = listOfNotNull(info?.flashUserInfo?.nick, info?.orgName)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dt_flash_minutes_attendee)
            .setItems(lines.toTypedArray(), null)
            .setPositiveButton(R.string.dt_i_know, null)
            .create()
    }
}
