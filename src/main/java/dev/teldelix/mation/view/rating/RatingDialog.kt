/*
 * Shows a five-star rating prompt whose behaviour lives in separate click listeners. onViewCreated
 * zeroes the shared selected rating, gives each star listener the binding and this dialog, and
 * wires up the rate and cancel buttons. resetStars clears all five star images through the same
 * binding.
 */
package dev.teldelix.mation.view.rating

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.mods.core.databinding.DialogRatingBinding
import app.rating.FiveStarClickListener
import app.rating.FourStarClickListener
import app.rating.OneStarClickListener
import app.rating.RateAndOpenStoreClickListener
import app.rating.RatingDetailsClickListener
import app.rating.RatingState
import app.rating.ThreeStarClickListener
import app.rating.TwoStarClickListener
import bwd.cities.maps.R

class RatingDialog : DialogFragment(R.layout.dialog_rating) {
    lateinit var binding: DialogRatingBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = DialogRatingBinding.bind(view)

        // RatingState is shared, so it is zeroed on each opening; otherwise a rating picked in an
        // earlier opening would still count before any star is tapped.
        RatingState.selectedRating = 0

        // Every star listener receives the binding, so the binding must already be assigned above
        // before these listeners are created.
        binding.imageViewStarFirst.setOnClickListener(OneStarClickListener(binding, this))
        binding.imageViewStarSecond.setOnClickListener(TwoStarClickListener(binding, this))
        binding.imageViewStarThird.setOnClickListener(ThreeStarClickListener(binding, this))
        binding.imageViewStarFourth.setOnClickListener(FourStarClickListener(binding, this))
        binding.imageViewStarFifth.setOnClickListener(FiveStarClickListener(binding, this))

        binding.buttonRate.setOnClickListener(RateAndOpenStoreClickListener(this))
        binding.buttonCancel.setOnClickListener(RatingDetailsClickListener(this))
    }

    companion object {
        /**
         * Sets all five stars back to the unrated image. Call only after the view is bound,
         * because reading the lateinit binding earlier throws.
         */
        fun resetStars(r: RatingDialog) {
            r.binding.imageViewStarFirst.setImageResource(R.drawable.star_unrated)
            r.binding.imageViewStarSecond.setImageResource(R.drawable.star_unrated)
            r.binding.imageViewStarThird.setImageResource(R.drawable.star_unrated)
            r.binding.imageViewStarFourth.setImageResource(R.drawable.star_unrated)
            r.binding.imageViewStarFifth.setImageResource(R.drawable.star_unrated)
        }
    }
}
