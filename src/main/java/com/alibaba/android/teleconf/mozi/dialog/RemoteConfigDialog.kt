/*
 * Picks a presenter for remote-config dialog data. Callers pass a DataProvider with a type, title,
 * message and buttons. showDialog offers it to each registered DialogHandler in list order, and
 * the first whose canHandle accepts the type shows it with the confirm and cancel callbacks.
 */
package com.alibaba.android.teleconf.mozi.dialog

import android.content.Context
import unnamed.AlertDialogHandler

class RemoteConfigDialog {

    /**
     * Describes one dialog button; equality compares whichButton, buttonText and buttonSchema
     * only.
     */
    class ButtonAction(
        @JvmField val whichButton: Int,
        @JvmField val buttonText: String,
        @JvmField val buttonSchema: String?,
    ) {
        private val buttonColor: Int = 0

        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is ButtonAction &&
                            whichButton == other.whichButton &&
                            buttonText == other.buttonText &&
                            buttonSchema == other.buttonSchema)
        }

        /**
         * Also folds in buttonColor, which is always 0, so buttons that are equal under equals
         * still get equal hashes.
         */
        override fun hashCode(): Int {
            var result = whichButton
            result = 31 * result + buttonText.hashCode()
            result = 31 * result + buttonColor
            result = 31 * result + (buttonSchema?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ButtonAction(whichButton=$whichButton, buttonText=$buttonText, buttonColor=$buttonColor, buttonSchema=$buttonSchema)"
        }
    }

    interface DataProvider {
        val dialogType: String
        val title: String
        val message: String
        val buttons: List<ButtonAction>
    }

    interface DialogHandler {
        fun show(
            context: Context?,
            provider: DataProvider,
            confirmCallback: Runnable?,
            cancelCallback: Runnable?,
        )

        fun canHandle(dialogType: String): Boolean
    }

    companion object {

        /**
         * Order matters: when several handlers accept the same type, the earlier one wins.
         */
        private val handlers = arrayListOf(
            AlertDialogHandler(),
        )

        @JvmStatic
        fun showDialog(
            context: Context?,
            dataProvider: DataProvider,
            confirmCallback: Runnable?,
            cancelCallback: Runnable?,
        ): Boolean {
            // Returns true once the first matching handler has shown the dialog; with no match
            // nothing is shown and false lets the caller fall back.
            for (h in handlers) {
                if (h.canHandle(dataProvider.dialogType)) {
                    h.show(context, dataProvider, confirmCallback, cancelCallback)
                    return true
                }
            }
            return false
        }
    }
}
