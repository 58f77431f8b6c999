/*
 * A serializable holder with a single entry config, conference, whose only flag is enable. Until
 * they are set, conference is null and enable is false.
 */
package com.alibaba.android.dingtalkim.chat.template.configs;

import java.io.Serializable;

/** The title bar a chat template configures: whether its call entry shows. */
public class NavBarConfigObj implements Serializable {

    /**
     * Null until set, so callers check it before reading getEnable().
     */
    private EntryConfig conference;

    public EntryConfig getConference() {
        return conference;
    }

    public void setConference(EntryConfig conference) {
        this.conference = conference;
    }

    public static class EntryConfig implements Serializable {
        private boolean enable;

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
