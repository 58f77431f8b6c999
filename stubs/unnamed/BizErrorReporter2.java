// Stand-in for the error-report SDK's sender: no report server is reachable, so a business error
// is only written to the log.
package unnamed;

import android.content.Context;
import android.util.Log;

public final class BizErrorReporter2 {

    private static final BizErrorReporter2 INSTANCE = new BizErrorReporter2();

    private BizErrorReporter2() {
    }

    public static BizErrorReporter2 getInstance() {
        return INSTANCE;
    }

    public void report(Context context, BizError error) {
        if (error == null) {
            return;
        }
        Log.i("BizErrorReporter", "biz error " + error.businessType + "/" + error.type + " "
                + (error.summary != null ? error.summary : error.message));
    }
}
