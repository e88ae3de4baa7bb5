/*
 * Helpers for consent-screen text: one turns part of a string into a coloured, underlined link,
 * and the other gives a TextView the description look.
 */
package com.dalratix.idplus.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalratix.idplus.sdk.release.R

/** The text with [linkText] as a link in [textColor] whose click goes to [listener]. */
fun String.makeLinks(linkText: String, textColor: Int, listener: View.OnClickListener) =
    SpannableString(this).apply {
        // Only the first occurrence is linked, and linkText must occur, since a start of -1 makes
        // setSpan throw.
        val start = indexOf(linkText)
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onClick(widget)

            override fun updateDrawState(paint: TextPaint) {
                paint.color = textColor
                paint.isUnderlineText = true
            }
        }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

/** The one style of the consent screen's descriptions. */
fun TextView.setDescriptionStyle() {
    setTextColor(ContextCompat.getColor(context, R.color.dalratix_text))
    // This size is in scaled pixels, the unit that setTextSize takes by default.
    textSize = 15f
    setLineSpacing(0f, 1.2f)
}
