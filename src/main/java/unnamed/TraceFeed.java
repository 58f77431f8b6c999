package unnamed;

import android.view.View;

/** A traced view of a search page, tagged with this feed under R.id.search_trace_feed. */
public class TraceFeed {
    public TraceEvent traceEvent;
    public View view;

    public void bindView(View view) {
        this.view = view;
        view.setTag(R.id.search_trace_feed, this);
    }

    public void setTraceEvent(TraceEvent traceEvent) {
        this.traceEvent = traceEvent;
    }
}
