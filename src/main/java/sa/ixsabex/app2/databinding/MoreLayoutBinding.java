/*
 * Holds typed references to the views of the more_layout resource, whose root is a
 * SwipeRefreshLayout. Callers either inflate the layout through one of the two inflate methods or
 * wrap an existing view with bind. Both paths end in bind, which looks up each required child by
 * id and fails fast with a NullPointerException naming the first id it cannot find. Once built,
 * the object only stores the found views in final fields. It reflects the view tree as it was at
 * bind time and does no further lookups.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.account.AccountCurrentBalanceView;

import sa.ixsabex.app2.R;

/**
 * Instances come only from bind, since the constructor is private, and every public field is
 * assigned once and never changed afterwards.
 */
public final class MoreLayoutBinding implements ViewBinding {
  /**
   * The layout's top view, cast in bind; getRoot returns it, and it is the same object as
   * swiperefresh.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final ImageView advancedIcon;

  @NonNull
  public final ImageView billingHistoryIcon;

  @NonNull
  public final ImageView billingPayGoHistoryIcon;

  @NonNull
  public final LinearLayout billingPayGoHistoryWrapper;

  @NonNull
  public final CardView cardviewDeveloperOptions;

  @NonNull
  public final CardView cardviewDevice;

  @NonNull
  public final CardView cardviewRegister;

  @NonNull
  public final CardView cardviewSignIn;

  @NonNull
  public final CardView cardviewSignOut;

  @NonNull
  public final RelativeLayout chatSupport;

  @NonNull
  public final ImageView chatSupportIcon;

  @NonNull
  public final ImageView controlledPurchaseSettingsIcon;

  @NonNull
  public final ImageView controlledPurchaseSettingsListDivider;

  @NonNull
  public final TextView controlledPurchaseStatus;

  /**
   * Found through R.id.current_balance_layout, so the field name does not match the resource id
   * spelling; renaming the id in the layout means the constant used in bind must change with it.
   */
  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  @NonNull
  public final ImageView developerOptionsIcon;

  @NonNull
  public final ImageView faqIcon;

  @NonNull
  public final ImageView gettingStartedTutorialIcon;

  @NonNull
  public final TextView historyTextView;

  @NonNull
  public final ImageView languageSettingsIcon;

  @NonNull
  public final ImageView languageSettingsListDivider;

  @NonNull
  public final RelativeLayout languageSettingsListItem;

  @NonNull
  public final ImageView lostSimIcon;

  @NonNull
  public final RelativeLayout moreControlledPurchaseSettings;

  @NonNull
  public final RelativeLayout moreRegister;

  @NonNull
  public final RelativeLayout moreSignIn;

  @NonNull
  public final RelativeLayout moreSignOut;

  @NonNull
  public final ImageView myFavsIcon;

  @NonNull
  public final ImageView notificationSettingsIcon;

  /**
   * Looked up with R.id.notifications_badge, a snake_case id, unlike most neighbouring lookups,
   * which use camelCase ids matching their field names.
   */
  @NonNull
  public final TextView notificationsBadge;

  @NonNull
  public final ImageView notificationsIcon;

  @NonNull
  public final ImageView notificationsNotification;

  @NonNull
  public final ImageView paymentMethodsIcon;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final ImageView profileReferralCode;

  @NonNull
  public final ImageView raiseComplaintIcon;

  @NonNull
  public final TextView registerText;

  @NonNull
  public final ImageView shopIcon;

  @NonNull
  public final TextView signinText;

  @NonNull
  public final TextView signoutText;

  @NonNull
  public final ImageView supportIcon;

