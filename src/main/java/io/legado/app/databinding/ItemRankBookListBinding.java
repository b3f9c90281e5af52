/*
 * Binds the item_rank_book_list layout, whose root is a FrameLayout, to a cover image, two text
 * views and the root itself. The inflate overloads create the root and call bind, which checks the
 * three child views in order and throws for the first one missing.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import io.legado.app.R;

public final class ItemRankBookListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * flContent is not looked up by id: bind sets it to the root view, so flContent and getRoot
   * return the same object.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final TextView tvBookDescribe;

  @NonNull
  public final TextView tvName;

  private ItemRankBookListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContent,
      @NonNull RoundedImageView ivCover, @NonNull TextView tvBookDescribe,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivCover = ivCover;
    this.tvBookDescribe = tvBookDescribe;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned view is the layout root; bind relies on this because it
    // treats that root as flContent.
    View root = inflater.inflate(R.layout.item_rank_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankBookListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    FrameLayout flContent = (FrameLayout) rootView;

    int id;
    // The lookups run iv_cover, then tv_book_describe, then tv_name; if tv_name alone is missing,
    // id holds R.id.tv_name when the break happens, and the message names it.
    missingId: {
      id = R.id.iv_cover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_book_describe;
      TextView tvBookDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvBookDescribe == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as flContent, both cast to FrameLayout.
      return new ItemRankBookListBinding((FrameLayout) rootView, flContent, ivCover, tvBookDescribe,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
