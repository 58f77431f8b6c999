package unnamed;

import android.os.Binder;

/**
 * The step that follows the account safe check, handed to the check page in its intent as a
 * binder; the page runs it once the check passes.
 */
public abstract class FactorLogicBinder extends Binder {
    public abstract void proceed();
}
