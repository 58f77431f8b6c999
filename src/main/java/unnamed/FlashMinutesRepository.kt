package unnamed

/** Where the minutes of other modules come from: live replays. */
object FlashMinutesRepository {
    @JvmStatic
    fun createFromLiveReplay(request: CreateFlashMinutesRequest, callback: LoadCallback<Any?>) {
        FlashMinutesApi().createFromLiveReplay(request, callback)
    }
}
