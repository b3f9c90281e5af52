/*
 * Typed access to item_zhuishu_book_library3, a layout made of a single TextView.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.legado.app.R;

/**
 * View binding for item_zhuishu_book_library3. The root TextView is tv_name itself.
 */
public final class ItemZhuishuBookLibrary3Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvName;

  private ItemZhuishuBookLibrary3Binding(@NonNull TextView rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZhuishuBookLibrary3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZhuishuBookLibrary3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; the root is added to it below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_zhuishu_book_library3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZhuishuBookLibrary3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    TextView tvName = (TextView) rootView;
    // No child lookup happens, so this cannot fail on a missing id; only a root that is not a
    // TextView fails, with ClassCastException.
    return new ItemZhuishuBookLibrary3Binding((TextView) rootView, tvName);
  }
}
