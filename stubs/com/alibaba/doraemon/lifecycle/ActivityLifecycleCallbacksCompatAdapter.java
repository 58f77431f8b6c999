// Stand-in for the Doraemon toolkit's activity lifecycle callbacks that do nothing unless overridden.
package com.alibaba.doraemon.lifecycle;

public class ActivityLifecycleCallbacksCompatAdapter extends ActivityLifecycleCallbacksCompat {
}
