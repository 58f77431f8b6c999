package unnamed

/** Why a heap dump was taken, the business running then and the page on top. */
class UploadExtra(val reason: String, val bizTag: String, val currentPage: String?)

typealias UploadExtra2 = UploadExtra
