/*
 * A process-wide singleton that times one group creation, logged under the CreateGroupTracker tag.
 * begin records the version and start time. startStep resets the step clock, markStep logs the
 * time since the last startStep, and finish logs the time since begin.
 */
package unnamed;

/**
 * Follows one group creation through its steps (1 profiles, 2 create, 3 group id, 4 searchable)
 * and logs each step's time, or where it failed.
 */
public final class CreateGroupTracker {

    private static final CreateGroupTracker INSTANCE = new CreateGroupTracker();

    /**
     * These fields are shared by every caller; the synchronized methods keep their reads and
     * writes consistent across threads.
     */
    private String version;
    private long beginTime;
    private long stepTime;

    public static CreateGroupTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void begin(String version) {
        this.version = version;
        beginTime = System.currentTimeMillis();
    }

    /**
     * The step name is not kept; markStep measures from whichever startStep ran last.
     */
    public synchronized void startStep(String step) {
        stepTime = System.currentTimeMillis();
    }

    public synchronized void markStep(String step) {
        ImLogger.logInfo("CreateGroupTracker", version + " step " + step + " done in " + (System.currentTimeMillis() - stepTime) + " ms");
    }

    /**
     * Logs the failure without timing and leaves both clocks as they are.
     */
    public synchronized void failStep(String step, String errorCode, String code) {
        ImLogger.logInfo("CreateGroupTracker", version + " step " + step + " failed " + errorCode + " " + code);
    }

    public synchronized void finish() {
        ImLogger.logInfo("CreateGroupTracker", version + " created in " + (System.currentTimeMillis() - beginTime) + " ms");
    }
}
