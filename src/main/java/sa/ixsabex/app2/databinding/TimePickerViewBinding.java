package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>time_picker_view.xml</code>
 */
public final class TimePickerViewBinding implements ViewBinding {
  /**
   * The layout's root is the TimePicker itself, so there are no child views to bind.
   */
  @NonNull
  private final TimePicker rootView;

  private TimePickerViewBinding(@NonNull TimePicker rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TimePicker getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TimePickerViewBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TimePickerViewBinding}.
   */
  @NonNull
  public static TimePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TimePickerViewBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TimePickerViewBinding}.
   */
  @NonNull
  public static TimePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate detached so the root still gets layout params from parent. Attaching is a separate
    // step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.time_picker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TimePickerViewBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TimePickerViewBinding}.
   */
  @NonNull
  public static TimePickerViewBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would reject null, and casting null succeeds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TimePicker.
    return new TimePickerViewBinding((TimePicker) rootView);
  }
}
