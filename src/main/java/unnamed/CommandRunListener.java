/*
 * Wraps a run-command callback so both success and failure reach it on the Handler held by the
 * given CommandChecker, not on the thread that reported them. The checker's handler must be
 * non-null, because each event is posted through it.
 */
package unnamed;

import com.dingtalk.nest.core.NestError;
import com.dingtalk.nest.slash_command.NestRunCommandCallback;

public final class CommandRunListener implements NestRunCommandCallback {

    final CommandChecker checker;
    final NestRunCommandCallback callback;

    public CommandRunListener(final CommandChecker checker, final NestRunCommandCallback callback) {
        this.checker = checker;
        this.callback = callback;
    }

    @Override
    public void onSucceed() {
        this.checker.handler.post(new Runnable() {
            @Override
            public void run() {
                CommandRunListener.this.callback.onSucceed();
            }
        });
    }

    @Override
    public void onFailure(final NestError error) {
        this.checker.handler.post(new Runnable() {
            @Override
            public void run() {
                // The error is captured when the failure arrives and passed on unchanged once the
                // posted task runs.
                CommandRunListener.this.callback.onFailure(error);
            }
        });
    }
}
