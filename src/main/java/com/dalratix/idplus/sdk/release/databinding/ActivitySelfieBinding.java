/*
 * Holds typed references to the selfie layout's capture button, camera, capture animation and
 * helper bubble. inflate builds the layout with no parent and hands it to bind, which looks each
 * view up by id in that order and casts the root to FrameLayout; the first missing one ends the
 * lookups with a NullPointerException naming its resource.
 */
package com.dalratix.idplus.sdk.release.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalratix.idplus.sdk.release.R;
import com.dalratix.idplus.view.CaptureAnimationView;
import com.dalratix.idplus.view.ColorfulSnackbar;
import com.otaliastudios.cameraview.CameraView;

public final class ActivitySelfieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCapture;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final CaptureAnimationView captureAnimationView;

  @NonNull
  public final ColorfulSnackbar selfieHelperBubble;

  private ActivitySelfieBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCapture,
      @NonNull CameraView cameraView,
      @NonNull CaptureAnimationView captureAnimationView,
      @NonNull ColorfulSnackbar selfieHelperBubble) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.cameraView = cameraView;
    this.captureAnimationView = captureAnimationView;
    this.selfieHelperBubble = selfieHelperBubble;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfieBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left unattached with its layout params dropped; setContentView attaches it.
    return bind(inflater.inflate(R.layout.activity_selfie, null, false));
  }

  @NonNull
  public static ActivitySelfieBinding bind(@NonNull View rootView) {
    // Tracks the id under check so the throw below can name the one missing.
    int id;
    missingId: {
      id = R.id.btnCapture;
      Button btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.cameraView;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.captureAnimationView;
      CaptureAnimationView captureAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (captureAnimationView == null) {
        break missingId;
      }

      id = R.id.selfieHelperBubble;
      ColorfulSnackbar selfieHelperBubble = ViewBindings.findChildViewById(rootView, id);
      if (selfieHelperBubble == null) {
        break missingId;
      }
      // Reached only when all four views were found; a root that is not a FrameLayout throws
      // ClassCastException.
      return new ActivitySelfieBinding((FrameLayout) rootView, btnCapture, cameraView, captureAnimationView, selfieHelperBubble);
    }
    // getResourceName gives the package:type/entry form, e.g. ending in id/btnCapture when the
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
