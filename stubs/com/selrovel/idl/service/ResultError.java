// Stand-in for the RPC layer's error reply body.
package com.selrovel.idl.service;

import java.io.Serializable;

public class ResultError implements Serializable {
    public String code;
    public String reason;

    public ResultError() {
    }

    public ResultError(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return code + ":" + reason;
    }
}
