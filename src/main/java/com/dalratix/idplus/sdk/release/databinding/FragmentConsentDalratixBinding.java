/*
 * Holds typed references to the twelve views of the consent fragment layout: two buttons, two
 * ConstraintLayout containers, a progress bar and seven text views. inflate always inflates
 * unattached, adding the root to the parent itself when asked, and passes it to bind. bind looks
 * the views up by id in field order, stops at the first one missing and throws a
 * NullPointerException naming it; only when all are found does it cast the root to FrameLayout and
 * build the binding.
 */
package com.dalratix.idplus.sdk.release.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalratix.idplus.sdk.release.R;

/**
 * Fields are final and set once by bind, so each new inflation needs a new binding.
 */
public final class FragmentConsentDalratixBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * All twelve views are required and none is optional, so removing one from the layout makes bind
   * throw.
   */
  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final ConstraintLayout clConsent;

  @NonNull
  public final ConstraintLayout clLoader;

  @NonNull
  public final ProgressBar pbConsentCall;

  @NonNull
  public final TextView tvConsentContentAgree;

  @NonNull
  public final TextView tvConsentContentDecline;

  @NonNull
  public final TextView tvConsentHeader;

  @NonNull
  public final TextView tvPrivacyBullet;

  @NonNull
  public final TextView tvPrivacyContent;

  @NonNull
  public final TextView tvTermBullet;

  @NonNull
  public final TextView tvTermContent;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private FragmentConsentDalratixBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnAgree,
      @NonNull Button btnDecline,
      @NonNull ConstraintLayout clConsent,
      @NonNull ConstraintLayout clLoader,
      @NonNull ProgressBar pbConsentCall,
      @NonNull TextView tvConsentContentAgree,
      @NonNull TextView tvConsentContentDecline,
      @NonNull TextView tvConsentHeader,
      @NonNull TextView tvPrivacyBullet,
      @NonNull TextView tvPrivacyContent,
      @NonNull TextView tvTermBullet,
      @NonNull TextView tvTermContent) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDecline = btnDecline;
    this.clConsent = clConsent;
    this.clLoader = clLoader;
    this.pbConsentCall = pbConsentCall;
    this.tvConsentContentAgree = tvConsentContentAgree;
    this.tvConsentContentDecline = tvConsentContentDecline;
    this.tvConsentHeader = tvConsentHeader;
    this.tvPrivacyBullet = tvPrivacyBullet;
    this.tvPrivacyContent = tvPrivacyContent;
    this.tvTermBullet = tvTermBullet;
    this.tvTermContent = tvTermContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsentDalratixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root even though it is not attached
    // yet.
    View root = inflater.inflate(R.layout.fragment_consent_dalratix, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsentDalratixBinding bind(@NonNull View rootView) {
    // Holds the id under check so the throw below names the view that was missing.
    int id;
    // A labelled block: each break jumps past the return to the throw.
    missingId: {
      id = R.id.btnAgree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      Button btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.clConsent;
      ConstraintLayout clConsent = ViewBindings.findChildViewById(rootView, id);
      if (clConsent == null) {
        break missingId;
      }

      id = R.id.clLoader;
      ConstraintLayout clLoader = ViewBindings.findChildViewById(rootView, id);
      if (clLoader == null) {
        break missingId;
      }

      id = R.id.pbConsentCall;
      ProgressBar pbConsentCall = ViewBindings.findChildViewById(rootView, id);
      if (pbConsentCall == null) {
        break missingId;
      }

      id = R.id.tvConsentContentAgree;
      TextView tvConsentContentAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvConsentContentAgree == null) {
        break missingId;
      }

      id = R.id.tvConsentContentDecline;
      TextView tvConsentContentDecline = ViewBindings.findChildViewById(rootView, id);
      if (tvConsentContentDecline == null) {
        break missingId;
      }

      id = R.id.tvConsentHeader;
      TextView tvConsentHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvConsentHeader == null) {
        break missingId;
      }

      // Example: with tvPrivacyBullet absent, the eight earlier lookups succeed, id stays
      // R.id.tvPrivacyBullet and the message ends in id/tvPrivacyBullet.
      id = R.id.tvPrivacyBullet;
      TextView tvPrivacyBullet = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyBullet == null) {
        break missingId;
      }

      id = R.id.tvPrivacyContent;
      TextView tvPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyContent == null) {
        break missingId;
      }

      id = R.id.tvTermBullet;
      TextView tvTermBullet = ViewBindings.findChildViewById(rootView, id);
      if (tvTermBullet == null) {
        break missingId;
      }

      id = R.id.tvTermContent;
      TextView tvTermContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTermContent == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentConsentDalratixBinding((FrameLayout) rootView, btnAgree, btnDecline, clConsent, clLoader, pbConsentCall, tvConsentContentAgree, tvConsentContentDecline, tvConsentHeader, tvPrivacyBullet, tvPrivacyContent, tvTermBullet, tvTermContent);
    }
    // getResourceName gives the full package:type/entry name of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
