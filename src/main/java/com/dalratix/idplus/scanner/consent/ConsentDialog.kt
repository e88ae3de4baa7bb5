/*
 * Shows a web page inside a dialog, loading the URL stored in the fragment arguments. getInstance
 * is the intended way to build it, since it puts the URL under the key that onCreateView reads.
 * While a page loads, a loader overlay covers the WebView; the WebViewClient hides it when loading
 * finishes. If no URL was passed, nothing loads and the hosting BaseActivity is sent an event
 * instead. The hardware back key steps back through the page history while there is one, and the
 * toolbar back button always dismisses.
 */
package com.dalratix.idplus.scanner.consent

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.dalratix.idplus.scanner.base.BaseActivity
import com.dalratix.idplus.sdk.release.databinding.DialogConsentDalratixBinding

internal class ConsentDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("SDLT_CDF", "onCreate")
        // The dialog window uses this platform theme and has no title area.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_WithActionBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DialogConsentDalratixBinding.inflate(inflater, container, false)

        //Initialize back button to dismiss the fragment
        binding.consentToolbar.backButton.setOnClickListener {
            Log.d("SDLT_CDF", "consent dialog back pressed")
            dismiss()
        }

        //Initialize WebView for consent - privacy
        val wvConsentPrivacy = binding.wvConsentPrivacy
        wvConsentPrivacy.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This also runs after each goBack, so it undoes the loader shown by the key
                // listener below.
                binding.clConsentLoader.isVisible = false
            }
        }
        val hyperLinkUrl = arguments?.getString("hyper_link_url")
        if (hyperLinkUrl != null) {
            binding.wvConsentPrivacy.loadUrl(hyperLinkUrl)
        } else {
            Log.e("SDLT_CDF", "hyper link url not passed in argument")
            // The event goes out only while the host activity is alive and not finishing, and the
            // host must be a BaseActivity for the cast.
            activity?.let {
                if (it.isFinishing.not())
                    (activity as BaseActivity).sendEvent(
                        requireContext(),
                        "Consent Dialog URL Empty"
                    )
                else
                    Log.e("SDLT_CDF", "activity is isFinishing")
            } ?: Log.e("SDLT_CDF", "activity is null")
        }
        // Back key navigates within the web page history while possible
        binding.wvConsentPrivacy.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP &&
                binding.wvConsentPrivacy.canGoBack()
            ) {
                binding.clConsentLoader.isVisible = true
                binding.wvConsentPrivacy.goBack()
                // Returning true consumes the key-up so the dialog does not also handle it; any
                // other key, action or a page with no history returns false and falls through to
                // default handling.
                true
            } else {
                false
            }
        }
        return binding.root
    }

    companion object {
        /**
         * Keeping the URL in arguments means a recreated fragment can still read it in
         * onCreateView.
         */
        fun getInstance(url: String): ConsentDialog {
            Log.d("SDLT_CDF", "getInstance called")
            return ConsentDialog().apply {
                val bundle = Bundle()
                bundle.putString("hyper_link_url", url)
                arguments = bundle
            }
        }
    }
}
