package unnamed;

/** An operation not listed: no statistics are kept. */
final class DefaultBizOperation extends BizOperation {
    @Override
    String getBizType() {
        return "";
    }

    @Override
    String getStatisticsExtra() {
        return "";
    }

    @Override
    String getSubType() {
        return "";
    }
}
