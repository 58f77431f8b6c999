/*
 * Holds a privilege guide and action plus base and advanced item lists; every field defaults to
 * null.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.biz.PrivilegeAction
import com.alibaba.android.teleconf.mozi.biz.guide.PrivilegeGuide

data class PrivilegeDetails(
    val privilegeGuide: PrivilegeGuide? = null,
    val privilegeAction: PrivilegeAction? = null,
    val baseFunctions: List<PrivilegeItem>? = null,
    val advancedFunctions: List<PrivilegeItem>? = null
)
