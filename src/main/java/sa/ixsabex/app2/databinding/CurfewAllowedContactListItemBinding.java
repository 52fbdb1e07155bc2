/*
 * Binds the curfew_allowed_contact_list_item layout, a LinearLayout root holding one TextView and
 * two ImageViews, into typed final fields. Inflation goes through bind, which checks the three
 * children in order. It builds the binding only when all are present and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CurfewAllowedContactListItemBinding implements ViewBinding {
  /**
   * The root passed to bind and returned by getRoot, typed as LinearLayout because bind casts it
   * that way.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView curfewContactsItemText;

  @NonNull
  public final ImageView curfewMessagingIcon;

  @NonNull
  public final ImageView curfewVoiceIcon;

  private CurfewAllowedContactListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView curfewContactsItemText, @NonNull ImageView curfewMessagingIcon,
      @NonNull ImageView curfewVoiceIcon) {
    this.rootView = rootView;
    this.curfewContactsItemText = curfewContactsItemText;
    this.curfewMessagingIcon = curfewMessagingIcon;
    this.curfewVoiceIcon = curfewVoiceIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurfewAllowedContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewAllowedContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here supplies layout params without attaching the row. A true attachToParent
    // then adds the row explicitly through addView and so requires a non-null parent.
    View root = inflater.inflate(R.layout.curfew_allowed_contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurfewAllowedContactListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first failure, so if both icons are missing only
    // curfew_messaging_icon is reported, because the voice icon lookup is never reached.
    missingId: {
      id = R.id.curfew_contacts_item_text;
      TextView curfewContactsItemText = ViewBindings.findChildViewById(rootView, id);
      if (curfewContactsItemText == null) {
        break missingId;
      }

      id = R.id.curfew_messaging_icon;
      ImageView curfewMessagingIcon = ViewBindings.findChildViewById(rootView, id);
      if (curfewMessagingIcon == null) {
        break missingId;
      }

      id = R.id.curfew_voice_icon;
      ImageView curfewVoiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (curfewVoiceIcon == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step, so a root of another type can pass every lookup
      // and then fail with ClassCastException instead of the missing-view error.
      return new CurfewAllowedContactListItemBinding((LinearLayout) rootView, curfewContactsItemText,
          curfewMessagingIcon, curfewVoiceIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
