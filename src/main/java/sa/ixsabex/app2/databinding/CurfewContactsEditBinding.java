/*
 * Binds the curfew_contacts_edit layout into sixteen typed, final public fields, among them a
 * RadioGroup with three RadioButtons, two CheckBoxes, a ListView and header sections. Both inflate
 * overloads hand the inflated root to bind, which checks fifteen children in a fixed order. bind
 * calls the private constructor only when all of them exist. The first missing view stops the
 * sequence and is reported by resource name in a NullPointerException, and detailsContainer is the
 * root itself rather than a child.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class CurfewContactsEditBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is the same object as detailsContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button curfewAddContactButton;

  @NonNull
  public final CheckBox curfewAllowContactsCalls;

  @NonNull
  public final CheckBox curfewAllowContactsTexts;

  @NonNull
  public final ListView curfewAllowedContactsListview;

  @NonNull
  public final LinearLayout curfewButtonbar;

  /**
   * Bound separately from the three RadioButton fields; bind checks that each exists somewhere
   * beneath the root but does not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup curfewContactsRadiogroup;

  @NonNull
  public final ImageView curfewIcon;

  @NonNull
  public final Button curfewSave;

  /**
   * Filled by casting the root, not by a lookup, so it always refers to the same view as
   * getRoot().
   */
  @NonNull
  public final RelativeLayout detailsContainer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout lineHeader;

  @NonNull
  public final RelativeLayout listHeader;

  @NonNull
  public final RadioButton radioAllowContacts;

  @NonNull
  public final RadioButton radioAllowNoOne;

  @NonNull
  public final RadioButton radioAllowSpecific;

  @NonNull
  public final TextView subscriberName;

  /**
   * Private so that instances come only from bind, after every argument has been found non-null.
   */
  private CurfewContactsEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button curfewAddContactButton, @NonNull CheckBox curfewAllowContactsCalls,
      @NonNull CheckBox curfewAllowContactsTexts,
      @NonNull ListView curfewAllowedContactsListview, @NonNull LinearLayout curfewButtonbar,
      @NonNull RadioGroup curfewContactsRadiogroup, @NonNull ImageView curfewIcon,
      @NonNull Button curfewSave, @NonNull RelativeLayout detailsContainer,
      @NonNull RelativeLayout header, @NonNull RelativeLayout lineHeader,
      @NonNull RelativeLayout listHeader, @NonNull RadioButton radioAllowContacts,
      @NonNull RadioButton radioAllowNoOne, @NonNull RadioButton radioAllowSpecific,
      @NonNull TextView subscriberName) {
    this.rootView = rootView;
    this.curfewAddContactButton = curfewAddContactButton;
    this.curfewAllowContactsCalls = curfewAllowContactsCalls;
    this.curfewAllowContactsTexts = curfewAllowContactsTexts;
    this.curfewAllowedContactsListview = curfewAllowedContactsListview;
    this.curfewButtonbar = curfewButtonbar;
    this.curfewContactsRadiogroup = curfewContactsRadiogroup;
    this.curfewIcon = curfewIcon;
    this.curfewSave = curfewSave;
    this.detailsContainer = detailsContainer;
    this.header = header;
    this.lineHeader = lineHeader;
    this.listHeader = listHeader;
    this.radioAllowContacts = radioAllowContacts;
    this.radioAllowNoOne = radioAllowNoOne;
    this.radioAllowSpecific = radioAllowSpecific;
    this.subscriberName = subscriberName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurfewContactsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurfewContactsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the inflater builds matching layout params without attaching. A true
    // attachToParent then adds the root through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.curfew_contacts_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurfewContactsEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in this order and stop at the first failure. If both CheckBoxes are missing,
    // only curfew_allow_contacts_calls is named, because the texts lookup is never reached.
    missingId: {
      id = R.id.curfew_add_contact_button;
      Button curfewAddContactButton = ViewBindings.findChildViewById(rootView, id);
      if (curfewAddContactButton == null) {
        break missingId;
      }

      id = R.id.curfew_allow_contacts_calls;
      // The CheckBox type comes from an unchecked generic cast, so a view with this id but of
      // another class throws ClassCastException here instead of breaking out.
      CheckBox curfewAllowContactsCalls = ViewBindings.findChildViewById(rootView, id);
      if (curfewAllowContactsCalls == null) {
        break missingId;
      }

      id = R.id.curfew_allow_contacts_texts;
      CheckBox curfewAllowContactsTexts = ViewBindings.findChildViewById(rootView, id);
      if (curfewAllowContactsTexts == null) {
        break missingId;
      }

      id = R.id.curfew_allowed_contacts_listview;
      ListView curfewAllowedContactsListview = ViewBindings.findChildViewById(rootView, id);
      if (curfewAllowedContactsListview == null) {
        break missingId;
      }

      id = R.id.curfew_buttonbar;
      LinearLayout curfewButtonbar = ViewBindings.findChildViewById(rootView, id);
      if (curfewButtonbar == null) {
        break missingId;
      }

      id = R.id.curfew_contacts_radiogroup;
      RadioGroup curfewContactsRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (curfewContactsRadiogroup == null) {
        break missingId;
      }

      id = R.id.curfew_icon;
      ImageView curfewIcon = ViewBindings.findChildViewById(rootView, id);
      if (curfewIcon == null) {
        break missingId;
      }

      id = R.id.curfew_save;
      Button curfewSave = ViewBindings.findChildViewById(rootView, id);
      if (curfewSave == null) {
        break missingId;
      }

      // findChildViewById looks only beneath the root, so the root is cast directly. Because this
      // cast sits mid-sequence, a root that is not a RelativeLayout throws ClassCastException here
      // once the first eight lookups have succeeded.
      RelativeLayout detailsContainer = (RelativeLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.line_header;
      RelativeLayout lineHeader = ViewBindings.findChildViewById(rootView, id);
      if (lineHeader == null) {
        break missingId;
      }

      id = R.id.list_header;
      RelativeLayout listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      // Each of the three radio buttons is required on its own; a layout that drops one fails the
      // whole bind even when the RadioGroup is present.
      id = R.id.radio_allow_contacts;
      RadioButton radioAllowContacts = ViewBindings.findChildViewById(rootView, id);
      if (radioAllowContacts == null) {
        break missingId;
      }

      id = R.id.radio_allow_no_one;
      RadioButton radioAllowNoOne = ViewBindings.findChildViewById(rootView, id);
      if (radioAllowNoOne == null) {
        break missingId;
      }

      id = R.id.radio_allow_specific;
      RadioButton radioAllowSpecific = ViewBindings.findChildViewById(rootView, id);
      if (radioAllowSpecific == null) {
        break missingId;
      }

      id = R.id.subscriber_name;
      TextView subscriberName = ViewBindings.findChildViewById(rootView, id);
      if (subscriberName == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the root cast here repeats the one done for
      // detailsContainer on the same object.
      return new CurfewContactsEditBinding((RelativeLayout) rootView, curfewAddContactButton,
          curfewAllowContactsCalls, curfewAllowContactsTexts, curfewAllowedContactsListview,
          curfewButtonbar, curfewContactsRadiogroup, curfewIcon, curfewSave, detailsContainer,
          header, lineHeader, listHeader, radioAllowContacts, radioAllowNoOne, radioAllowSpecific,
          subscriberName);
    }
    // Only a break reaches this point, with id left at the failed lookup; getResourceName gives
    // the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
