/*
 * Converts role entries into `RoleModel` objects for server calls. Each model copies the open id
 * and the extension map, with the role fixed at 0.
 */
package unnamed;

import com.alibaba.wukong.idl.im.models.RoleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RoleInfo {
    public long openId;
    public Map<String, String> extension;

    public static List<RoleModel> toRoleModels(List<RoleInfo> list) {
        // Null or empty input returns null rather than an empty list.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        List<RoleModel> arrayList = new ArrayList(list.size());
        for (RoleInfo roleInfo : list) {
            // Null entries are skipped, so the output can be shorter than the input.
            if (roleInfo != null) {
                RoleModel roleModel;
                if (roleInfo == null) {
                    roleModel = null;
                } else {
                    roleModel = new RoleModel();
                    roleModel.openId = roleInfo.openId;
                    roleModel.role = 0;
                    roleModel.extension = roleInfo.extension;
                }
                arrayList.add(roleModel);
            }
        }
        return arrayList;
    }
}
