/*
 * Login contract for sources: each exposes a key, an optional login URL and form, and stores its
 * login result as a string in shared preferences under that key.
 */
package io.legado.app.data.entities

import android.content.Context

/** A source the user can log in to; what the login keeps is stored under the source's [key]. */
interface BaseSource {
    val key: String
    val loginUrl: String?

    /** The login form as a JSON array of rows {"name", "type": "text" | "password" | "button"}; null or empty for web login. */
    fun getLoginUi(): String?

    /** What the last login kept for this source (a JSON object), or null. */
    fun getLoginInfo(context: Context): String? = prefs(context).getString(key, null)

    fun putLoginInfo(context: Context, info: String) = prefs(context).edit().putString(key, info).apply()
}

/**
 * One "source_login" file holds every source's entry, so two sources with the same key overwrite
 * each other.
 */
private fun prefs(context: Context) = context.getSharedPreferences("source_login", Context.MODE_PRIVATE)
