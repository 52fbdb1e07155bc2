/*
 * Wraps the catalog_flat_row layout so callers reach its eight child views, two of them included
 * sub-layouts, through typed fields instead of repeated id lookups. Callers either call inflate,
 * which builds the tree and passes it to bind, or call bind on a tree they already hold. bind
 * finds each required view by id and wraps both includes in their own bindings before calling the
 * private constructor. A missing view ends binding with a NullPointerException naming the first
 * absent id, so every field is set once an instance exists.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.DeepLinkTextView;
import com.brametor.android.core.ui.views.PromoSliderView;

import sa.ixsabex.app2.R;

public final class CatalogFlatRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding for an included sub-layout rather than a plain view. Its own bind has already
   * checked that sub-layout's required children, and its root is the view found under
   * multiple_restriction.
   */
  @NonNull
  public final RestrictionMultipleRestrictionWhyFragmentBinding multipleRestriction;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final FrameLayout restrictionSection;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final TextView seeAll;

  @NonNull
  public final RestrictionSingleRestrictionFragmentBinding singleRestriction;

  @NonNull
  public final PromoSliderView subCatPromoView;

  @NonNull
  public final DeepLinkTextView subcategoryDescription;

  private CatalogFlatRowBinding(@NonNull LinearLayout rootView,
      @NonNull RestrictionMultipleRestrictionWhyFragmentBinding multipleRestriction,
      @NonNull RecyclerView recyclerViewList, @NonNull FrameLayout restrictionSection,
      @NonNull TextView sectionTitle, @NonNull TextView seeAll,
      @NonNull RestrictionSingleRestrictionFragmentBinding singleRestriction,
      @NonNull PromoSliderView subCatPromoView, @NonNull DeepLinkTextView subcategoryDescription) {
    this.rootView = rootView;
    this.multipleRestriction = multipleRestriction;
    this.recyclerViewList = recyclerViewList;
    this.restrictionSection = restrictionSection;
    this.sectionTitle = sectionTitle;
    this.seeAll = seeAll;
    this.singleRestriction = singleRestriction;
    this.subCatPromoView = subCatPromoView;
    this.subcategoryDescription = subcategoryDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogFlatRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container, and the caller
    // must attach it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogFlatRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params from
    // it while attachment is left to the next step. Passing attachToParent true with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.catalog_flat_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogFlatRowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one error path. Each lookup assigns id
    // just before it runs, so the error names the first missing view in lookup order. For example,
    // if see_all and sub_cat_promoView are both absent, the message names see_all.
    missingId: {
      id = R.id.multiple_restriction;
      View multipleRestriction = ViewBindings.findChildViewById(rootView, id);
      if (multipleRestriction == null) {
        break missingId;
      }
      // Binding the include as soon as it is found means a missing child inside it throws from the
      // nested bind before any later id here is checked.
      RestrictionMultipleRestrictionWhyFragmentBinding binding_multipleRestriction = RestrictionMultipleRestrictionWhyFragmentBinding.bind(multipleRestriction);

      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      id = R.id.restriction_section;
      FrameLayout restrictionSection = ViewBindings.findChildViewById(rootView, id);
      if (restrictionSection == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.see_all;
      TextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      id = R.id.single_restriction;
      View singleRestriction = ViewBindings.findChildViewById(rootView, id);
      if (singleRestriction == null) {
        break missingId;
      }
      RestrictionSingleRestrictionFragmentBinding binding_singleRestriction = RestrictionSingleRestrictionFragmentBinding.bind(singleRestriction);

      id = R.id.sub_cat_promoView;
      PromoSliderView subCatPromoView = ViewBindings.findChildViewById(rootView, id);
      if (subCatPromoView == null) {
        break missingId;
      }

      id = R.id.subcategory_description;
      DeepLinkTextView subcategoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryDescription == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new CatalogFlatRowBinding((LinearLayout) rootView, binding_multipleRestriction,
          recyclerViewList, restrictionSection, sectionTitle, seeAll, binding_singleRestriction,
          subCatPromoView, subcategoryDescription);
    }
    // getResourceName turns the numeric id into its package:type/entry form, such as
    // sa.ixsabex.app2:id/see_all, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
