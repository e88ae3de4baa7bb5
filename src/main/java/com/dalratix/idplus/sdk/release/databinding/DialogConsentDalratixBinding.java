/*
 * Holds typed references to the consent dialog layout: its loader container, nested toolbar and
 * WebView. inflate always inflates unattached and adds the root itself when asked; bind then looks
 * up each child by id, binds the toolbar through its own binding and casts the root to
 * LinearLayout, throwing a NullPointerException naming the first missing id.
 */
package com.dalratix.idplus.sdk.release.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalratix.idplus.sdk.release.R;

public final class DialogConsentDalratixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clConsentLoader;

  @NonNull
  public final ToolbarDalratixBinding consentToolbar;

  @NonNull
  public final WebView wvConsentPrivacy;

  private DialogConsentDalratixBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clConsentLoader,
      @NonNull ToolbarDalratixBinding consentToolbar,
      @NonNull WebView wvConsentPrivacy) {
    this.rootView = rootView;
    this.clConsentLoader = clConsentLoader;
    this.consentToolbar = consentToolbar;
    this.wvConsentPrivacy = wvConsentPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConsentDalratixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching still gives the root that parent's layout params.
    View root = inflater.inflate(R.layout.dialog_consent_dalratix, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConsentDalratixBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out with id still set to the missing view.
    missingId: {
      id = R.id.clConsentLoader;
      ConstraintLayout clConsentLoader = ViewBindings.findChildViewById(rootView, id);
      if (clConsentLoader == null) {
        break missingId;
      }

      id = R.id.consentToolbar;
      View consentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (consentToolbar == null) {
        break missingId;
      }
      // The toolbar's own children must be present too, or its bind throws first.
      ToolbarDalratixBinding binding_consentToolbar = ToolbarDalratixBinding.bind(consentToolbar);

      id = R.id.wvConsentPrivacy;
      WebView wvConsentPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (wvConsentPrivacy == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogConsentDalratixBinding((LinearLayout) rootView, clConsentLoader, binding_consentToolbar, wvConsentPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
