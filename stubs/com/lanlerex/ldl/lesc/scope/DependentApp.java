// Stand-in for the step-counting SDK: a step source that needs another app installed.
package com.lanlerex.ldl.lesc.scope;

public interface DependentApp {

    String getPackageName();
}
