/*
 * Binds the fragment_zhui_shu_book_library_child layout, with a LinearLayout root, to a
 * RecyclerView and a text view found by id. Inflating always yields the unattached layout root,
 * which is attached only on request and then passed to bind. bind checks each required child in
 * order and throws for the first one missing.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

public final class FragmentZhuiShuBookLibraryChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCategoryMale;

  @NonNull
  public final AppCompatTextView textViewSource;

  private FragmentZhuiShuBookLibraryChildBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCategoryMale, @NonNull AppCompatTextView textViewSource) {
    this.rootView = rootView;
    this.rvCategoryMale = rvCategoryMale;
    this.textViewSource = textViewSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZhuiShuBookLibraryChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZhuiShuBookLibraryChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the layout's root; a true attachToParent with a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_zhui_shu_book_library_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZhuiShuBookLibraryChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // rvCategoryMale is looked up before textViewSource; if both are missing, the exception names
    // rvCategoryMale, since the search stops at the first break.
    missingId: {
      id = R.id.rvCategoryMale;
      RecyclerView rvCategoryMale = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryMale == null) {
        break missingId;
      }

      id = R.id.textViewSource;
      AppCompatTextView textViewSource = ViewBindings.findChildViewById(rootView, id);
      if (textViewSource == null) {
        break missingId;
      }

      // The constructor is private, so this is the only way an instance is made, and only after
      // both children have been found.
      return new FragmentZhuiShuBookLibraryChildBinding((LinearLayout) rootView, rvCategoryMale,
          textViewSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
