/*
 * Describes one permission by group, name and level; PermissionStore checks for privacy.
 */
package unnamed

//权限实体类
class PermissionEntry (group:String, perm:String, lev:String) {

    private val group = group
    val permission = perm
    val level = lev
}
