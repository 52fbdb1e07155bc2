/*
 * Binds a layout rooted in a RelativeLayout with a single required RelativeLayout child item.
 * inflate builds the view tree and passes it to bind, which looks the child up and either wraps
 * both views or throws a NullPointerException naming the missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class MoreDeveloperOptionsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout sendLogsToJiraListItem;

  private MoreDeveloperOptionsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout sendLogsToJiraListItem) {
    this.rootView = rootView;
    this.sendLogsToJiraListItem = sendLogsToJiraListItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreDeveloperOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreDeveloperOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new view itself; parent only supplies layout params,
    // and attaching by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.more_developer_options_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreDeveloperOptionsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one lookup, reaching the code after this block can only mean sendLogsToJiraListItem was
    // not found below rootView.
    missingId: {
      id = R.id.sendLogsToJiraListItem;
      RelativeLayout sendLogsToJiraListItem = ViewBindings.findChildViewById(rootView, id);
      if (sendLogsToJiraListItem == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another root type throws ClassCastException here.
      return new MoreDeveloperOptionsLayoutBinding((RelativeLayout) rootView,
          sendLogsToJiraListItem);
    }
    // getResourceName turns the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
