/*
 * Binds the subscriber_locale_change layout: a LinearLayout root holding a header RelativeLayout,
 * an icon, a title, a ListView, and OK and Cancel buttons. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each required child by ID and returns a binding that
 * holds all six children plus the root. If any child is absent, bind throws an exception that
 * names the first one missing. Callers reach the views through the public final fields and the
 * root through getRoot, and none of these references change after construction.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class SubscriberLocaleChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dialogHeader;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final Button subscriberLanguageCancel;

  @NonNull
  public final ListView subscriberLanguageList;

  @NonNull
  public final Button subscriberLanguageOk;

  /**
   * Only bind calls this, and bind has already checked every argument against null, so the fields
   * never hold null.
   */
  private SubscriberLocaleChangeBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dialogHeader, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogTitle, @NonNull Button subscriberLanguageCancel,
      @NonNull ListView subscriberLanguageList, @NonNull Button subscriberLanguageOk) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.subscriberLanguageCancel = subscriberLanguageCancel;
    this.subscriberLanguageList = subscriberLanguageList;
    this.subscriberLanguageOk = subscriberLanguageOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriberLocaleChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflated root gets no layout parameters from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriberLocaleChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout parameters, and
    // attaching happens on the next line. If attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.subscriber_locale_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriberLocaleChangeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break out of this block leaves id holding the ID
    // that was not found. Lookups run in this fixed order, so only the first absent view is
    // reported.
    missingId: {
      id = R.id.dialog_header;
      RelativeLayout dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.subscriber_language_cancel;
      Button subscriberLanguageCancel = ViewBindings.findChildViewById(rootView, id);
      if (subscriberLanguageCancel == null) {
        break missingId;
      }

      id = R.id.subscriber_language_list;
      ListView subscriberLanguageList = ViewBindings.findChildViewById(rootView, id);
      if (subscriberLanguageList == null) {
        break missingId;
      }

      id = R.id.subscriber_language_ok;
      Button subscriberLanguageOk = ViewBindings.findChildViewById(rootView, id);
      if (subscriberLanguageOk == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. Any other root type
      // throws ClassCastException here.
      return new SubscriberLocaleChangeBinding((LinearLayout) rootView, dialogHeader, dialogIcon,
          dialogTitle, subscriberLanguageCancel, subscriberLanguageList, subscriberLanguageOk);
    }
    // Only a break reaches this line. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
