// Stand-in for the step-counting SDK: the state of a step source (code and message).
package com.lanlerex.ldl.lesc.pedometer;

public class PedometerStatus {
    public int code;
    public String message;

    public PedometerStatus() {
    }

    public PedometerStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
