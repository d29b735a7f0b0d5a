// Stand-in for the secure storage plugin's storage, options and result callback (bundled, obfuscated).
package h7

import android.content.Context
import android.content.SharedPreferences

// Result callback: a reports success, n a failure.
interface n_2 {
    fun a(result: Any?)

    fun n(e: Exception?)
}

// Storage options: b() is the preferences name, d resets the data when a migration fails.
class k_2(private val preferencesName: String, @JvmField val d: Boolean) {
    fun b(): String = preferencesName
}

// The secure storage over the preferences its options name.
class j_2(@JvmField val a: k_2, context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(a.b(), Context.MODE_PRIVATE)

    // Deletes all stored data, then reports success.
    fun d(resultObject: r5.f0_2, onResult: n_2) {
        preferences.edit().clear().commit()
        onResult.a(null)
    }

    companion object {
        // Runs the call that was waiting for the migration to end.
        @JvmStatic
        fun z(resultObject: r5.f0_2) {
            resultObject.run()
        }
    }
}
