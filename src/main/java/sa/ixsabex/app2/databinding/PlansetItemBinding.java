/*
 * Binds the planset_item layout, exposing its LinearLayout root, ten descendant views found by id,
 * and layMain, which is the root itself. inflate creates the tree and passes it to bind. bind
 * looks up the ten ids in order, takes layMain straight from the root, and throws naming the first
 * id it cannot find, so a returned binding never holds a null view.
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

public final class PlansetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final LinearLayout individualPlanContainer;

  @NonNull
  public final RelativeLayout layHeader;

  /**
   * Refers to the same view as rootView; bind fills it with the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout layMain;

  @NonNull
  public final LinearLayout layoutPrice;

  @NonNull
  public final LinearLayout status;

  @NonNull
  public final TextView textDes;

  @NonNull
  public final TextView textLines;

  @NonNull
  public final TextView textOriginalPrice;

  @NonNull
  public final TextView textPrice;

  private PlansetItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView indicator, @NonNull LinearLayout individualPlanContainer,
      @NonNull RelativeLayout layHeader, @NonNull LinearLayout layMain,
      @NonNull LinearLayout layoutPrice, @NonNull LinearLayout status, @NonNull TextView textDes,
      @NonNull TextView textLines, @NonNull TextView textOriginalPrice,
      @NonNull TextView textPrice) {
    this.rootView = rootView;
    this.date = date;
    this.indicator = indicator;
    this.individualPlanContainer = individualPlanContainer;
    this.layHeader = layHeader;
    this.layMain = layMain;
    this.layoutPrice = layoutPrice;
    this.status = status;
    this.textDes = textDes;
    this.textLines = textLines;
    this.textOriginalPrice = textOriginalPrice;
    this.textPrice = textPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlansetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlansetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the item's own root, which bind must
    // receive. A true attachToParent then adds it with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.planset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlansetItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.individualPlanContainer;
      LinearLayout individualPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (individualPlanContainer == null) {
        break missingId;
      }

      id = R.id.layHeader;
      RelativeLayout layHeader = ViewBindings.findChildViewById(rootView, id);
      if (layHeader == null) {
        break missingId;
      }

      // layMain is taken from the root itself rather than looked up, since findChildViewById only
      // searches the root's descendants, so no layMain check can fail. This cast runs before the
      // later lookups, so a root of another type throws ClassCastException here even when a later
      // view is missing.
      LinearLayout layMain = (LinearLayout) rootView;

      id = R.id.layout_price;
      LinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.status;
      LinearLayout status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.textDes;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.textLines;
      TextView textLines = ViewBindings.findChildViewById(rootView, id);
      if (textLines == null) {
        break missingId;
      }

      id = R.id.textOriginalPrice;
      TextView textOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textOriginalPrice == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      // Every lookup succeeded; the root is passed both as rootView and as layMain, so those two
      // fields refer to one view.
      return new PlansetItemBinding((LinearLayout) rootView, date, indicator,
          individualPlanContainer, layHeader, layMain, layoutPrice, status, textDes, textLines,
          textOriginalPrice, textPrice);
    }
    // id still holds the lookup that broke out of the block, so the message names the first
    // missing view in the order checked above, starting with date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
