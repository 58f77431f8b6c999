package unnamed;

/** One traced stretch of work: its name, module and start time. */
public final class TraceSection {
    final String name;
    final String module;
    final long startNanos;

    TraceSection(String name, String module) {
        this.name = name;
        this.module = module;
        this.startNanos = System.nanoTime();
    }
}
