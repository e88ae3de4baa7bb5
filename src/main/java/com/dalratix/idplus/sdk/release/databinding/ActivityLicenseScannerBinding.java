/*
 * Holds typed references to the licence scanner layout's views, looked up once. inflate builds the
 * layout with no parent and passes it to bind, which finds each required child by id, binds the
 * nested toolbar through its own binding and casts the root to FrameLayout. The first missing view
 * stops the lookups and throws a NullPointerException naming that id's resource, so no partial
 * binding is ever returned.
 */
package com.dalratix.idplus.sdk.release.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalratix.idplus.sdk.release.R;
import com.dalratix.idplus.view.ColorfulSnackbar;
import com.otaliastudios.cameraview.CameraView;

/**
 * Fields are final, so an instance keeps the same views for its whole life.
 */
public final class ActivityLicenseScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ColorfulSnackbar alertBubble;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final View cropper;

  @NonNull
  public final View fakeCropperInternal;

  @NonNull
  public final ImageView previewImage;

  /**
   * A binding, not a view: its root is the toolbar layout nested in this one.
   */
  @NonNull
  public final ToolbarDalratixBinding toolbar;

  @NonNull
  public final ConstraintLayout viewPreviewExtractedInformation;

  private ActivityLicenseScannerBinding(@NonNull FrameLayout rootView,
      @NonNull ColorfulSnackbar alertBubble,
      @NonNull CameraView cameraView,
      @NonNull View cropper,
      @NonNull View fakeCropperInternal,
      @NonNull ImageView previewImage,
      @NonNull ToolbarDalratixBinding toolbar,
      @NonNull ConstraintLayout viewPreviewExtractedInformation) {
    this.rootView = rootView;
    this.alertBubble = alertBubble;
    this.cameraView = cameraView;
    this.cropper = cropper;
    this.fakeCropperInternal = fakeCropperInternal;
    this.previewImage = previewImage;
    this.toolbar = toolbar;
    this.viewPreviewExtractedInformation = viewPreviewExtractedInformation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenseScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root tag's layout params are dropped and the caller must
    // attach the root, as setContentView does.
    return bind(inflater.inflate(R.layout.activity_license_scanner, null, false));
  }

  @NonNull
  public static ActivityLicenseScannerBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it names the missing view.
    int id;
    // A labelled block: break skips the return and falls through to the throw below.
    missingId: {
      id = R.id.alertBubble;
      ColorfulSnackbar alertBubble = ViewBindings.findChildViewById(rootView, id);
      if (alertBubble == null) {
        break missingId;
      }

      id = R.id.cameraView;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cropper;
      View cropper = ViewBindings.findChildViewById(rootView, id);
      if (cropper == null) {
        break missingId;
      }

      id = R.id.fakeCropperInternal;
      View fakeCropperInternal = ViewBindings.findChildViewById(rootView, id);
      if (fakeCropperInternal == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // A missing child of the toolbar throws from inside its own bind.
      ToolbarDalratixBinding binding_toolbar = ToolbarDalratixBinding.bind(toolbar);

      id = R.id.view_preview_extracted_information;
      ConstraintLayout viewPreviewExtractedInformation = ViewBindings.findChildViewById(rootView, id);
      if (viewPreviewExtractedInformation == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityLicenseScannerBinding((FrameLayout) rootView, alertBubble, cameraView, cropper, fakeCropperInternal, previewImage, binding_toolbar, viewPreviewExtractedInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
