// Stand-in for the ANR-canary SDK (a native watchdog library): a native method (class and name) whose frames the canary treats as blocking.
package unnamed;

public final class NativeMethodKey {

    public final String className;
    public final String methodName;

    public NativeMethodKey(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NativeMethodKey)) {
            return false;
        }
        NativeMethodKey other = (NativeMethodKey) o;
        return className.equals(other.className) && methodName.equals(other.methodName);
    }

    @Override
    public int hashCode() {
        return className.hashCode() * 31 + methodName.hashCode();
    }
}
