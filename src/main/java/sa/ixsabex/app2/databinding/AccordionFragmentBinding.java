/*
 * Binds the accordion_fragment layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up the single ListView by ID and wraps it with the LinearLayout root
 * in an immutable holder.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class AccordionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listAccordion;

  private AccordionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listAccordion) {
    this.rootView = rootView;
    this.listAccordion = listAccordion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccordionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the tree is inflated on its own, and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccordionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root rather
    // than parent, which bind needs. attachToParent is then applied by hand, so parent must be
    // non-null when it is true.
    View root = inflater.inflate(R.layout.accordion_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccordionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listAccordion;
      ListView listAccordion = ViewBindings.findChildViewById(rootView, id);
      if (listAccordion == null) {
        break missingId;
      }

      return new AccordionFragmentBinding((LinearLayout) rootView, listAccordion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
