/*
 * Reports a fixed biz type, ding_rpc, with the operation name as its sub type and the version as
 * its statistics extra.
 */
package unnamed;

/** A named DING operation whose statistics carry its version. */
final class VersionedBizOperation extends BizOperation {
    private final String operation;
    private final String version;

    VersionedBizOperation(String operation, String version) {
        this.operation = operation;
        this.version = version;
    }

    @Override
    String getBizType() {
        return "ding_rpc";
    }

    @Override
    String getStatisticsExtra() {
        // The version string goes out unchanged.
        return version;
    }

    @Override
    String getSubType() {
        return operation;
    }
}
