/*
 * Gives typed access to item_subcategory_item's five child views. inflate builds the view tree and
 * calls bind, which looks up each required child in turn and fails fast, naming the missing view's
 * resource.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;
import io.legado.app.ui.widget.LabelsBar;

/**
 * View binding for item_subcategory_item: a LinearLayout root with iv_cover, ll_kind,
 * tv_introduce, tv_lasted and tv_name.
 */
public final class ItemSubcategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LabelsBar llKind;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvLasted;

  @NonNull
  public final TextView tvName;

  private ItemSubcategoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
      @NonNull LabelsBar llKind, @NonNull TextView tvIntroduce, @NonNull TextView tvLasted,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.llKind = llKind;
    this.tvIntroduce = tvIntroduce;
    this.tvLasted = tvLasted;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubcategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubcategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; the view is attached explicitly when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_subcategory_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubcategoryItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view not found
    // and skips the constructor.
    missingId: {
      id = R.id.iv_cover;
      // findChildViewById returns null when no view with that id is found.
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_kind;
      // The assignment casts to LabelsBar, so a different view class under ll_kind fails with
      // ClassCastException.
      LabelsBar llKind = ViewBindings.findChildViewById(rootView, id);
      if (llKind == null) {
        break missingId;
      }

      id = R.id.tv_introduce;
      TextView tvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.tv_lasted;
      TextView tvLasted = ViewBindings.findChildViewById(rootView, id);
      if (tvLasted == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root itself must be a LinearLayout for
      // this cast.
      return new ItemSubcategoryItemBinding((LinearLayout) rootView, ivCover, llKind, tvIntroduce,
          tvLasted, tvName);
    }
    // getResourceName gives the full "package:id/name" form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
