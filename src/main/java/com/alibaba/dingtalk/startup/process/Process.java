package com.alibaba.dingtalk.startup.process;

/**
 * The app's processes. getName() is the name the launch code uses for a process: "MAIN" for the
 * main process, otherwise the part of the OS process name after ':'.
 */
public enum Process {
    MAIN("MAIN"),
    CHANNEL("channel"),
    REMOTE("remote"),
    SECONDARY("secondary"),
    SERVICE("service"),
    PUSH("push"),
    TOOLS("tools"),
    SANDBOX("sandboxed_privilege_process"),
    MINI_APP("miniapp"),
    WEB("web"),
    WATCH("watch");

    /** Short names of the same constants, in declaration order. */
    public static final Process a = MAIN;
    public static final Process b = CHANNEL;
    public static final Process c = REMOTE;
    public static final Process d = SECONDARY;
    public static final Process e = SERVICE;
    public static final Process f = PUSH;
    public static final Process g = TOOLS;
    public static final Process h = SANDBOX;
    public static final Process i = MINI_APP;
    public static final Process j = WEB;
    public static final Process k = WATCH;

    /** The process this code runs in; MAIN until the launch resolves it. */
    public static volatile Process current = MAIN;

    private final String name;

    Process(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The process for a launch-code process name ("MAIN", "tools", ...). Sandboxed processes carry
     * a number after their name ("sandboxed_privilege_process0"). Unknown names give null.
     */
    public static Process fromName(String processName) {
        if (processName == null) {
            return null;
        }
        for (Process process : values()) {
            if (process.name.equalsIgnoreCase(processName)) {
                return process;
            }
        }
        if (processName.startsWith(SANDBOX.name)) {
            return SANDBOX;
        }
        return null;
    }
}
