// Stand-in for the step-counting SDK: marks a step source available on every device.
package com.lanlerex.ldl.lesc.scope;

public interface Scope {
}
