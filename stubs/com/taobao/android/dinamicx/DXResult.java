// Stand-in for the DinamicX render engine's result: the value and the error, if any.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public T result;
    private DXError mError;

    public DXResult(T result, DXError error) {
        this.result = result;
        this.mError = error;
    }

    public boolean hasError() {
        return mError != null;
    }

    public DXError getDxError() {
        return mError;
    }
}
