// Stand-in for the Doraemon pooled string builder: a thin wrapper over StringBuilder.
package com.alibaba.doraemon.performance;

public class DDStringBuilder {

    private final StringBuilder mBuilder;

    public DDStringBuilder() {
        mBuilder = new StringBuilder();
    }

    public DDStringBuilder(String initial) {
        mBuilder = new StringBuilder(initial == null ? "" : initial);
    }

    public DDStringBuilder append(String s) {
        mBuilder.append(s);
        return this;
    }

    public DDStringBuilder append(Object o) {
        mBuilder.append(o);
        return this;
    }

    public DDStringBuilder append(int i) {
        mBuilder.append(i);
        return this;
    }

    public DDStringBuilder append(long l) {
        mBuilder.append(l);
        return this;
    }

    public DDStringBuilder append(char c) {
        mBuilder.append(c);
        return this;
    }

    public DDStringBuilder append(boolean b) {
        mBuilder.append(b);
        return this;
    }

    public DDStringBuilder append(double d) {
        mBuilder.append(d);
        return this;
    }

    public DDStringBuilder delete(int start, int end) {
        mBuilder.delete(start, end);
        return this;
    }

    public int length() {
        return mBuilder.length();
    }

    public void setLength(int length) {
        mBuilder.setLength(length);
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
