// Stand-in for the DinamicX render engine's configuration.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    public final String bizType;
    public final boolean disabledFlatten;
    public final int downgradeType;

    DXEngineConfig(Builder b) {
        this.bizType = b.bizType;
        this.disabledFlatten = b.disabledFlatten;
        this.downgradeType = b.downgradeType;
    }

    /** Builds a configuration for one business type. */
    public static class Builder {
        private final String bizType;
        private boolean disabledFlatten;
        private int downgradeType;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withDisabledFlatten(boolean disabled) {
            this.disabledFlatten = disabled;
            return this;
        }

        public Builder withDowngradeType(int type) {
            this.downgradeType = type;
            return this;
        }

        public DXEngineConfig build() {
            return new DXEngineConfig(this);
        }
    }
}
