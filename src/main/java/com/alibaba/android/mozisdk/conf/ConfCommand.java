package com.alibaba.android.mozisdk.conf;

/**
 * A command sent inside a conference (mute, focus, leave, subtitles ...), with its JSON content.
 */
public class ConfCommand {

    public enum CommandType {
        mute,
        unMute,
        muteAll,
        unMuteAll,
        Focus,
        SelfLeave,
        SetSubtitle,
        LockAllUserAction,
        /** The conference's live broadcast started or stopped: its id and status. */
        Live
    }

    public CommandType type;
    public String content;
    public String extra;

    public ConfCommand() {
    }

    public ConfCommand(CommandType type) {
        this.type = type;
    }

    public ConfCommand setData(String content) {
        this.content = content;
        return this;
    }
}
