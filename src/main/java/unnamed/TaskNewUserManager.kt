/*
 * Holds a single lazily created TaskNewUserManager; the private constructor stops other code from
 * creating more.
 */
package unnamed

class TaskNewUserManager private constructor() {

    companion object {
        private const val newUserKey: String = "pre_key_ding_new_user"

        val instance: TaskNewUserManager by lazy {
            TaskNewUserManager()
        }
    }
}
