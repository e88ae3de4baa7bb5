/*
 * Shows the selfie camera, runs SelfieSnapshotTask synchronously on each capture tap, and shows a
 * hint in the helper bubble 5000 ms after creation through a main-looper Handler.
 */
package com.dalratix.idplus.scanner.selfie

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dalratix.idplus.scanner.base.BaseScannerActivity
import com.dalratix.idplus.sdk.release.R
import com.dalratix.idplus.sdk.release.databinding.ActivitySelfieBinding
import com.dalratix.idplus.view.ColorfulSnackbar

/** The selfie scanner: a tap on its capture control runs [SelfieSnapshotTask]. */
class SelfieActivity : BaseScannerActivity() {

    lateinit var binding: ActivitySelfieBinding
        private set
    @JvmField
    var selfieHelperBubble: ColorfulSnackbar? = null
    /**
     * Tied to the main looper, so the hint runnable updates the bubble on the UI thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /** Shows the helper's hint when no snapshot has been taken in time. */
    @JvmField
    val scheduledRunnable = Runnable { selfieHelperBubble?.show(getString(R.string.selfie_hint_dalratix)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelfieBinding.inflate(layoutInflater)
        setContentView(binding.root)
        selfieHelperBubble = binding.selfieHelperBubble
        binding.cameraView.setLifecycleOwner(this)
        // run() is called directly, so the task runs inside the click on the main thread.
        binding.btnCapture.setOnClickListener { SelfieSnapshotTask(this).run() }
        // Posted once per onCreate, so a recreated screen schedules its own hint.
        handler.postDelayed(scheduledRunnable, HINT_DELAY_MS)
    }

    companion object {
        const val HINT_DELAY_MS = 5000L
    }
}
