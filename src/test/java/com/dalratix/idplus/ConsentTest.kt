/*
 * Drives the consent screen that LicenseScannerActivity shows first, under Robolectric: its text,
 * links and bold words, agreeing and declining, failing starts, and a link's custom tab with its
 * web-page fallback. The helpers find the single ConsentFragment, or null once it is gone, and
 * read views and their spanned text from it. They also run the main looper's queued tasks, so that
 * fragment transactions and posted work finish before the checks.
 */
package com.dalratix.idplus

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dalratix.idplus.scanner.consent.ConsentDialog
import com.dalratix.idplus.scanner.consent.ConsentFragment
import com.dalratix.idplus.scanner.license.LicenseScannerActivity
import com.dalratix.idplus.sdk.release.R
import com.dalratix.idplus.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    /**
     * setup brings the activity to resumed with a public key in its intent, so each test begins on
     * the consent screen.
     */
    private val activity = Robolectric.buildActivity(
        LicenseScannerActivity::class.java, Intent().putExtra(Constants.PUBLIC_KEY, "key")
    ).setup().get()

    private fun consent() = activity.supportFragmentManager.fragments.filterIsInstance<ConsentFragment>().singleOrNull()

    private fun <T : View> view(id: Int): T = consent()!!.requireView().requireViewById(id)

    private fun text(id: Int) = view<TextView>(id).text as Spanned

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun scannerShowsConsentAndAgreeLetsTheScanGoOn() {
        assertEquals("Terms & Consent", view<TextView>(R.id.tvConsentHeader).text)
        assertFalse(view<View>(R.id.clLoader).isVisible)
        for ((id, link) in listOf(R.id.tvTermContent to "Terms of Use", R.id.tvPrivacyContent to "Privacy Statement")) {
            // Each link text carries exactly one clickable span, which covers just the link words
            // and is drawn in the link colour.
            val span = text(id).getSpans(0, text(id).length, ClickableSpan::class.java).single()
            assertEquals(link, text(id).subSequence(text(id).getSpanStart(span), text(id).getSpanEnd(span)).toString())
            val paint = TextPaint().also { span.updateDrawState(it) }
            assertEquals(ContextCompat.getColor(activity, R.color.dalratix_link_teal), paint.color)
        }
        for ((id, bold) in listOf(R.id.tvConsentContentAgree to "\"I Agree\"", R.id.tvPrivacyContent to "biometrics")) {
            // Of the style spans, exactly one is bold, and it covers just the given words.
            val span = text(id).getSpans(0, text(id).length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
            assertEquals(bold, text(id).subSequence(text(id).getSpanStart(span), text(id).getSpanEnd(span)).toString())
        }
        view<View>(R.id.btnAgree).performClick()
        // Idling lets the fragment's removal go through before the fragment is looked up again.
        idle()
        assertNull(consent())
        assertFalse(activity.isFinishing)
        awaitEvents(activity, Constants.CONSENT_GIVEN)
    }

    @Test
    fun declineShowsProgressAndEndsTheScan() {
        view<View>(R.id.btnDecline).performClick()
        // The progress bar is checked without idling, so it must show at once on the click.
        assertTrue(view<View>(R.id.pbConsentCall).isVisible)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        awaitEvents(activity, Constants.CONSENT_DECLINED)
    }

    @Test
    fun missingKeyOrLoaderFlagEndsTheScanWithItsReason() {
        // One fragment lacks the public key and the other lacks the loader flag; commitNow starts
        // each at once, so both failures happen before the checks.
        for (arguments in listOf(bundleOf("show_loader" to "false"), bundleOf("public_key" to "key"))) {
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ConsentFragment().apply { this.arguments = arguments }).commitNow()
        }
        assertTrue(activity.isFinishing)
        awaitEvents(activity, "Empty Key", "Session Start Error")
    }

    @Test
    fun linkOpensCustomTabOrElseTheConsentWebPage() {
        val link = text(R.id.tvTermContent).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }
        link.onClick(View(activity))
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://www.vendor.example/docv-terms-of-use", tab.dataString)
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))

        // From here Robolectric starts only activities that something resolves, so the custom tab
        // intent fails with ActivityNotFoundException and the second click opens the consent
        // dialog instead.
        shadowOf(activity.application).checkActivities(true)
        link.onClick(View(activity))
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("consent_dialog_fragment") as ConsentDialog
        val page = dialog.requireView().requireViewById<WebView>(R.id.wvConsentPrivacy)
        val loader = dialog.requireView().requireViewById<View>(R.id.clConsentLoader)
        assertEquals("https://www.vendor.example/docv-terms-of-use", shadowOf(page).lastLoadedUrl)
        // Robolectric loads no page, so onPageFinished is called by hand, and the loader then
        // hides.
        page.webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        assertFalse(loader.isVisible)
        shadowOf(page).setCanGoBack(true)
        // View keeps its key listener in private fields with no getter, so reflection reads the
        // listener to send it the back key.
        val keys = ReflectionHelpers.getField<View.OnKeyListener>(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener")
        // With a page to go back to, back is consumed: the loader shows again and goBack runs
        // once.
        assertTrue(keys.onKey(page, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        assertTrue(loader.isVisible)
        assertEquals(1, shadowOf(page).goBackInvocations)
        dialog.requireView().requireViewById<View>(R.id.backButton).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("consent_dialog_fragment"))
    }

    @Test
    fun consentWebPageWithoutUrlSendsItsEvent() {
        // Shown with no arguments, the dialog has no URL to load.
        ConsentDialog().show(activity.supportFragmentManager, null)
        idle()
        awaitEvents(activity, "Consent Dialog URL Empty")
    }
}
