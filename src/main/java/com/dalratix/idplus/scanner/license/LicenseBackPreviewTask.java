package com.dalratix.idplus.scanner.license;

import android.util.Log;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalratix.idplus.sdk.release.R;

/**
 * Shows the result of a license back scan. It hands the activity's extracted information to its
 * handler, then puts the activity's preview bitmap into the preview image, unless the activity is
 * finishing or the preview container is missing.
 */
public final class LicenseBackPreviewTask implements Runnable {

    public final LicenseBackScannerActivity activity;

    public LicenseBackPreviewTask(LicenseBackScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ExtractedInformationHandler.handle(this.activity.extractedInformation);
        ConstraintLayout extractedView =  activity.findViewById(R.id.view_preview_extracted_information);
        if (activity.isFinishingOrNullView(extractedView)) {
            Log.e("SDLT_LICENSE_BACK", "Either extractedView was null or activity is gone");
        } else {
            ImageView imageView = extractedView.findViewById(R.id.preview_image);
            // The image view is optional inside the container; if it is absent, nothing is drawn
            // and no error is logged.
            if (imageView != null) {
                imageView.setImageBitmap(this.activity.previewBitmap);
            }

        }
    }
}
