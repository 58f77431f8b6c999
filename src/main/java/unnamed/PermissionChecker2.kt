/*
 * Decides whether a bundle may use a permission. An empty bundle id or permission is allowed. An
 * id that does not resolve to a BundleContext is refused, as is an undeclared permission, which is
 * also logged. A declared permission is granted outright unless LazySingleton reports pending;
 * PermissionStore decides in that case.
 */
package unnamed

import com.alibaba.android.dingtalk.extension.service.PermissionHandler

class PermissionChecker2(bundleId: String) : PermissionHandler {

    private val bundleId = bundleId

    override fun checkPermission(permission: String?): Boolean {
        val permissionStore = PermissionStore.instance
        var allow = true
        val bundleId = bundleId
        if(bundleId.isEmpty() || permission.isNullOrEmpty()){
            return allow
        }

        val bundle = BundleManager.instance.getBundle(bundleId)
        if (bundle !is BundleContext){
            return false
        }

        //bundle 没有声明 use-permission 则不允许
        val permissionResult = bundle.hasPermission(permission)
        if(!permissionResult){
            BridgeLogger.log("$bundleId not declare use-permission $permission")
            return false
        }

        if(LazySingleton.instance.isPending){
            return permissionStore.isAllowed(bundleId, permission)
        }
        return true

    }
}
