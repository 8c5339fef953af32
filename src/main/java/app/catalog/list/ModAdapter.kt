/*
 * Recycler adapter that shows each mod as a row with its title and a picture loaded by Picasso.
 * Rows come from the adapter's own mutable list, which callers fill and then notify. Click
 * handling for a row and its download button is built once per holder from the listener held in
 * imageLoader.
 */
package app.catalog.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentItem
import app.databinding.ItemModBinding
import bwd.cities.maps.R
import app.mods.client.catalog.list.ModClickListener
import com.squareup.picasso.Picasso

class ModAdapter : RecyclerView.Adapter<ModAdapter.ModViewHolder>() {

    /**
     * Read only when a holder is created, so it must be set before rows are inflated; later
     * changes do not reach existing holders.
     */
    var imageLoader: ModClickListener? = null
    val mods: MutableList<ContentItem> = mutableListOf()

    class ModViewHolder(itemView: View, imageLoader: ModClickListener?) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemModBinding
        init {
            binding = ItemModBinding.bind(itemView)

            // The row and the download button share ModItemClickListener and are told apart by the
            // first argument, 0 here and 1 below.
            binding.root.setOnClickListener(ModItemClickListener(0, this, imageLoader))

// Obsługa przycisku 'Pobierz'
            binding.buttonModItemDownload.setOnClickListener(ModItemClickListener(1, this, imageLoader))
        }
    }

    override fun getItemCount(): Int {
        return mods.size
    }

    override fun onBindViewHolder(holder: ModViewHolder, position: Int) {
        val mod = mods[position]

        val binding = holder.binding
        binding.textViewModItemTitle.text = mod.name

        if (mod.imageUrl != null && mod.imageUrl.isNotEmpty()) {
            Picasso.get()
                .load(mod.imageUrl)
                .placeholder(R.drawable.mod_item_placeholder)
                .into(binding.imageViewModItemPicture, null)
        } else {
            // A recycled row drops the previous mod's picture and any load still on its way.
            Picasso.get().cancelRequest(binding.imageViewModItemPicture)
            binding.imageViewModItemPicture.setImageDrawable(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModViewHolder {
        val context = parent.context
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_mod, parent, false)

        return ModViewHolder(view, imageLoader)
    }
}
