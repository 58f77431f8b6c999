package com.alibaba.dingtalk.flashminutes.detail.activity

import android.content.DialogInterface
import android.view.View
import com.alibaba.android.dingtalkbase.widgets.dialog.DDBigTextDialog
import kotlin.jvm.internal.Ref

/**
 * The buttons of the "save failed" dialog. Each closes the dialog; "expand" is the way for the
 * admin of a full storage to free it, which this app leaves to the admin console.
 */
internal class CheckUserAdminCancelClickListener(
    private val callback: FlashMinutesDetailPresenter.CheckUserAdminCallback,
    private val dialog: DDBigTextDialog,
    private val positiveText: Ref.ObjectRef<String>,
    private val contentText: Ref.ObjectRef<String>,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

internal class CheckUserAdminExpandClickListener(
    private val callback: FlashMinutesDetailPresenter.CheckUserAdminCallback,
    private val dialog: DDBigTextDialog,
    private val positiveText: Ref.ObjectRef<String>,
    private val contentText: Ref.ObjectRef<String>,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

internal class CheckUserAdminConfirmClickListener(
    private val callback: FlashMinutesDetailPresenter.CheckUserAdminCallback,
    private val dialog: DDBigTextDialog,
    private val positiveText: Ref.ObjectRef<String>,
    private val contentText: Ref.ObjectRef<String>,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

/** "Expand" of the alert variant of the dialog. */
internal class CheckUserAdminDialogClickListener(private val callback: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
