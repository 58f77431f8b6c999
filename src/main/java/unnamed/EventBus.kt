/*
 * Delivers named events to receivers, either at once on the caller's thread or later on the main
 * thread. Receivers are kept per event name in listenersByEvent, added either by a one-time bulk
 * registration from bundle contexts or one receiver at a time. dispatchEvent calls sync receivers
 * directly and wraps the rest in a PendingEvent queued in pendingEvents, then posts
 * MSG_NOTIFY_EVENT unless one is already waiting. The main-thread handler drains pendingEvents in
 * batches until it finds the queue empty. pendingEvents is the state taken under a lock, so any
 * thread can queue while the main thread drains.
 */
package unnamed

import android.os.Bundle
import com.alibaba.android.dingtalk.extension.event.EventReceiver
import android.os.Handler
import android.os.Looper
import android.os.Message

 class EventBus private constructor() {

    /**
     * 对外提供的事件名
     */
    companion object {
        /**
         * 用户登出事件
         */
        const val ACTION_LOGOUT = "dingtalk.logout"
        /**
         * 用户登录事件
         */
        const val ACTION_LOGIN = "dingtalk.login"

        /**
         * 应用进入前台事件
         */
        const val ACTION_ENTER_FOREGROUND = "dingtalk.enter.foreground"

        /**
         * 应用进入后台事件
         */
        const val ACTION_ENTER_BACKGROUND = "dingtalk.enter.background"

        /**
         * 单例
         */
        val  instance:EventBus by lazy (LazyThreadSafetyMode.SYNCHRONIZED){ EventBus() }

        // 消息通知 是在主线程的 就是用于处理事件的   这个消息就是1
        private const val MSG_NOTIFY_EVENT = 1

        /**
         * Runs on the main thread from the handler. Each pass copies and clears the queue under
         * the lock, then calls receivers outside the lock. Events dispatched from inside a
         * callback therefore land in the next pass, and the loop returns only when a pass finds
         * nothing queued.
         */
        private fun dispatchPending(eventBus:EventBus) {
            var readyEvents:Array<PendingEvent?>
            while (true) {
                // The size is read without the lock, so more events may arrive before toArray
                // runs; toArray then returns a new, larger array, and slots past the copied events
                // stay null, which is why entries are null-checked below.
                readyEvents = arrayOfNulls<PendingEvent>(eventBus.pendingEvents.size)
                synchronized(eventBus.pendingEvents) {
                    if (eventBus.pendingEvents.isEmpty()) {
                        return
                    }
                    readyEvents = eventBus.pendingEvents.toArray(readyEvents)
                    eventBus.pendingEvents.clear()
                }
                val count = readyEvents.size
                var index = 0
                while (index < count) {
                    val pendingEvent = readyEvents[index]
                    if (pendingEvent != null) {
                        val iterator = pendingEvent.receivers.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            BridgeLogger.log("notify event on main " + pendingEvent.event + " to " + entry.receiver.javaClass.canonicalName)
                            // Calls the wrapped receiver with the event and extras as they were
                            // given to dispatchEvent.
                            entry.onEvent(pendingEvent.event, pendingEvent.extras)
                        }
                    }
                    ++index
                }
            }
        }

    }

    /**
     * One dispatch of an event, holding only the receivers that were not called synchronously.
     */
    private class PendingEvent internal constructor(val event:  String,val extras: Bundle? ) {
        val receivers = ArrayList<ReceiverEntry>()
    }

    private val version:Int = 1

    // 是否已登记过 bundle 接收者
    private var bundlesRegistered = false
    //按事件存放接收者
    private val listenersByEvent: HashMap<String, MutableList<ReceiverEntry>> = HashMap()

    // 等待在主线程分发的事件
    private val pendingEvents: ArrayList<PendingEvent> = ArrayList()

    // 主线程的 handler
    private val handler:Handler = object : Handler(Looper.getMainLooper()) {
        // The message carries no data; the events themselves wait in pendingEvents.
        override fun handleMessage(msg:Message) {
        if (msg.what == MSG_NOTIFY_EVENT) {
            dispatchPending(this@EventBus)
        } else {
            super.handleMessage(msg)
        }
    }
    }


    // 注册多个bundle 上下文中的事件接收者
    fun register(bundleContexts:Collection< BundleContext>) {
        // Registration happens once: after the first bundle registration, later calls add nothing.
        if (bundlesRegistered) return
        bundlesRegistered = true
        bundleContexts.forEach { bundleContext ->
            bundleContext.receivers.forEach  inner@{ bundleReceiversExtension->
                // 没有事件则跳过
                val permissionsResult = bundleReceiversExtension.permissions==null || bundleReceiversExtension.permissions.isEmpty()
                // The entries of permissions are used as event names, which are the keys of
                // listenersByEvent.
                if(permissionsResult)  return@inner
                // 没有接收者则跳过
                val receiver =  bundleReceiversExtension.receiver ?: return@inner
                // One entry is shared by all of this extension's event names, and its enabled flag
                // becomes sync, so enabled receivers run on the dispatching thread.
                val bundleEntry = ReceiverEntry(bundleContext.bundleId,bundleReceiversExtension.enabled,receiver)
                // 按事件登记
                bundleReceiversExtension.permissions.forEach action@{
                    val entries = listenersByEvent[it]
                    val entriesList = entries ?: ArrayList<ReceiverEntry>().apply {
                        listenersByEvent[it] = this
                    }
                    if(!entriesList.contains(bundleEntry)){
                        entriesList.add(bundleEntry)
                    }
                }
            }
        }
    }

    /**
     * An event with no registered receivers is dropped. Example: A (sync) and B (not sync) are
     * both on "dingtalk.login"; A runs before this returns, and B is queued in one PendingEvent
     * for the main thread, with the same Bundle instance.
     */
    fun dispatchEvent( event:String, bundle: Bundle?) {
        val receiversEntry = listenersByEvent[event]
        receiversEntry?.let {
            val pendingEvent = EventBus.PendingEvent(event,bundle)
            // 同步的直接通知, 其余留待主线程分发
            for (ent in it){
                if( ent.sync){
                    BridgeLogger.log("notify event sync $event to ${ent.receiver.javaClass.canonicalName}")
                    ent.onEvent(event, bundle)
                }else{
                    pendingEvent.receivers.add(ent)
                }
            }
            //加入待分发队列, 并通知主线程处理
            if(pendingEvent.receivers.isNotEmpty()){
                synchronized(pendingEvents){ pendingEvents.add(pendingEvent) }
                //hasMessage(1) 检查消息队列里面有没有msg.what=1 的,有的话就返回true,没有就放回false
                val toCheck = !handler.hasMessages(MSG_NOTIFY_EVENT)
                if(toCheck){
                    handler.sendEmptyMessage(MSG_NOTIFY_EVENT)
                }
            }
        }
    }




    /** Registers receiver for one event; it is called later on the main thread. */
    fun register(event: String, receiver: EventReceiver) {
        val entries = listenersByEvent[event] ?: ArrayList<ReceiverEntry>().also { listenersByEvent[event] = it }
        // The === check adds the same receiver object only once per event. The entry is never
        // sync, and the event name fills its bundleId slot.
        if (entries.none { it.receiver === receiver }) {
            entries.add(ReceiverEntry(event, false, receiver))
        }
    }

    /** The bus, as some callers reach it. */
    object InstanceHolder {
        @JvmStatic
        fun getInstance(): EventBus = instance
    }
}
