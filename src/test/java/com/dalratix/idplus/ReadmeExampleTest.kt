/*
 * Runs a small host app that builds both scanners and starts their scans with a callback that
 * keeps only the interfaces' defaults. The host then opens LicenseScannerActivity with a public
 * key. The test replays that started intent and expects the consent screen as the only fragment.
 */
package com.dalratix.idplus

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalratix.idplus.interfaces.Interfaces
import com.dalratix.idplus.scanner.DocumentScanner
import com.dalratix.idplus.scanner.SelfieScanner
import com.dalratix.idplus.scanner.consent.ConsentFragment
import com.dalratix.idplus.scanner.license.LicenseScannerActivity
import com.dalratix.idplus.util.Constants
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's example host app. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An object with no members, so every ImageCallback method keeps its default.
        val images = object : Interfaces.ImageCallback {}
        DocumentScanner(this).initiateLicenseFrontScan(images)
        SelfieScanner(this).initiateSelfieScan(images)
        startActivity(
            Intent(this, LicenseScannerActivity::class.java).putExtra(Constants.PUBLIC_KEY, "your-public-key")
        )
    }
}

@RunWith(RobolectricTestRunner::class)
class ReadmeExampleTest {

    @Test
    fun hostStartsTheLicenceScannerWhichAsksForConsent() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The intent the host started is read back from Robolectric and used to build the scanner,
        // so the public key extra reaches it.
        val scanner = Robolectric.buildActivity(LicenseScannerActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        assertTrue(scanner.supportFragmentManager.fragments.single() is ConsentFragment)
        println("The licence scanner started and shows the consent screen.")
    }
}
