package unnamed

/** The service locator of offline minutes under the name some callers use. */
typealias FlashMinutesServiceAccessor = OfflineFlashMinutesServices
