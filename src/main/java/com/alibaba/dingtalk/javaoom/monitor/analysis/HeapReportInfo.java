package com.alibaba.dingtalk.javaoom.monitor.analysis;

public class HeapReportInfo {

    public static class GCPath {
        public Object getShortDescription() {
            return null;
        }

        public int getRetainedSize() {
            return 0;
        }

        public int getRetainedCount() {
            return 0;
        }

        public Object getLeakTrace() {
            return null;
        }

        public Object getLeakClassName() {
            return null;
        }

        public Object getSummary() {
            return null;
        }

        public int getLeakSize() {
            return 0;
        }
    }

    public static class UnreachableLeakObject {
        public Object getClassName() {
            return null;
        }

        public int getTotalSize() {
            return 0;
        }

        public Object getSimpleSummary() {
            return null;
        }
    }
}