  /**
   * Not filled by a child search: bind sets it by casting the root, so this field and getRoot()
   * return the same SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final ImageView topUpIcon;

  @NonNull
  public final ImageView vatIcon;

  private MoreLayoutBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ImageView aboutIcon,
      @NonNull ImageView advancedIcon, @NonNull ImageView billingHistoryIcon,
      @NonNull ImageView billingPayGoHistoryIcon, @NonNull LinearLayout billingPayGoHistoryWrapper,
      @NonNull CardView cardviewDeveloperOptions, @NonNull CardView cardviewDevice,
      @NonNull CardView cardviewRegister, @NonNull CardView cardviewSignIn,
      @NonNull CardView cardviewSignOut, @NonNull RelativeLayout chatSupport,
      @NonNull ImageView chatSupportIcon, @NonNull ImageView controlledPurchaseSettingsIcon,
      @NonNull ImageView controlledPurchaseSettingsListDivider,
      @NonNull TextView controlledPurchaseStatus,
      @NonNull AccountCurrentBalanceView currentBalanceLayout,
      @NonNull ImageView developerOptionsIcon, @NonNull ImageView faqIcon,
      @NonNull ImageView gettingStartedTutorialIcon, @NonNull TextView historyTextView,
      @NonNull ImageView languageSettingsIcon, @NonNull ImageView languageSettingsListDivider,
      @NonNull RelativeLayout languageSettingsListItem, @NonNull ImageView lostSimIcon,
      @NonNull RelativeLayout moreControlledPurchaseSettings,
      @NonNull RelativeLayout moreRegister, @NonNull RelativeLayout moreSignIn,
      @NonNull RelativeLayout moreSignOut, @NonNull ImageView myFavsIcon,
      @NonNull ImageView notificationSettingsIcon, @NonNull TextView notificationsBadge,
      @NonNull ImageView notificationsIcon, @NonNull ImageView notificationsNotification,
      @NonNull ImageView paymentMethodsIcon, @NonNull ImageView profileIcon,
      @NonNull ImageView profileReferralCode, @NonNull ImageView raiseComplaintIcon,
      @NonNull TextView registerText, @NonNull ImageView shopIcon, @NonNull TextView signinText,
      @NonNull TextView signoutText, @NonNull ImageView supportIcon,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull ImageView topUpIcon,
      @NonNull ImageView vatIcon) {
    this.rootView = rootView;
    this.aboutIcon = aboutIcon;
    this.advancedIcon = advancedIcon;
    this.billingHistoryIcon = billingHistoryIcon;
    this.billingPayGoHistoryIcon = billingPayGoHistoryIcon;
    this.billingPayGoHistoryWrapper = billingPayGoHistoryWrapper;
    this.cardviewDeveloperOptions = cardviewDeveloperOptions;
    this.cardviewDevice = cardviewDevice;
    this.cardviewRegister = cardviewRegister;
    this.cardviewSignIn = cardviewSignIn;
    this.cardviewSignOut = cardviewSignOut;
    this.chatSupport = chatSupport;
    this.chatSupportIcon = chatSupportIcon;
    this.controlledPurchaseSettingsIcon = controlledPurchaseSettingsIcon;
    this.controlledPurchaseSettingsListDivider = controlledPurchaseSettingsListDivider;
    this.controlledPurchaseStatus = controlledPurchaseStatus;
    this.currentBalanceLayout = currentBalanceLayout;
    this.developerOptionsIcon = developerOptionsIcon;
    this.faqIcon = faqIcon;
    this.gettingStartedTutorialIcon = gettingStartedTutorialIcon;
    this.historyTextView = historyTextView;
    this.languageSettingsIcon = languageSettingsIcon;
    this.languageSettingsListDivider = languageSettingsListDivider;
    this.languageSettingsListItem = languageSettingsListItem;
    this.lostSimIcon = lostSimIcon;
    this.moreControlledPurchaseSettings = moreControlledPurchaseSettings;
    this.moreRegister = moreRegister;
    this.moreSignIn = moreSignIn;
    this.moreSignOut = moreSignOut;
    this.myFavsIcon = myFavsIcon;
    this.notificationSettingsIcon = notificationSettingsIcon;
    this.notificationsBadge = notificationsBadge;
    this.notificationsIcon = notificationsIcon;
    this.notificationsNotification = notificationsNotification;
    this.paymentMethodsIcon = paymentMethodsIcon;
    this.profileIcon = profileIcon;
    this.profileReferralCode = profileReferralCode;
    this.raiseComplaintIcon = raiseComplaintIcon;
    this.registerText = registerText;
    this.shopIcon = shopIcon;
    this.signinText = signinText;
    this.signoutText = signoutText;
    this.supportIcon = supportIcon;
    this.swiperefresh = swiperefresh;
    this.topUpIcon = topUpIcon;
    this.vatIcon = vatIcon;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the SwipeRefreshLayout without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root element's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards. With true,
    // LayoutInflater would return the parent instead of the inflated view, and bind needs the
    // inflated view itself to cast it and search its children.
    View root = inflater.inflate(R.layout.more_layout, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a layout with a missing id throws only once its root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Works on a view obtained elsewhere as well as on a freshly inflated one. rootView must be a
   * SwipeRefreshLayout whose descendants include every id searched below; otherwise a
   * ClassCastException or a NullPointerException results.
   */
  @NonNull
  public static MoreLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id in the shared variable before searching, so breaking out of this
    // labeled block leaves id holding exactly the lookup that failed. For example, if aboutIcon
    // and advancedIcon are found but billingHistoryIcon is not, id is R.id.billingHistoryIcon when
    // control reaches the error code after the block.
    missingId: {
      // Lookups run in field order and stop at the first absence, so only the first missing view
      // is reported even when several are absent.
      id = R.id.aboutIcon;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view with the right id but a different class fails here with ClassCastException rather
      // than at the null check.
      ImageView aboutIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcon == null) {
        break missingId;
      }

