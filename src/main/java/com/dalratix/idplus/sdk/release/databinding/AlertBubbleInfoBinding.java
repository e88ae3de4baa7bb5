/*
 * View binding for the alert bubble layout, a bubble container with its text. inflate adds the
 * layout's views straight into the given parent and binds against that parent, so the parent
 * becomes rootView; bind finds both children and fails with the resource name of the first one
 * missing.
 */
package com.dalratix.idplus.sdk.release.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daasuu.bl.BubbleLayout;
import com.dalratix.idplus.sdk.release.R;

public final class AlertBubbleInfoBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final BubbleLayout genericBubble;

  @NonNull
  public final TextView genericBubbleText;

  public AlertBubbleInfoBinding(@NonNull View rootView, @NonNull BubbleLayout genericBubble,
      @NonNull TextView genericBubbleText) {
    this.rootView = rootView;
    this.genericBubble = genericBubble;
    this.genericBubbleText = genericBubbleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBubbleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the inflated views are attached to it and then searched from
    // it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.alert_bubble_info, parent);
    return bind(parent);
  }

  @NonNull
  public static AlertBubbleInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after breaking out of this block, it still names the
    // view not found; a missing text view, for example, gives a message with genericBubbleText's
    // resource name.
    missingId: {
      id = R.id.genericBubble;
      BubbleLayout genericBubble = ViewBindings.findChildViewById(rootView, id);
      if (genericBubble == null) {
        break missingId;
      }
      id = R.id.genericBubbleText;
      TextView genericBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (genericBubbleText == null) {
        break missingId;
      }
      return new AlertBubbleInfoBinding(rootView, genericBubble, genericBubbleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
