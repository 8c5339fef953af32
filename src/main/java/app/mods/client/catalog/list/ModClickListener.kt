/*
 * ModItemClickListener forwards row and button taps to this with the position.
 */
package app.mods.client.catalog.list

/**
 * Told the adapter position of the catalog row whose mod was tapped.
 */
interface ModClickListener {
    fun onModClick(position: Int)
}
