/*
 * Each scanner screen lays the consent screen over its content at first creation; the OpenCV
 * natives load once, when this class is first initialized.
 */
package com.dalratix.idplus.scanner.base

import android.os.Bundle
import com.dalratix.idplus.scanner.consent.ConsentFragment
import com.dalratix.idplus.util.Constants
import org.opencv.android.OpenCVLoader

/** A scanner screen: the consent screen, for the public key that the starting Intent carries, comes first. */
abstract class BaseScannerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped after recreation, when the fragment manager restores a consent screen still
        // shown, which would otherwise be added twice.
        if (savedInstanceState == null) {
            // A missing extra becomes an empty key.
            val publicKey = intent.getStringExtra(Constants.PUBLIC_KEY).orEmpty()
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ConsentFragment.getInstance(false, publicKey)).commit()
        }
    }

    companion object {
        /** Whether OpenCV's natives loaded, so that its image checks can run. */
        @JvmStatic
        var opencvSupported = OpenCVLoader.initLocal()
    }
}
