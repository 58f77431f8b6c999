package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.SnapshotService;

/**
 * Group photo responses of a session.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class SnapshotServiceImpl extends BaseService implements SnapshotService {
}
