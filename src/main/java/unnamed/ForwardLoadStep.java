package unnamed;

/**
 * One step of loading the forward page's chats. A step does its work, then starts the next step,
 * or, as the last one, tells its listener.
 */
public abstract class ForwardLoadStep {

    /** Told when the last step is done. */
    public interface Listener {
        void onLoaded();
    }

    private ForwardLoadStep nextStep;
    private Listener listener;

    public void setNextStep(ForwardLoadStep nextStep) {
        this.nextStep = nextStep;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void start();

    /** Called by a step when its work is done. */
    protected final void finish() {
        if (nextStep != null) {
            nextStep.start();
        } else if (listener != null) {
            listener.onLoaded();
        }
    }
}
