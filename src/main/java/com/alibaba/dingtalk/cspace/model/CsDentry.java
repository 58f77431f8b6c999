package com.alibaba.dingtalk.cspace.model;

import com.alibaba.alimei.cspace.model.DentryModel;

/**
 * A file or folder entry as the space screens show it: its model, and the space it lies in
 * (null when not known; the model's own space type then stands in).
 */
public class CsDentry {

    /** The space an entry lies in: its space type, and whether read-only sharing is on in it. */
    public static class Space {
        private final int type;
        private final boolean readOnlyEnabled;

        public Space(int type, boolean readOnlyEnabled) {
            this.type = type;
            this.readOnlyEnabled = readOnlyEnabled;
        }

        public int getType() {
            return type;
        }

        public boolean isReadOnlyEnabled() {
            return readOnlyEnabled;
        }
    }

    private final DentryModel dentryModel;
    private final Space space;

    public CsDentry(DentryModel dentryModel, Space space) {
        this.dentryModel = dentryModel;
        this.space = space;
    }

    public DentryModel getDentryModel() {
        return dentryModel;
    }

    public Space getSpace() {
        return space;
    }
}
