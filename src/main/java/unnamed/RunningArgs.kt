package unnamed

/** The document a classroom opens with: media, space, file and file type. */
class RunningArgs(val mediaId: String?, val spaceId: String?, val fileId: String?, val fileType: String?)
