package unnamed

import android.content.DialogInterface

/**
 * Tracks and manages display of the currently shown [BaseConfDialog].
 *
 * Ensures only a single active dialog is displayed at a time.
 * When a new dialog is requested to be shown, any existing dialog is dismissed automatically.
 */
object CurrentDialogTracker : DialogInterface.OnDismissListener {
    /**
     * The currently active dialog reference.
     * `null` when no dialog is being displayed.
     */
    private var currentDialog: BaseConfDialog? = null

    /**
     * Shows the given dialog and tracks it as the current active dialog.
     *
     * If another dialog is already being tracked, it will be dismissed before showing the new one.
     *
     * @param dialog The dialog to show. Must not be `null`.
     */
    fun show(
        dialog: BaseConfDialog
    ) {
        // Any tracked dialog is dismissed before the new one is shown, so at most one tracked
        // dialog is showing at a time.
        currentDialog?.dismiss()
        currentDialog = dialog
        // A Dialog keeps one dismiss listener, so this replaces any listener set on the dialog
        // earlier.
        currentDialog?.setOnDismissListener(this)
        currentDialog?.show()
    }

    /**
     * Callback invoked when any dialog is dismissed.
     *
     * Clears the reference to the dismissed dialog to indicate no active dialog.
     *
     * @param dialog The [DialogInterface] instance that was dismissed.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        // The argument is the builder's own dialog, not a BaseConfDialog. A dialog that show()
        // replaced reports after its successor shows, so the reference is kept while that shows.
        if (currentDialog?.isShowing != true) {
            currentDialog = null
        }
    }
}
