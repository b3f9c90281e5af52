/*
 * Binds the fragment_child_rank_list layout, with a LinearLayout root, to a text view and a
 * ViewPager found by id. The inflate overloads produce the root view and then call bind, which
 * finds each required child in a fixed order and throws a NullPointerException naming the first
 * one that is missing.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import io.legado.app.R;

public final class FragmentChildRankListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textViewSource;

  @NonNull
  public final ViewPager viewPager;

  private FragmentChildRankListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView textViewSource, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.textViewSource = textViewSource;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the returned view is the layout root and not the
    // parent; attaching is done separately and only if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_child_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildRankListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // textViewSource is checked before view_pager; if both are missing, only textViewSource is
    // named in the exception, because the first break ends the search.
    missingId: {
      id = R.id.textViewSource;
      AppCompatTextView textViewSource = ViewBindings.findChildViewById(rootView, id);
      if (textViewSource == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached when both lookups found views; the root is cast to LinearLayout to match the
      // field type.
      return new FragmentChildRankListBinding((LinearLayout) rootView, textViewSource, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
