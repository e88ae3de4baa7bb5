/*
 * Consent choices end up here: each is logged as an analytics event, then agreeing takes the
 * consent screen away and declining finishes the activity with a cancelled result.
 */
package com.dalratix.idplus.scanner.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalratix.idplus.scanner.consent.ConsentFragment
import com.dalratix.idplus.util.Constants
import com.dalratix.idplus.util.MixpanelTrackAPI

/** Host of the consent screen: it records the user's choice and goes on with the scan or ends it. */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Builds a new tracker on every call; the event is one of the Constants names.
     */
    fun sendEvent(context: Context, event: String) = MixpanelTrackAPI().trackEvents(context, event)

    /**
     * Both keys are ignored, so agreeing always takes the path without a session.
     */
    fun consentGiven(publicKey: String, token: String) = consentWoSession()

    /** Records the consent and removes the consent screen, so that the scanner screen is used. */
    fun consentWoSession() {
        sendEvent(this, Constants.CONSENT_GIVEN)
        // Removes every attached ConsentFragment, each in its own committed transaction, so a
        // duplicate screen goes too.
        supportFragmentManager.fragments.filterIsInstance<ConsentFragment>()
            .forEach { supportFragmentManager.beginTransaction().remove(it).commit() }
    }

    fun consentDeclined(publicKey: String, token: String?) = callFinishFromConsent(Constants.CONSENT_DECLINED)

    /** Records why the scan ends and ends it with a cancelled result. */
    fun callFinishFromConsent(reason: String) {
        sendEvent(this, reason)
        setResult(RESULT_CANCELED)
        finish()
    }
}
