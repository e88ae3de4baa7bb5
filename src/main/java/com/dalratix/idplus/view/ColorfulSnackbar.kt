/*
 * Inflates the bubble layout into itself once; show then fills in the text and makes the bubble
 * visible, and hide takes it away.
 */
package com.dalratix.idplus.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalratix.idplus.sdk.release.databinding.AlertBubbleInfoBinding

/** A hint to the user in a bubble over the scanner screen. */
class ColorfulSnackbar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = AlertBubbleInfoBinding.inflate(LayoutInflater.from(context), this)

    fun show(text: CharSequence) {
        binding.genericBubbleText.text = text
        visibility = VISIBLE
    }

    fun hide() {
        // GONE takes no layout space, and the last text stays until the next show.
        visibility = GONE
    }
}
