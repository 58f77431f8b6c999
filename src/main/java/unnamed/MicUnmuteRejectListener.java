package unnamed;

import android.content.DialogInterface;

/** "Keep muted" on the system-microphone notice: closes it and runs the page's reject action. */
public final class MicUnmuteRejectListener implements DialogInterface.OnClickListener {

    private final Runnable rejectAction;

    public MicUnmuteRejectListener(Runnable rejectAction) {
        this.rejectAction = rejectAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        rejectAction.run();
    }
}
