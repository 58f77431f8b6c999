// Stand-in for the security toolkit's intercepted call: receiver, call name, arguments, and the result or
// error, which a bridge delegate may replace or block.
package com.alibaba.wireless.security.aopsdk;

public class Invocation {

    public final Object thiz;
    public final String methodInfo;
    public Object[] args;
    private Object mResult;
    private Throwable mThrowable;
    private boolean mShouldBlock;

    public Invocation(Object thiz, String methodInfo, Object[] args) {
        this.thiz = thiz;
        this.methodInfo = methodInfo;
        this.args = args;
    }

    /** The called method, e.g. "java.io.File.delete()". */
    public String getProxyName() {
        return methodInfo;
    }

    public Object[] getArgs() {
        return args;
    }

    public String getAnnotationInfo() {
        return methodInfo;
    }

    public Object getResult() {
        return mResult;
    }

    public void setResult(Object result) {
        this.mResult = result;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public void setThrowable(Throwable throwable) {
        this.mThrowable = throwable;
    }

    public boolean isShouldBlock() {
        return mShouldBlock;
    }

    /** Skips the real call; the caller gets the preset result. */
    public void setShouldBlock(boolean block) {
        this.mShouldBlock = block;
    }
}
