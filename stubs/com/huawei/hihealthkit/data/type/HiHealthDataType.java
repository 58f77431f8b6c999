// Stand-in for the phone maker's health kit: data type kinds.
package com.huawei.hihealthkit.data.type;

public final class HiHealthDataType {

    public enum Category {
        POINT, SET, SESSION, SEQUENCE, STATISTICS, UNKNOWN
    }

    private HiHealthDataType() {
    }

    /** Kind of a sample type: 1xxxx sessions, 2xxxx points, 3xxxx sets, 4xxxx statistics. */
    public static Category a(int sampleType) {
        if (sampleType >= 10000 && sampleType < 20000) {
            return Category.SESSION;
        }
        if (sampleType >= 20000 && sampleType < 30000) {
            return Category.POINT;
        }
        if (sampleType >= 30000 && sampleType < 40000) {
            return Category.SET;
        }
        if (sampleType >= 40000 && sampleType < 50000) {
            return Category.STATISTICS;
        }
        return Category.UNKNOWN;
    }
}
