/*
 * Holds typed references to the toolbar's back button and banner text. It has no inflate of its
 * own: the parent bindings pass it the toolbar view they found, and bind checks both children by
 * id, casts that view to LinearLayout and throws a NullPointerException naming the first missing
 * id.
 */
package com.dalratix.idplus.sdk.release.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalratix.idplus.sdk.release.R;

public final class ToolbarDalratixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView topbannerNobarcode;

  private ToolbarDalratixBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton,
      @NonNull TextView topbannerNobarcode) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.topbannerNobarcode = topbannerNobarcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDalratixBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id naming the missing child for the throw below.
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.topbannerNobarcode;
      TextView topbannerNobarcode = ViewBindings.findChildViewById(rootView, id);
      if (topbannerNobarcode == null) {
        break missingId;
      }
      // A toolbar root that is not a LinearLayout throws ClassCastException here.
      return new ToolbarDalratixBinding((LinearLayout) rootView, backButton, topbannerNobarcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
