/*
 * Which side of the anchor a guide bubble goes: UP above it, DOWN below it.
 */
package com.alibaba.android.dingtalkbase.widgets.guide;

public enum GuidePosition {
    UP, DOWN;

}
