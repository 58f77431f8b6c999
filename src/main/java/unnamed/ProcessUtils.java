package unnamed;

/**
 * This process's short name as the log code writes it: "main" for the main process, otherwise
 * the part of the OS process name after ':'.
 */
final class ProcessUtils {
    private ProcessUtils() {
    }

    static String getProcessName() {
        String name = ProcessResolver.getProcessName(AppContextHolder.getContext());
        return "MAIN".equals(name) ? "main" : name;
    }
}
