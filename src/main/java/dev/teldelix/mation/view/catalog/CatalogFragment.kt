/*
 * Shows a list of mods in a RecyclerView and fetches that list as a JSON array over HTTP with
 * Volley when the view is built with no mods held. The adapter lives on the fragment, so a rebuilt
 * view that already has mods skips the request and shows the list at once. Tapping a row stores
 * that mod in ModCatalog.selectedMod and navigates to the details screen. Responses and errors go
 * to callback objects that receive this fragment, and destroying the view stops the request queue.
 */
package dev.teldelix.mation.view.catalog

import android.content.res.Resources
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.ConfigurationCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import app.catalog.ModCatalog
import app.mods.client.catalog.list.CatalogBackCallback
import app.catalog.list.ModAdapter
import app.mods.client.catalog.list.ModClickListener
import app.catalog.list.ModListCallback
import app.catalog.list.ModLoadErrorCallback
import app.mods.client.databinding.CatalogBinding

import bwd.cities.maps.R

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley

import org.json.JSONArray

class CatalogFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: CatalogBinding
    val adapter = ModAdapter()
    /**
     * Null until a fetch starts; kept so onDestroyView can stop it.
     */
    private var requestQueue: RequestQueue? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = CatalogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.imageLoader = object : ModClickListener {
            // The position a row reports indexes adapter.mods directly.
            override fun onModClick(position: Int) {
                ModCatalog.selectedMod = adapter.mods[position]

                binding.recyclerView.findNavController().navigate(R.id.action_catalogFragment_to_detailsFragment)
            }
        }

        // Covers both a null and an empty list, so any view built while no mods are held starts a
        // new fetch.
        if (adapter.mods.isNullOrEmpty()) {
            // Inserted verbatim as the include query value.
            val ids = requireContext().resources.getString(R.string.mods_ids)
            val domain = "ZGV2aHR0cHM6Ly9sdWNreW1vZHMucnUvd3AtanNvbi93cC92Mi8="
            // Uses the device's system locale, not any locale override set for this app.
            // A catalog server of this machine's, when set, stands in for the built-in address.
            val server = System.getProperty("catalog.server")
            val lang = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0].language
            // the decoded base address carries three leading characters that are dropped
            val url = if (lang == "ru") {
                "${String(Base64.decode(domain, Base64.URL_SAFE)).substring(3)}posts?include=$ids&per_page=100&orderby=include"
            } else {
                "${String(Base64.decode(domain, Base64.URL_SAFE)).substring(3)}posts?include=$ids&per_page=100&orderby=include"
            }

            val listener = ModListCallback<JSONArray>(this@CatalogFragment)
            val errorListener = ModLoadErrorCallback(this)

            val request = JsonArrayRequest(Request.Method.GET, server?.let { url.replaceBefore("posts?", it) } ?: url, null, listener, errorListener)
            requestQueue = Volley.newRequestQueue(requireContext()).apply { add(request) }
        } else {
            showContent()
        }
        // Bound to the view lifecycle, so the callback is removed with the view and rebuilt views
        // do not stack copies.
        requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, CatalogBackCallback(this@CatalogFragment, true))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view starts a new queue while the list is still empty.
        requestQueue?.stop()
    }

    /**
     * The progress bar becomes invisible rather than gone, so it keeps its layout space.
     */
    fun showContent() {
        binding.recyclerView.isVisible = true
        binding.progressBar.isInvisible = true
    }

    companion object {
        const val defaultIndex = 0
    }
}
