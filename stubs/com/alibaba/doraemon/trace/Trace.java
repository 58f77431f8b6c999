// Stand-in for the Doraemon trace: collects info lines of one traced operation and writes them to the
// log when it ends.
package com.alibaba.doraemon.trace;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Trace {

    private final String mTag;
    private final String mName;
    private final List<String> mLines = new ArrayList<>();

    public Trace(String tag, String name) {
        this.mTag = tag;
        this.mName = name;
    }

    public synchronized void info(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String p : parts) {
                sb.append(p);
            }
        }
        mLines.add(sb.toString());
    }

    public synchronized void endTrace() {
        for (String l : mLines) {
            Log.i(mTag == null ? "Trace" : mTag, mName + ": " + l);
        }
        mLines.clear();
    }
}
