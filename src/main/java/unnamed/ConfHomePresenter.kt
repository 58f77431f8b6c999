package unnamed

import com.alibaba.android.teleconf.data.ConfRecordItem
import com.alibaba.android.teleplugin.home.video.IConfHomeView
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager

/**
 * The meetings home list: the schedule (lives from the registered live data source) and the
 * history ([historyPresenter], the records of the call-record conversation).
 */
class ConfHomePresenter(private val view: IConfHomeView, conversationId: String?) {
    val historyPresenter = ConfHistoryPresenter(view, conversationId)
    private val liveSource: ScheduleDataSource? =
        PluginManager.getInstance().getPlugin("tele_impl_live_schedule_list_data_source", ScheduleDataSource::class.java)

    fun start() {
        liveSource?.loadLives()
        refreshSchedules()
        historyPresenter.load()
    }

    /** Shows the schedule as the data source holds it now. */
    fun refreshSchedules() {
        view.refreshScheduleList(ArrayList(liveSource?.items ?: emptyList<AvScheduleInfo>()))
    }

    fun stop() {
        liveSource?.removeListener()
    }

    fun loadMore() {
        historyPresenter.loadMore()
    }

    fun deleteRecord(record: ConfRecordItem) {
        historyPresenter.delete(record)
    }

    fun onRecordClick(record: ConfRecordItem) {
        ConfRecordUtils.callBack(view.activity, record)
    }
}
