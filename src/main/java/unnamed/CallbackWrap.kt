package unnamed

import android.content.Context

/** The callback, answered only while the context's activity is alive. */
fun <T : Any> T.wrap(type: Class<T>, context: Context): T = SpmTracker.bindToActivity(this, type, context)
