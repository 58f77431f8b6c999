/*
 * Hands out one cached IWidgetDataProvider per DataProviderType, creating it under a lock after a
 * lock-free miss.
 */
package unnamed

import com.alibaba.alimei.appwidget.data.DataProviderType
import com.alibaba.alimei.appwidget.data.IWidgetDataProvider

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object WidgetDataProviderFactory {

    private val providers: MutableMap<DataProviderType, IWidgetDataProvider> = ConcurrentHashMap()

    @JvmStatic
    fun getProvider(dataType: DataProviderType): IWidgetDataProvider {
        providers[dataType]?.let {
            return it
        }
        var result: IWidgetDataProvider? = null
        // Re-checking inside the lock stops two concurrent first callers from each creating a
        // MailList provider, and so from each registering a broadcast receiver.
        synchronized(WidgetDataProviderFactory::class.java) {
            var provider = providers[dataType]
            if (provider != null) {
                result = provider
                return result!!
            }
            provider = when (dataType) {
                DataProviderType.MailList -> MailListWidgetDataProvider()
                else -> null
            }

            if (provider != null) {
                providers[dataType] = provider
            }

            result = provider
        }
        // Types other than MailList are not cached, so each call for them returns a new
        // MailListWidgetDataProvider.
        return result ?: MailListWidgetDataProvider()
    }
}
