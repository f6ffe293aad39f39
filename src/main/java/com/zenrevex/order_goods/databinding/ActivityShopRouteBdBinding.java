/*
 * Binds the views of the activity_shop_route_bd layout to final fields so callers reach them
 * directly. The two inflate overloads build the tree and pass its root to bind, which finds the
 * twelve required children by ID in declaration order and hands them to the private constructor.
 * The first missing ID aborts the lookup with a NullPointerException naming it. The root must be a
 * ConstraintLayout, and getRoot returns that same root.
 */
package com.zenrevex.order_goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevex.order_goods.R;

public final class ActivityShopRouteBdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * lineview and lineview2 are typed as plain View, so any widget class under those IDs passes
   * bind.
   */
  @NonNull
  public final View lineview;

  @NonNull
  public final View lineview2;

  @NonNull
  public final RelativeLayout mapContainer;

  /**
   * A nested ConstraintLayout found by ID under the root, distinct from rootView, which is the
   * tree's top view.
   */
  @NonNull
  public final ConstraintLayout shopView;

  @NonNull
  public final RelativeLayout titleView;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvShopDetail;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVisit;

  @NonNull
  public final TextView tvVisitState;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ActivityShopRouteBdBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull View lineview, @NonNull View lineview2, @NonNull RelativeLayout mapContainer,
      @NonNull ConstraintLayout shopView, @NonNull RelativeLayout titleView,
      @NonNull TextView tvDistance, @NonNull TextView tvShopDetail, @NonNull TextView tvShopName,
      @NonNull TextView tvTitle, @NonNull TextView tvVisit, @NonNull TextView tvVisitState) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lineview = lineview;
    this.lineview2 = lineview2;
    this.mapContainer = mapContainer;
    this.shopView = shopView;
    this.titleView = titleView;
    this.tvDistance = tvDistance;
    this.tvShopDetail = tvShopDetail;
    this.tvShopName = tvShopName;
    this.tvTitle = tvTitle;
    this.tvVisit = tvVisit;
    this.tvVisitState = tvVisitState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopRouteBdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopRouteBdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a given parent only supplies LayoutParams, and the
    // returned view is the layout's own root that bind needs.
    View root = inflater.inflate(R.layout.activity_shop_route_bd, parent, false);
    // A true attachToParent requires a non-null parent, and the view is added before bind can
    // fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopRouteBdBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
    int id;
    // A break out of this block skips the return and reaches the throw with id set to the failed
    // lookup.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lineview;
      View lineview = rootView.findViewById(id);
      if (lineview == null) {
        break missingId;
      }

      id = R.id.lineview2;
      View lineview2 = rootView.findViewById(id);
      if (lineview2 == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      RelativeLayout mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      // Assigning findViewById's result to a ConstraintLayout variable casts it, so a view of
      // another class under this ID fails with ClassCastException rather than the missing-view
      // message.
      id = R.id.shopView;
      ConstraintLayout shopView = rootView.findViewById(id);
      if (shopView == null) {
        break missingId;
      }

      id = R.id.titleView;
      RelativeLayout titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_shop_detail;
      TextView tvShopDetail = rootView.findViewById(id);
      if (tvShopDetail == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = rootView.findViewById(id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_visit;
      TextView tvVisit = rootView.findViewById(id);
      if (tvVisit == null) {
        break missingId;
      }

      id = R.id.tv_visit_state;
      TextView tvVisitState = rootView.findViewById(id);
      if (tvVisitState == null) {
        break missingId;
      }

      // The root cast comes last, after all twelve lookups have succeeded.
      return new ActivityShopRouteBdBinding((ConstraintLayout) rootView, ivBack, lineview,
          lineview2, mapContainer, shopView, titleView, tvDistance, tvShopDetail, tvShopName,
          tvTitle, tvVisit, tvVisitState);
    }
    // Example: if tv_distance is absent, the six lookups before it succeed, id is
    // R.id.tv_distance, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
