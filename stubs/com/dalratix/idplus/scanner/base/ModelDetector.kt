// Stand-in for the ML models of face, text and document detection, which no registry here serves:
// it finds nothing.
package com.dalratix.idplus.scanner.base

object ModelDetector : Detector {
    override fun detect(grey: ByteArray, width: Int, height: Int): String? = null
}
