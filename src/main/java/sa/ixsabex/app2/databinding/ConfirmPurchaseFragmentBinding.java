/*
 * Gives typed access to the views of the confirm_purchase_fragment layout, so callers reach them
 * without looking each one up again. Both inflate overloads build the view tree and pass its root
 * to bind. bind looks up each of the twelve required child views by ID and hands them, with the
 * root, to the private constructor. Every field is final and is set once there, so a binding never
 * changes after it is created. If any required view is absent, bind throws rather than return a
 * partial binding.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.DeepLinkTextView;

import sa.ixsabex.app2.R;

public final class ConfirmPurchaseFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it is given to
   * LinearLayout to fill this, so only a tree with that root type can be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout automaticallyRenewContainer;

  @NonNull
  public final TextView confirmPurchaseAutomaticallyRenewTextView;

  @NonNull
  public final DeepLinkTextView confirmPurchaseMarketingMessage;

  @NonNull
  public final Switch confirmPurchaseRecurringCheckBox;

  @NonNull
  public final DeepLinkTextView description;

  @NonNull
  public final LinearLayout offerDetail;

  @NonNull
  public final FrameLayout planGiftFragment;

  @NonNull
  public final FrameLayout planShareFragment;

  @NonNull
  public final LinearLayout separatorConfirm;

  @NonNull
  public final TextView shareAndAssignLabel;

  @NonNull
  public final Spinner shareSpinner;

  @NonNull
  public final TextView termsConditions;

  /**
   * Private, so bind is the only way in; the constructor checks nothing and relies on bind having
   * found every view first.
   */
  private ConfirmPurchaseFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout automaticallyRenewContainer,
      @NonNull TextView confirmPurchaseAutomaticallyRenewTextView,
      @NonNull DeepLinkTextView confirmPurchaseMarketingMessage,
      @NonNull Switch confirmPurchaseRecurringCheckBox, @NonNull DeepLinkTextView description,
      @NonNull LinearLayout offerDetail, @NonNull FrameLayout planGiftFragment,
      @NonNull FrameLayout planShareFragment, @NonNull LinearLayout separatorConfirm,
      @NonNull TextView shareAndAssignLabel, @NonNull Spinner shareSpinner,
      @NonNull TextView termsConditions) {
    this.rootView = rootView;
    this.automaticallyRenewContainer = automaticallyRenewContainer;
    this.confirmPurchaseAutomaticallyRenewTextView = confirmPurchaseAutomaticallyRenewTextView;
    this.confirmPurchaseMarketingMessage = confirmPurchaseMarketingMessage;
    this.confirmPurchaseRecurringCheckBox = confirmPurchaseRecurringCheckBox;
    this.description = description;
    this.offerDetail = offerDetail;
    this.planGiftFragment = planGiftFragment;
    this.planShareFragment = planShareFragment;
    this.separatorConfirm = separatorConfirm;
    this.shareAndAssignLabel = shareAndAssignLabel;
    this.shareSpinner = shareSpinner;
    this.termsConditions = termsConditions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object that bind received, so adding it to a container shows the views
    // held in the public fields.
    return rootView;
  }

  @NonNull
  public static ConfirmPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout parameters from, so the root's
    // layout_ attributes are dropped and the caller must supply parameters when it adds the root
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
    // root rather than the parent; the parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.confirm_purchase_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPurchaseFragmentBinding bind(@NonNull View rootView) {
    // id keeps the last ID looked up; when a lookup fails, the labelled block is left with id
    // still set, so the error below names exactly the view that was missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If description is absent, for
      // example, id holds R.id.description, and offer_detail and the views after it are never
      // searched.
      id = R.id.automatically_renew_container;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the ID is not found or the view cannot hold children.
      LinearLayout automaticallyRenewContainer = ViewBindings.findChildViewById(rootView, id);
      if (automaticallyRenewContainer == null) {
        break missingId;
      }

      id = R.id.confirm_purchase_automatically_renew_text_view;
      TextView confirmPurchaseAutomaticallyRenewTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPurchaseAutomaticallyRenewTextView == null) {
        break missingId;
      }

      id = R.id.confirm_purchase_marketing_message;
      DeepLinkTextView confirmPurchaseMarketingMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmPurchaseMarketingMessage == null) {
        break missingId;
      }

      id = R.id.confirm_purchase_recurring_check_box;
      Switch confirmPurchaseRecurringCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (confirmPurchaseRecurringCheckBox == null) {
        break missingId;
      }

      id = R.id.description;
      DeepLinkTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.offer_detail;
      LinearLayout offerDetail = ViewBindings.findChildViewById(rootView, id);
      if (offerDetail == null) {
        break missingId;
      }

      id = R.id.plan_gift_fragment;
      FrameLayout planGiftFragment = ViewBindings.findChildViewById(rootView, id);
      if (planGiftFragment == null) {
        break missingId;
      }

      id = R.id.plan_share_fragment;
      FrameLayout planShareFragment = ViewBindings.findChildViewById(rootView, id);
      if (planShareFragment == null) {
        break missingId;
      }

      id = R.id.separatorConfirm;
      LinearLayout separatorConfirm = ViewBindings.findChildViewById(rootView, id);
      if (separatorConfirm == null) {
        break missingId;
      }

      id = R.id.share_and_assign_label;
      TextView shareAndAssignLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareAndAssignLabel == null) {
        break missingId;
      }

      id = R.id.share_spinner;
      Spinner shareSpinner = ViewBindings.findChildViewById(rootView, id);
      if (shareSpinner == null) {
        break missingId;
      }

      id = R.id.terms_conditions;
      TextView termsConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsConditions == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view was inflated from a layout whose root is
      // not a LinearLayout.
      return new ConfirmPurchaseFragmentBinding((LinearLayout) rootView,
          automaticallyRenewContainer, confirmPurchaseAutomaticallyRenewTextView,
          confirmPurchaseMarketingMessage, confirmPurchaseRecurringCheckBox, description,
          offerDetail, planGiftFragment, planShareFragment, separatorConfirm, shareAndAssignLabel,
          shareSpinner, termsConditions);
    }
    // getResourceName turns the numeric ID into its full "package:id/entry" name for the message;
    // an ID unknown to these resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException naming the ID, so a layout that lacks a
    // required view fails when bind is called, not later at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
