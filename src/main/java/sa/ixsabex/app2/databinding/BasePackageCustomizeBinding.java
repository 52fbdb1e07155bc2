/*
 * Binds the base_package_customize layout and exposes twelve views. They are carousels with left
 * and right arrows for voice and messaging, their row containers, three FrameLayout containers and
 * a renew text. The root is kept as a plain View with no cast, so bind puts no type requirement on
 * it. inflate builds the tree and hands it to bind, which resolves all twelve ids in field name
 * order and throws on the first one absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.util.FlatCarrousel;

import sa.ixsabex.app2.R;

public final class BasePackageCustomizeBinding implements ViewBinding {
  /**
   * Typed View rather than a layout class, so getRoot returns View and callers that need a
   * ViewGroup must cast it themselves.
   */
  @NonNull
  private final View rootView;

  /**
   * This binding only locates the container and puts nothing in it; anything shown inside is
   * placed by other code.
   */
  @NonNull
  public final FrameLayout internetRestrictionFragmentContainer;

  @NonNull
  public final ImageView leftArrowMessaging;

  @NonNull
  public final ImageView leftArrowVoice;

  @NonNull
  public final RelativeLayout messagingCarouselRow;

  @NonNull
  public final FlatCarrousel messagingCarrousel;

  @NonNull
  public final FrameLayout messagingRestrictionFragmentContainer;

  @NonNull
  public final ImageView rightArrowMessaging;

  @NonNull
  public final ImageView rightArrowVoice;

  @NonNull
  public final TextView textviewPlansRenew;

  /**
   * Plain View while the messaging row is a RelativeLayout, so this binding does not constrain the
   * concrete type of the voice row.
   */
  @NonNull
  public final View voiceCarouselRow;

  @NonNull
  public final FlatCarrousel voiceCarrousel;

  @NonNull
  public final FrameLayout voiceRestrictionFragmentContainer;

  private BasePackageCustomizeBinding(@NonNull View rootView,
      @NonNull FrameLayout internetRestrictionFragmentContainer,
      @NonNull ImageView leftArrowMessaging, @NonNull ImageView leftArrowVoice,
      @NonNull RelativeLayout messagingCarouselRow, @NonNull FlatCarrousel messagingCarrousel,
      @NonNull FrameLayout messagingRestrictionFragmentContainer,
      @NonNull ImageView rightArrowMessaging, @NonNull ImageView rightArrowVoice,
      @NonNull TextView textviewPlansRenew, @NonNull View voiceCarouselRow,
      @NonNull FlatCarrousel voiceCarrousel, @NonNull FrameLayout voiceRestrictionFragmentContainer) {
    this.rootView = rootView;
    this.internetRestrictionFragmentContainer = internetRestrictionFragmentContainer;
    this.leftArrowMessaging = leftArrowMessaging;
    this.leftArrowVoice = leftArrowVoice;
    this.messagingCarouselRow = messagingCarouselRow;
    this.messagingCarrousel = messagingCarrousel;
    this.messagingRestrictionFragmentContainer = messagingRestrictionFragmentContainer;
    this.rightArrowMessaging = rightArrowMessaging;
    this.rightArrowVoice = rightArrowVoice;
    this.textviewPlansRenew = textviewPlansRenew;
    this.voiceCarouselRow = voiceCarouselRow;
    this.voiceCarrousel = voiceCarrousel;
    this.voiceRestrictionFragmentContainer = voiceRestrictionFragmentContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePackageCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePackageCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout parameters during inflation.
    View root = inflater.inflate(R.layout.base_package_customize, parent, false);
    // Attaching is done by hand, so a true attachToParent requires a non-null parent or addView
    // fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePackageCustomizeBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup; if messaging_carrousel is absent, the four earlier
    // lookups pass, id becomes R.id.messaging_carrousel, and the message ends in
    // id/messaging_carrousel.
    missingId: {
      id = R.id.internet_restriction_fragment_container;
      FrameLayout internetRestrictionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (internetRestrictionFragmentContainer == null) {
        break missingId;
      }

      id = R.id.left_arrow_messaging;
      ImageView leftArrowMessaging = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowMessaging == null) {
        break missingId;
      }

      id = R.id.left_arrow_voice;
      ImageView leftArrowVoice = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowVoice == null) {
        break missingId;
      }

      id = R.id.messaging_carousel_row;
      RelativeLayout messagingCarouselRow = ViewBindings.findChildViewById(rootView, id);
      if (messagingCarouselRow == null) {
        break missingId;
      }

      id = R.id.messaging_carrousel;
      FlatCarrousel messagingCarrousel = ViewBindings.findChildViewById(rootView, id);
      if (messagingCarrousel == null) {
        break missingId;
      }

      id = R.id.messaging_restriction_fragment_container;
      FrameLayout messagingRestrictionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagingRestrictionFragmentContainer == null) {
        break missingId;
      }

      id = R.id.right_arrow_messaging;
      ImageView rightArrowMessaging = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowMessaging == null) {
        break missingId;
      }

      id = R.id.right_arrow_voice;
      ImageView rightArrowVoice = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowVoice == null) {
        break missingId;
      }

      id = R.id.textview_plans_renew;
      TextView textviewPlansRenew = ViewBindings.findChildViewById(rootView, id);
      if (textviewPlansRenew == null) {
        break missingId;
      }

      id = R.id.voice_carousel_row;
      View voiceCarouselRow = ViewBindings.findChildViewById(rootView, id);
      if (voiceCarouselRow == null) {
        break missingId;
      }

      id = R.id.voice_carrousel;
      FlatCarrousel voiceCarrousel = ViewBindings.findChildViewById(rootView, id);
      if (voiceCarrousel == null) {
        break missingId;
      }

      id = R.id.voice_restriction_fragment_container;
      FrameLayout voiceRestrictionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceRestrictionFragmentContainer == null) {
        break missingId;
      }

      // rootView is passed without a cast, so unlike a typed root no ClassCastException can arise
      // at this point.
      return new BasePackageCustomizeBinding(rootView, internetRestrictionFragmentContainer,
          leftArrowMessaging, leftArrowVoice, messagingCarouselRow, messagingCarrousel,
          messagingRestrictionFragmentContainer, rightArrowMessaging, rightArrowVoice,
          textviewPlansRenew, voiceCarouselRow, voiceCarrousel, voiceRestrictionFragmentContainer);
    }
    // getResourceName converts the numeric id into a name of the form package:id/entry, which
    // makes the message point at the layout element to add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
