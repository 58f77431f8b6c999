/*
 * Holds one memory-leak finding, filled in through the nested Builder and printed by toString. The
 * Builder takes the type up front; other package code sets its remaining fields directly before
 * build copies them into the final fields.
 */
package unnamed;

public final class MemLeakErrorInfo {
    final String type;
    private final int policy;
    private final String shortDescription;
    final int retainedHeapSize;
    final int retainedObjectCount;
    final String leakedTrace;
    final String leakingObjects;
    final String leakSize;
    final String leakedClass;
    final String originUrl;
    final String shallowSize;
    final String objectSummary;

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    MemLeakErrorInfo(Builder builder, byte marker) {
        this(builder);
    }

    /**
     * policy is fixed at 0 and leakingObjects at null, because the builder has no fields for them.
     */
    private MemLeakErrorInfo(MemLeakErrorInfo.Builder builder) {
        this.type = builder.type;
        this.policy = 0;
        this.shortDescription = builder.shortDescription;
        this.retainedHeapSize = builder.retainedHeapSize;
        this.retainedObjectCount = builder.retainedObjectCount;
        this.leakedTrace = builder.leakedTrace;
        this.leakingObjects = null;
        this.leakSize = builder.leakSize;
        this.leakedClass = builder.leakedClass;
        this.originUrl = builder.originUrl;
        this.shallowSize = builder.shallowSize;
        this.objectSummary = builder.objectSummary;
    }

    /**
     * Every field except type starts as null or 0 until package code assigns it.
     */
    public static final class Builder {
        final String type;
        String shortDescription;
        int retainedHeapSize;
        int retainedObjectCount;
        String leakedTrace;
        String leakSize;
        String leakedClass;
        String originUrl;
        String shallowSize;
        String objectSummary;

        public Builder(String type) {
            this.type = type;
        }

        public final MemLeakErrorInfo build() {
            return new MemLeakErrorInfo(this, (byte)0);
        }
    }

    /**
     * mPolicy and mLeakingObjects print the constants 0 and null, and leakSize and objectSummary
     * are left out.
     */
    @Override
    public final String toString() {
        return "MemLeakErrorInfo{mType='" + this.type + '\'' + ", mPolicy=" + 0 + ", mShortDescription='" + this.shortDescription + '\'' + ", mTotalRetainedHeapByteSize=" + this.retainedHeapSize + ", mTotalRetainedObjectCount=" + this.retainedObjectCount + ", mLeakedTrace='" + this.leakedTrace + '\'' + ", mLeakingObjects='" + null + '\'' + ", mLeakedClass=" + this.leakedClass + ", mOriginUrl=" + this.originUrl + ", mShallowSize=" + this.shallowSize + '}';
    }
}
