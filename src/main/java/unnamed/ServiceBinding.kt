/*
 * Pairs a service class with the permission names a non-official bundle must hold to use it.
 */
package unnamed

import com.alibaba.android.dingtalk.extension.service.IService

import java.util.ArrayList

class ServiceBinding(clazz: Class<IService>) {
    @JvmField
    val serviceClass: Class<IService> = clazz

    @JvmField
    val permissions: ArrayList<String> = ArrayList<String>()
}
