package com.alibaba.android.mozisdk.conf.virtualbg.rotate;

/**
 * The device's rotation in quarter turns, with its angle in degrees.
 */
public enum DeviceRotation {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int angle;

    DeviceRotation(int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    /** The angle of the given quarter-turn index (0 to 3), null for any other index. */
    public static Integer getAngle(int index) {
        DeviceRotation[] values = values();
        return index >= 0 && index < values.length ? values[index].angle : null;
    }
}
