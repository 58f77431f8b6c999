/*
 * Keeps known permission descriptors and decides whether a bundle's permission is granted. load
 * gathers descriptors from bundle contexts into itemsByName, and isAllowed reads them only while
 * LazySingleton is pending. In that state, a permission starting with "dingtalk." whose level is
 * privacy needs a grant state of 1. Everything else is allowed. savePermissions writes 1 for each
 * permission under a key combining the bundle id and the permission.
 */
package unnamed

import android.content.SharedPreferences

class PermissionStore  {

    // 保存权限的

    private val itemsByName:HashMap<String, PermissionEntry> = HashMap()

    companion object {

        val instance: PermissionStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ PermissionStore() }


        fun savePermissions(bundleId: String, permission: List<String>) {
            // Nothing is saved when preferences are null; the single apply writes all keys
            // together.
            BundlePermissionStore.preferences?.edit()?.run {
                permission.forEach {
                    putInt("@P@$bundleId@$it", 1)
                }
                apply()
            }
        }

        //是否是钉钉的权限
        private fun isDingtalkPermission(permission: String):Boolean  = permission.startsWith("dingtalk.")


    }

    fun load(bundleContexts: Collection<BundleContext>) {

         bundleContexts.forEach fore@{
             it.descriptors.forEach inner@{
                 //放到itemsByName  放权限
                  val containsKey = itemsByName.containsKey(it.permission)
                  if(!containsKey){
                       itemsByName[it.permission] = it
                  }
             }
         }

    }

    //判断是不是隐私的permission
    private fun isPrivacyPermission(permission:String): Boolean {
        // An empty name, or a name load never saw, counts as not private.
        if(permission.isNotEmpty()){
            itemsByName[permission]?.let {
                if(it.level=="privacy"){
                    return true
                }
            }
        }
        return false
    }

    fun isAllowed(bundleId:String,permission:String): Boolean {
        // 首先是pending状态
        if(LazySingleton.instance.isPending){
            //是否是钉钉的permission
            val isYunYingPermission = isDingtalkPermission(permission)
            //&&  隐私级别
            if(isYunYingPermission && isPrivacyPermission(permission)){
                val state = BundlePermissionStore.getGrantState(bundleId, permission)
                // Example: "dingtalk.x" at privacy level with state 0 returns false; with state 1
                // it falls through to true.
                if (state!=1){
                    return false
                }
            }
        }
        return true
    }



}
