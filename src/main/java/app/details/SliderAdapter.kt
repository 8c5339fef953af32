/*
 * Supplies slider pages for a RecyclerView, one for each string in imageUrls, which callers fill
 * and must then notify the adapter about. Each bound page loads its URL with Picasso into the
 * item's root view and shows a placeholder until the image arrives.
 */
package app.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemSliderBinding
import bwd.cities.maps.R
import com.squareup.picasso.Picasso

class SliderAdapter : RecyclerView.Adapter<SliderAdapter.SliderViewHolder>() {

    val imageUrls : MutableList<String> = mutableListOf()

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val v : View = LayoutInflater.from(parent.context).inflate(R.layout.item_slider, parent, false)
        return SliderViewHolder(v)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        val img : String? = imageUrls?.get(position)
        // Null or empty URLs are skipped, so no load is started for them.
        if (img?.isEmpty() == false) {
            Picasso.get().load(imageUrls.get(position))
                .placeholder(R.drawable.mod_item_placeholder)
                .into(holder.binding.root, null)
        }
    }

    class SliderViewHolder(v: View): RecyclerView.ViewHolder(v) {
        val binding = ItemSliderBinding.bind(v)
    }

}
