package plugin.alive

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.ReentrantLock

/**
 * The saved Google sign-in state: one preferences file guarded by a lock, keys such as
 * defaultGoogleSignInAccount and "googleSignInOptions:ACCOUNT_ID".
 */
class SignInStore private constructor(context: Context) {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)

    @JvmField
    var savedAccount: String? = null

    fun read(key: String): String? {
        lock.lock()
        try {
            return prefs.getString(key, null)
        } finally {
            lock.unlock()
        }
    }

    /** Loads the saved account's JSON, if a default account is stored. */
    fun loadSavedAccount(): String? {
        val accountId = read("defaultGoogleSignInAccount") ?: return null
        savedAccount = read(key("googleSignInAccount", accountId))
        return savedAccount
    }

    companion object {
        private var instance: SignInStore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): SignInStore =
            instance ?: SignInStore(context.applicationContext).also { instance = it }

        @JvmStatic
        fun key(prefix: String, id: String?): String = "$prefix:$id"
    }
}