      id = R.id.advancedIcon;
      ImageView advancedIcon = ViewBindings.findChildViewById(rootView, id);
      if (advancedIcon == null) {
        break missingId;
      }

      id = R.id.billingHistoryIcon;
      ImageView billingHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (billingHistoryIcon == null) {
        break missingId;
      }

      id = R.id.billingPayGoHistoryIcon;
      ImageView billingPayGoHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (billingPayGoHistoryIcon == null) {
        break missingId;
      }

      id = R.id.billingPayGoHistoryWrapper;
      LinearLayout billingPayGoHistoryWrapper = ViewBindings.findChildViewById(rootView, id);
      if (billingPayGoHistoryWrapper == null) {
        break missingId;
      }

      id = R.id.cardviewDeveloperOptions;
      CardView cardviewDeveloperOptions = ViewBindings.findChildViewById(rootView, id);
      if (cardviewDeveloperOptions == null) {
        break missingId;
      }

      id = R.id.cardviewDevice;
      CardView cardviewDevice = ViewBindings.findChildViewById(rootView, id);
      if (cardviewDevice == null) {
        break missingId;
      }

      id = R.id.cardviewRegister;
      CardView cardviewRegister = ViewBindings.findChildViewById(rootView, id);
      if (cardviewRegister == null) {
        break missingId;
      }

      id = R.id.cardviewSignIn;
      CardView cardviewSignIn = ViewBindings.findChildViewById(rootView, id);
      if (cardviewSignIn == null) {
        break missingId;
      }

      id = R.id.cardviewSignOut;
      CardView cardviewSignOut = ViewBindings.findChildViewById(rootView, id);
      if (cardviewSignOut == null) {
        break missingId;
      }

      id = R.id.chatSupport;
      RelativeLayout chatSupport = ViewBindings.findChildViewById(rootView, id);
      if (chatSupport == null) {
        break missingId;
      }

