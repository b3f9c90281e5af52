/*
 * Binds the activity_zhuishusubcategorylist layout, whose root is a LinearLayout, to typed fields
 * for a TitleBar and a RelativeLayout found by id. Both inflate overloads inflate without
 * attaching, add the root to the parent only when asked, and then pass it to bind. bind looks up
 * each required child in turn and throws if one is missing.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;
import io.legado.app.ui.widget.TitleBar;

public final class ActivityZhuishusubcategorylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RelativeLayout yourFragmentContainer;

  private ActivityZhuishusubcategorylistBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBar titleBar, @NonNull RelativeLayout yourFragmentContainer) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.yourFragmentContainer = yourFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZhuishusubcategorylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZhuishusubcategorylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false means the result is the layout's own root, which bind expects;
    // the root is added to the parent by hand below. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_zhuishusubcategorylist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZhuishusubcategorylistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id still holds the
    // view that was missing. For example, if title_bar is found but your_fragment_container is
    // not, the message names your_fragment_container.
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.your_fragment_container;
      RelativeLayout yourFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (yourFragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityZhuishusubcategorylistBinding((LinearLayout) rootView, titleBar,
          yourFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
