/*
 * Member filter that accepts only non-null conference members marked as cohost.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.utils.Filter;

public final class CohostFilter implements Filter<ConfMember> {
    @Override
    final public boolean filter(ConfMember value) {
        return value != null && value.isCohost();
    }
}
