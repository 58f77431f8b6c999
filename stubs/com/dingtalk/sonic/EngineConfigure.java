// Stand-in for the sonic (ultrasonic code) SDK, a native engine not here: which engine a detector uses.
package com.dingtalk.sonic;

public class EngineConfigure {

    public enum EngineType {
        TMSONIC
    }

    public final EngineType engineType;

    public EngineConfigure(EngineType engineType) {
        this.engineType = engineType;
    }
}
