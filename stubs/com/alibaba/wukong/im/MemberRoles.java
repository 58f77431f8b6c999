// Stand-in for the IM engine's member role change notice: the members whose role changed, with the new role.
package com.alibaba.wukong.im;

import java.util.HashMap;
import java.util.Map;

public class MemberRoles {

    public final Map<Long, Member.RoleType> roles = new HashMap<>();
}
