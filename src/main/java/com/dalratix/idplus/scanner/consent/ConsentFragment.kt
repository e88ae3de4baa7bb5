/*
 * Shows the consent screen, with agree and decline buttons and two sentences whose link phrases
 * open external pages. getInstance stores a loader flag and a public key as string arguments, and
 * onCreateView requires both. If either is missing, it asks the host BaseActivity to finish with a
 * reason string. The host later calls setToken to hand over a session token and showLoader to swap
 * the loader panel for the consent panel. When agree is clicked, the result depends on whether
 * setToken ran first: with a token it calls consentGiven, without one consentWoSession. Link taps
 * open a Custom Tab and fall back to ConsentDialog when no activity can open the URL.
 */
package com.dalratix.idplus.scanner.consent

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.dalratix.idplus.scanner.base.BaseActivity
import com.dalratix.idplus.sdk.release.R
import com.dalratix.idplus.sdk.release.databinding.FragmentConsentDalratixBinding
import com.dalratix.idplus.util.makeLinks
import com.dalratix.idplus.util.setDescriptionStyle

internal class ConsentFragment : Fragment() {
    /**
     * Stays null until onCreateView inflates it, so showLoader does nothing if it is called before
     * the view exists.
     */
    private var binding: FragmentConsentDalratixBinding? = null
    /**
     * Null until setToken runs; the click handlers read it when clicked, not when they are set up.
     */
    private var sessionToken: String? = null
    /**
     * makeLinks builds the clickable text for linkText inside description. The colour falls back
     * to Color.BLUE when the fragment has no context.
     */
    private fun TextView.setLinkedText(
        description: String,
        linkText: String,
        @ColorRes colorRes: Int,
        linkURL: String
    ) {
        val clickableText = description.makeLinks(
            linkText = linkText,
            textColor = this@ConsentFragment.context?.let {
                ContextCompat.getColor(it, colorRes)
            } ?: Color.BLUE,
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    try {
                        val intent = CustomTabsIntent.Builder()
                            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                            .build()
                        // CustomTabsIntent.launchUrl throws ActivityNotFoundException when no
                        // installed app can handle the URL, which the catch below turns into the
                        // in-app dialog.
                        intent.launchUrl(requireContext(), Uri.parse(linkURL))
                    } catch (e: Throwable) {
                        if (e is ActivityNotFoundException) {
                            Log.e("SDLT_CF", "updateHyperLink error: ActivityNotFoundException")
                            //open hyper link in webview, if no browser is installed
                            activity?.let {
                                ConsentDialog.getInstance(linkURL)
                                    .show(it.supportFragmentManager, "consent_dialog_fragment")
                            } ?: Log.e("SDLT_CF", "activity is null, can't show consent dialog")
                        } else
                            Log.e("SDLT_CF", "updateHyperLink error: " + e.localizedMessage)
                    }
                }
            })
        // A transparent highlight stops the tapped link from flashing a background.
        // LinkMovementMethod is what makes the clickable spans respond to taps at all.
        this.highlightColor = Color.TRANSPARENT
        this.movementMethod = LinkMovementMethod.getInstance()
        this.setText(clickableText, TextView.BufferType.SPANNABLE)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created disabled, so the dispatcher skips it and back presses reach other callbacks or
        // the activity default. Passing this as lifecycle owner removes it with the fragment.
        val callback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // Back presses are not handled while this callback is disabled
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(this, callback)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentConsentDalratixBinding.inflate(inflater, container, false)
        // The flag travels as a string; toBoolean is true only for "true" in any letter case, so
        // "false" shows the consent panel at once.
        if (arguments?.getString("show_loader") != null) {
            // Runs after binding is assigned above, otherwise showLoader would silently skip.
            showLoader(arguments?.getString("show_loader").toBoolean())
            val publicKey = arguments?.getString("public_key")
            if (publicKey != null) {
                binding!!.btnAgree.setOnClickListener {
                    Log.d("SDLT_CF", "agree clicked")
                    val baseActivity = activity as BaseActivity
                    // A local copy lets the null check smart-cast, since sessionToken is a mutable
                    // property.
                    val token = sessionToken
                    if (token != null) {
                        baseActivity.consentGiven(publicKey, token)
                    } else {
                        baseActivity.consentWoSession()
                    }
                }
                binding!!.btnDecline.setOnClickListener {
                    Log.d("SDLT_CF", "decline clicked")
                    // Only decline shows this progress bar; agree leaves the UI as it is.
                    binding!!.pbConsentCall.isVisible = true
                    (activity as BaseActivity).consentDeclined(publicKey, sessionToken)
                }
            } else {
                Log.e("SDLT_CF", "publicKey is null")
                (activity as BaseActivity).callFinishFromConsent("Empty Key")
            }
        } else {
            Log.e("SDLT_CF", "showLoader is null")
            (activity as BaseActivity).callFinishFromConsent("Session Start Error")
        }

        with(binding!!) {
            tvTermBullet.text = "\u2022"
            tvPrivacyBullet.text = "\u2022"
            tvConsentHeader.text = "Terms & Consent"
            tvConsentContentAgree.text =
                "For our service provider to verify your identity, click \"I Agree\" to:"
            tvConsentContentDecline.text = "Click \u201cI Decline\u201d to cancel identity verification."
            btnAgree.text = "I Agree"
            btnDecline.text = "I Decline"

            listOf(tvTermBullet, tvPrivacyBullet, tvPrivacyContent, tvTermContent,
                tvConsentContentAgree, tvConsentContentDecline).forEach { it.setDescriptionStyle() }

            with(tvTermContent) {
                setLinkedText(
                    description = "Agree to their Terms of Use (incl. arbitration terms and class action waiver); and",
                    linkText = "Terms of Use",
                    colorRes = R.color.dalratix_link_teal,
                    linkURL = "https://www.vendor.example/docv-terms-of-use"
                )
            }
            with(tvPrivacyContent) {
                setLinkedText(
                    description = "Consent to their collection, use, and retention of your biometrics and personal information according to their Privacy Statement (incl. for improvement of products and services).",
                    linkText = "Privacy Statement",
                    colorRes = R.color.dalratix_link_teal,
                    linkURL = "https://learn.vendor.example/products-and-services-statement"
                )
            }

            // Runs after setLinkedText, so SpannableString copies the link spans already on the
            // text. For the agree line, the quoted phrase starts at index 56 and is 9 characters
            // long, so indices 56 to 65 are bolded.
            tvConsentContentAgree.boldText("\"I Agree\"")
            tvPrivacyContent.boldText("biometrics")
        }


        return binding!!.root
    }

    /**
     * Must be called before the user taps agree for the consentGiven path to be taken.
     */
    internal fun setToken(token: String) {
        Log.d("SDLT_CF", "setToken called")
        sessionToken = token
    }

    internal fun showLoader(flag: Boolean) {
        Log.d("SDLT_CF", "showLoader: flag: $flag")
        // Skips UI changes once the activity is finishing.
        if (activity?.isFinishing == true) return

        binding?.let { b ->
            if (flag) {
                b.clLoader.isVisible = true
                b.clConsent.isVisible = false
            } else {
                b.clLoader.isVisible = false
                b.clConsent.isVisible = true
            }
        }
    }


    private fun TextView.boldText(text: String) {
        val content = SpannableString(this.text)
        // Only the first occurrence is bolded, and the text must appear in the view's current text
        // for the indices to be valid.
        val indexOfBoldText = content.indexOf(text)
        content.setSpan(
            StyleSpan(Typeface.BOLD),
            indexOfBoldText,
            indexOfBoldText + text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        this.text = content

    }

    companion object {
        /**
         * Both values are stored as strings because onCreateView reads them back with getString.
         */
        fun getInstance(showLoader: Boolean, publicKey: String): ConsentFragment {
            Log.d("SDLT_CF", "getInstance called")
            return ConsentFragment().apply {
                arguments =
                    Bundle().apply {
                        putString("show_loader", showLoader.toString())
                        putString("public_key", publicKey)
                    }
            }
        }
    }
}
