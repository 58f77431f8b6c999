package unnamed

import java.util.concurrent.CopyOnWriteArraySet

/** Keeps the uids of the conference users whose profiles were fetched again. */
class TeleUserManager private constructor() {

    private val updatedUids = CopyOnWriteArraySet<String>()

    fun updateUser(uid: String?) {
        if (uid != null) {
            updatedUids.add(uid)
        }
    }

    companion object {
        private val INSTANCE = TeleUserManager()

        @JvmStatic
        fun getInstance(): TeleUserManager = INSTANCE
    }
}
