/*
 * Runs a command check through the given service and delivers the result on the given Handler's
 * thread, whatever thread the service answers on. CommandRunListener reads the same handler field
 * to route run results the same way.
 */
package unnamed;

import android.os.Handler;

import com.dingtalk.nest.core.NestError;
import com.dingtalk.nest.slash_command.NestCheckCommandCallback;
import com.dingtalk.nest.slash_command.NestCommandService;

import java.util.ArrayList;

public final class CommandChecker {
    public NestCommandService service;
    Handler handler;

    public CommandChecker(NestCommandService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    public void checkCommand(ArrayList<String> commandIds, final NestCheckCommandCallback callback) {
        this.service.checkCommand(commandIds, new NestCheckCommandCallback() {
            @Override
            public void onCheck(final NestError error) {
                // Only delivery of the result is rerouted. The error, null or not, reaches the
                // caller's callback unchanged.
                CommandChecker.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCheck(error);
                    }
                });
            }
        });
    }
}
