/*
 * Gives typed access to the number_transfer_pending_fragment layout under a RelativeLayout root:
 * the TextView with the account_join_current_number ID, four LinearLayout groups and eight txt
 * TextViews. inflate builds the tree and passes it to bind. bind checks the thirteen required IDs
 * one after another and constructs the holder only if every one resolves. The first absent ID
 * stops the checks and becomes the text of a NullPointerException, so the later IDs are never
 * looked up.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class NumberTransferPendingFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountJoinCurrentNumber;

  /**
   * The lay fields are bound as LinearLayouts and the txt fields as TextViews; bind requires each
   * one, whatever their nesting in the layout.
   */
  @NonNull
  public final LinearLayout layAccountNumber;

  @NonNull
  public final LinearLayout layAddress;

  @NonNull
  public final LinearLayout layBusinessName;

  @NonNull
  public final LinearLayout layPIN;

  @NonNull
  public final TextView txtAccountNumber;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtBusinessName;

  @NonNull
  public final TextView txtCarrier;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtPIN;

  @NonNull
  public final TextView txtRequestedNumber;

  @NonNull
  public final TextView txtTimeStamp;

  /**
   * Takes the root plus thirteen views in the order bind passes them. Many parameters share the
   * TextView or LinearLayout type, so swapping two arguments would still compile; this order and
   * the call in bind must stay in step.
   */
  private NumberTransferPendingFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountJoinCurrentNumber, @NonNull LinearLayout layAccountNumber,
      @NonNull LinearLayout layAddress, @NonNull LinearLayout layBusinessName,
      @NonNull LinearLayout layPIN, @NonNull TextView txtAccountNumber,
      @NonNull TextView txtAddress, @NonNull TextView txtBusinessName,
      @NonNull TextView txtCarrier, @NonNull TextView txtDescription, @NonNull TextView txtPIN,
      @NonNull TextView txtRequestedNumber, @NonNull TextView txtTimeStamp) {
    this.rootView = rootView;
    this.accountJoinCurrentNumber = accountJoinCurrentNumber;
    this.layAccountNumber = layAccountNumber;
    this.layAddress = layAddress;
    this.layBusinessName = layBusinessName;
    this.layPIN = layPIN;
    this.txtAccountNumber = txtAccountNumber;
    this.txtAddress = txtAddress;
    this.txtBusinessName = txtBusinessName;
    this.txtCarrier = txtCarrier;
    this.txtDescription = txtDescription;
    this.txtPIN = txtPIN;
    this.txtRequestedNumber = txtRequestedNumber;
    this.txtTimeStamp = txtTimeStamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberTransferPendingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the fragment's root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberTransferPendingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; a true attachToParent with a null
    // parent throws at parent.addView.
    View root = inflater.inflate(R.layout.number_transfer_pending_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberTransferPendingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID about to be searched, so a break carries the failing
    // ID out of the block to the message code below.
    missingId: {
      id = R.id.account_join_current_number;
      TextView accountJoinCurrentNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountJoinCurrentNumber == null) {
        break missingId;
      }

      // The lookups run in a fixed order: account_join_current_number, then the four lay groups,
      // then the eight txt views. If both layAddress and txtPIN are absent, only layAddress is
      // reported, because it is checked first.
      id = R.id.layAccountNumber;
      LinearLayout layAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (layAccountNumber == null) {
        break missingId;
      }

      id = R.id.layAddress;
      LinearLayout layAddress = ViewBindings.findChildViewById(rootView, id);
      if (layAddress == null) {
        break missingId;
      }

      id = R.id.layBusinessName;
      LinearLayout layBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (layBusinessName == null) {
        break missingId;
      }

      id = R.id.layPIN;
      LinearLayout layPIN = ViewBindings.findChildViewById(rootView, id);
      if (layPIN == null) {
        break missingId;
      }

      id = R.id.txtAccountNumber;
      TextView txtAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountNumber == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtBusinessName;
      TextView txtBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (txtBusinessName == null) {
        break missingId;
      }

      id = R.id.txtCarrier;
      TextView txtCarrier = ViewBindings.findChildViewById(rootView, id);
      if (txtCarrier == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtPIN;
      TextView txtPIN = ViewBindings.findChildViewById(rootView, id);
      if (txtPIN == null) {
        break missingId;
      }

      id = R.id.txtRequestedNumber;
      TextView txtRequestedNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtRequestedNumber == null) {
        break missingId;
      }

      id = R.id.txtTimeStamp;
      TextView txtTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeStamp == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The cast requires a
      // RelativeLayout root and throws ClassCastException otherwise.
      return new NumberTransferPendingFragmentBinding((RelativeLayout) rootView,
          accountJoinCurrentNumber, layAccountNumber, layAddress, layBusinessName, layPIN,
          txtAccountNumber, txtAddress, txtBusinessName, txtCarrier, txtDescription, txtPIN,
          txtRequestedNumber, txtTimeStamp);
    }
    // The integer ID is turned into its readable package:type/entry name for the message; the
    // exception is a NullPointerException, the same type used by the other bindings for a missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
