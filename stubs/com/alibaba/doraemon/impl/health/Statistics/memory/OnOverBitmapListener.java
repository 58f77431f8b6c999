// Stand-in for the Doraemon health listener of oversized and leaked bitmaps.
package com.alibaba.doraemon.impl.health.Statistics.memory;

import java.util.List;

public interface OnOverBitmapListener {

    void onOverBitmap(ErrorInfo error);

    void onBitmapLeaked(List<ErrorInfo> errors);
}
