package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One page of an aggregation list: the records in time order. */
public final class ListResult {

    public List<AggregationRecord> records;

    public static ListResult create(List<AggregationRecord> records) {
        ListResult result = new ListResult();
        result.records = records == null ? new ArrayList<AggregationRecord>() : records;
        return result;
    }
}
