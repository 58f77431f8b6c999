// Stand-in for the Doraemon toolkit's memory pressure listener.
package com.alibaba.doraemon.lifecycle;

public interface MemStateListener {

    void onTrimMemory(int level);

    void onLowMemory();
}
