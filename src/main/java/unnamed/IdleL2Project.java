/*
 * Idle task named IdleL2Project whose onRun does nothing; it needs no main process and is not
 * delayed.
 */
package unnamed;

public final class IdleL2Project extends BaseIdleTask {

    @Override
    public final String getTaskName() {
        return "IdleL2Project";
    }

    @Override
    public final void onRun() {
    }

    @Override
    public final boolean needsMainProcess() {
        return false;
    }

    @Override
    public final boolean isDelayed() {
        return false;
    }

}