      id = R.id.chatSupportIcon;
      ImageView chatSupportIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatSupportIcon == null) {
        break missingId;
      }

      id = R.id.controlledPurchaseSettingsIcon;
      ImageView controlledPurchaseSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (controlledPurchaseSettingsIcon == null) {
        break missingId;
      }

      id = R.id.controlledPurchaseSettingsListDivider;
      ImageView controlledPurchaseSettingsListDivider = ViewBindings.findChildViewById(rootView, id);
      if (controlledPurchaseSettingsListDivider == null) {
        break missingId;
      }

      id = R.id.controlledPurchaseStatus;
      TextView controlledPurchaseStatus = ViewBindings.findChildViewById(rootView, id);
      if (controlledPurchaseStatus == null) {
        break missingId;
      }

      id = R.id.current_balance_layout;
      AccountCurrentBalanceView currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
        break missingId;
      }

      id = R.id.developerOptionsIcon;
      ImageView developerOptionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (developerOptionsIcon == null) {
        break missingId;
      }

      id = R.id.faqIcon;
      ImageView faqIcon = ViewBindings.findChildViewById(rootView, id);
      if (faqIcon == null) {
        break missingId;
      }

      id = R.id.gettingStartedTutorialIcon;
      ImageView gettingStartedTutorialIcon = ViewBindings.findChildViewById(rootView, id);
      if (gettingStartedTutorialIcon == null) {
        break missingId;
      }

      id = R.id.historyTextView;
      TextView historyTextView = ViewBindings.findChildViewById(rootView, id);
      if (historyTextView == null) {
        break missingId;
      }

      id = R.id.languageSettingsIcon;
      ImageView languageSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (languageSettingsIcon == null) {
        break missingId;
      }

      id = R.id.languageSettingsListDivider;
      ImageView languageSettingsListDivider = ViewBindings.findChildViewById(rootView, id);
      if (languageSettingsListDivider == null) {
        break missingId;
      }

      id = R.id.languageSettingsListItem;
      RelativeLayout languageSettingsListItem = ViewBindings.findChildViewById(rootView, id);
      if (languageSettingsListItem == null) {
        break missingId;
      }

      id = R.id.lostSimIcon;
      ImageView lostSimIcon = ViewBindings.findChildViewById(rootView, id);
      if (lostSimIcon == null) {
        break missingId;
      }

      id = R.id.moreControlledPurchaseSettings;
      RelativeLayout moreControlledPurchaseSettings = ViewBindings.findChildViewById(rootView, id);
      if (moreControlledPurchaseSettings == null) {
        break missingId;
      }

      id = R.id.moreRegister;
      RelativeLayout moreRegister = ViewBindings.findChildViewById(rootView, id);
      if (moreRegister == null) {
        break missingId;
      }

      id = R.id.moreSignIn;
      RelativeLayout moreSignIn = ViewBindings.findChildViewById(rootView, id);
      if (moreSignIn == null) {
        break missingId;
      }

      id = R.id.moreSignOut;
      RelativeLayout moreSignOut = ViewBindings.findChildViewById(rootView, id);
      if (moreSignOut == null) {
        break missingId;
      }

      id = R.id.myFavsIcon;
      ImageView myFavsIcon = ViewBindings.findChildViewById(rootView, id);
      if (myFavsIcon == null) {
        break missingId;
      }

      id = R.id.notificationSettingsIcon;
      ImageView notificationSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsIcon == null) {
        break missingId;
      }

      id = R.id.notifications_badge;
      TextView notificationsBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBadge == null) {
        break missingId;
      }

      id = R.id.notificationsIcon;
      ImageView notificationsIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationsIcon == null) {
        break missingId;
      }

      id = R.id.notificationsNotification;
      ImageView notificationsNotification = ViewBindings.findChildViewById(rootView, id);
      if (notificationsNotification == null) {
        break missingId;
      }

      id = R.id.paymentMethodsIcon;
      ImageView paymentMethodsIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsIcon == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profileReferralCode;
      ImageView profileReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (profileReferralCode == null) {
        break missingId;
      }

      id = R.id.raiseComplaintIcon;
      ImageView raiseComplaintIcon = ViewBindings.findChildViewById(rootView, id);
      if (raiseComplaintIcon == null) {
        break missingId;
      }

      id = R.id.registerText;
      TextView registerText = ViewBindings.findChildViewById(rootView, id);
      if (registerText == null) {
        break missingId;
      }

      id = R.id.shopIcon;
      ImageView shopIcon = ViewBindings.findChildViewById(rootView, id);
      if (shopIcon == null) {
        break missingId;
      }

      id = R.id.signinText;
      TextView signinText = ViewBindings.findChildViewById(rootView, id);
      if (signinText == null) {
        break missingId;
      }

      id = R.id.signoutText;
      TextView signoutText = ViewBindings.findChildViewById(rootView, id);
      if (signoutText == null) {
        break missingId;
      }

      id = R.id.supportIcon;
      ImageView supportIcon = ViewBindings.findChildViewById(rootView, id);
      if (supportIcon == null) {
        break missingId;
      }

      // The root supplies this field directly, so no id is recorded for it. If rootView is not a
      // SwipeRefreshLayout, this cast throws ClassCastException before topUpIcon and vatIcon are
      // checked.
      SwipeRefreshLayout swiperefresh = (SwipeRefreshLayout) rootView;

      id = R.id.topUpIcon;
      ImageView topUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (topUpIcon == null) {
        break missingId;
      }

      id = R.id.vatIcon;
      ImageView vatIcon = ViewBindings.findChildViewById(rootView, id);
      if (vatIcon == null) {
        break missingId;
      }

      // Reached only when all 44 child lookups returned non-null. The root is cast again for the
      // rootView argument and passed a second time as swiperefresh.
      return new MoreLayoutBinding((SwipeRefreshLayout) rootView, aboutIcon, advancedIcon,
          billingHistoryIcon, billingPayGoHistoryIcon, billingPayGoHistoryWrapper,
          cardviewDeveloperOptions, cardviewDevice, cardviewRegister, cardviewSignIn,
          cardviewSignOut, chatSupport, chatSupportIcon, controlledPurchaseSettingsIcon,
          controlledPurchaseSettingsListDivider, controlledPurchaseStatus, currentBalanceLayout,
          developerOptionsIcon, faqIcon, gettingStartedTutorialIcon, historyTextView,
          languageSettingsIcon, languageSettingsListDivider, languageSettingsListItem, lostSimIcon,
          moreControlledPurchaseSettings, moreRegister, moreSignIn, moreSignOut, myFavsIcon,
          notificationSettingsIcon, notificationsBadge, notificationsIcon,
          notificationsNotification, paymentMethodsIcon, profileIcon, profileReferralCode,
          raiseComplaintIcon, registerText, shopIcon, signinText, signoutText, supportIcon,
          swiperefresh, topUpIcon, vatIcon);
    }
    // Turns the numeric id left by the failed step into its resource name for the message.
    // getResourceName throws Resources.NotFoundException if that id has no entry in the view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller sees which layout element is absent at bind time, instead of a later null
    // dereference wherever the field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
