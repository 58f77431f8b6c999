package unnamed;

import android.os.Trace;

/** Marks stretches of task work in the system trace and logs how long each took. */
public final class TaskTracer {

    private TaskTracer() {
    }

    public static TraceSection begin(String name, String module) {
        Trace.beginSection(name);
        return new TraceSection(name, module);
    }

    public static void end(TraceSection section) {
        if (section == null) {
            return;
        }
        Trace.endSection();
        Logger.log(section.module, "TaskTracer", section.name + " took " + (System.nanoTime() - section.startNanos) / 1000 + "us");
    }
}
