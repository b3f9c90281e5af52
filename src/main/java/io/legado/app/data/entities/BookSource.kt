/*
 * A plain BaseSource carrying the login form given at construction.
 */
package io.legado.app.data.entities

/** A book source, keyed by its URL. */
class BookSource(
    override val key: String,
    override val loginUrl: String?,
    private val loginUi: String?,
) : BaseSource {
    override fun getLoginUi() = loginUi
}
