/*
 * Passes a tapped catalog row's current adapter position to a ModClickListener; the position is
 * read at click time, so it tracks rows moved since binding, and a null listener makes the click
 * do nothing.
 */
package app.catalog.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.mods.client.catalog.list.ModClickListener

/**
 * Hands the row's position on; type tells the row (0) from its download button (1), which both
 * open the mod.
 */
class ModItemClickListener(
    private val type: Int,
    private val holder: RecyclerView.ViewHolder,
    private val listener: ModClickListener?
) : View.OnClickListener {
    override fun onClick(v: View) {
        listener?.onModClick(holder.adapterPosition)
    }
}
