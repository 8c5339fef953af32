/*
 * Volley error listener that shows a short snackbar with the loading-error text on the catalog
 * fragment's container; the error itself is neither inspected nor retried.
 */
package app.catalog.list

import bwd.cities.maps.R
import com.google.android.material.snackbar.Snackbar
import dev.teldelix.mation.view.catalog.CatalogFragment
import com.android.volley.Response
import com.android.volley.VolleyError

class ModLoadErrorCallback(
    private val fragment: CatalogFragment
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        val view = fragment.binding.catalogContainer
        val text = fragment.getString(R.string.loading_error)
        val duration = Snackbar.LENGTH_SHORT
        val snackbar = Snackbar.make(view, text, duration)
        snackbar.show()
    }
}
