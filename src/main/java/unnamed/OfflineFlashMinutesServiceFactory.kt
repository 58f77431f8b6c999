package unnamed

/** The service locator of offline minutes under the name the recorder uses. */
typealias OfflineFlashMinutesServiceFactory = OfflineFlashMinutesServices
