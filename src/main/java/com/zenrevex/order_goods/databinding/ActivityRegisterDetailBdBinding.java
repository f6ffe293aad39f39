/*
 * Holds direct references to the views of the activity_register_detail_bd layout so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind, which finds every required child by ID and passes them all to the private constructor;
 * bind can also be called on a tree inflated elsewhere. The instance keeps no state beyond these
 * final references, which all point into the one tree whose root getRoot returns. If any of the
 * twenty-one child views is absent, no binding is created and a NullPointerException names the
 * missing ID.
 */
package com.zenrevex.order_goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevex.order_goods.R;

/**
 * Implements ViewBinding so generic code can ask for the root through getRoot without knowing this
 * layout's concrete type.
 */
public final class ActivityRegisterDetailBdBinding implements ViewBinding {
  /**
   * The tree's top view, reachable only through getRoot; bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout addressView;

  @NonNull
  public final LinearLayout detailView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRefresh;

  /**
   * Typed as plain View, so bind accepts any widget class under this ID and callers get only View
   * methods.
   */
  @NonNull
  public final View lineview;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final LinearLayout registerView;

  @NonNull
  public final RelativeLayout titleView;

  @NonNull
  public final TextView tvAdmit;

  @NonNull
  public final TextView tvCLocation;

  @NonNull
  public final TextView tvCLocationName;

  @NonNull
  public final TextView tvCurrentAddress;

  @NonNull
  public final TextView tvDistanceWarning;

  @NonNull
  public final TextView tvLocationWarning;

  @NonNull
  public final TextView tvMoreInfo;

  @NonNull
  public final TextView tvRLocation;

  @NonNull
  public final TextView tvRLocationName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout warningView;

  /**
   * Private, so every instance comes through bind and therefore holds a non-null reference in
   * every field.
   */
  private ActivityRegisterDetailBdBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout addressView, @NonNull LinearLayout detailView,
      @NonNull ImageView ivBack, @NonNull ImageView ivRefresh, @NonNull View lineview,
      @NonNull RelativeLayout mapContainer, @NonNull LinearLayout registerView,
      @NonNull RelativeLayout titleView, @NonNull TextView tvAdmit, @NonNull TextView tvCLocation,
      @NonNull TextView tvCLocationName, @NonNull TextView tvCurrentAddress,
      @NonNull TextView tvDistanceWarning, @NonNull TextView tvLocationWarning,
      @NonNull TextView tvMoreInfo, @NonNull TextView tvRLocation, @NonNull TextView tvRLocationName,
      @NonNull TextView tvTime, @NonNull TextView tvTimeName, @NonNull TextView tvTitle,
      @NonNull LinearLayout warningView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.detailView = detailView;
    this.ivBack = ivBack;
    this.ivRefresh = ivRefresh;
    this.lineview = lineview;
    this.mapContainer = mapContainer;
    this.registerView = registerView;
    this.titleView = titleView;
    this.tvAdmit = tvAdmit;
    this.tvCLocation = tvCLocation;
    this.tvCLocationName = tvCLocationName;
    this.tvCurrentAddress = tvCurrentAddress;
    this.tvDistanceWarning = tvDistanceWarning;
    this.tvLocationWarning = tvLocationWarning;
    this.tvMoreInfo = tvMoreInfo;
    this.tvRLocation = tvRLocation;
    this.tvRLocationName = tvRLocationName;
    this.tvTime = tvTime;
    this.tvTimeName = tvTimeName;
    this.tvTitle = tvTitle;
    this.warningView = warningView;
  }

  /**
   * Returns the same view that was passed to bind, so attaching it displays every view these
   * fields point to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes get no parent LayoutParams and the
   * caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityRegisterDetailBdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterDetailBdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given: the parent only
    // supplies LayoutParams for the root, and the inflater then returns the layout's own root
    // rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_register_detail_bd, parent, false);
    // A true attachToParent requires a non-null parent; the view is added before bind runs, so a
    // missing-ID failure leaves it already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root or descendants hold all required IDs; lookups run in declaration
   * order, so a tree missing several IDs reports only the first of them.
   */
  @NonNull
  public static ActivityRegisterDetailBdBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
    int id;
    // Each successful lookup falls through to the return inside this block; a break jumps past it
    // to the throw, with id still holding the ID that failed.
    missingId: {
      id = R.id.addressView;
      RelativeLayout addressView = rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.detailView;
      LinearLayout detailView = rootView.findViewById(id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.lineview;
      View lineview = rootView.findViewById(id);
      if (lineview == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      RelativeLayout mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.registerView;
      LinearLayout registerView = rootView.findViewById(id);
      if (registerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      RelativeLayout titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_admit;
      TextView tvAdmit = rootView.findViewById(id);
      if (tvAdmit == null) {
        break missingId;
      }

      id = R.id.tv_c_location;
      TextView tvCLocation = rootView.findViewById(id);
      if (tvCLocation == null) {
        break missingId;
      }

      id = R.id.tv_c_location_name;
      TextView tvCLocationName = rootView.findViewById(id);
      if (tvCLocationName == null) {
        break missingId;
      }

      id = R.id.tv_current_address;
      TextView tvCurrentAddress = rootView.findViewById(id);
      if (tvCurrentAddress == null) {
        break missingId;
      }

      id = R.id.tv_distance_warning;
      TextView tvDistanceWarning = rootView.findViewById(id);
      if (tvDistanceWarning == null) {
        break missingId;
      }

      id = R.id.tv_location_warning;
      TextView tvLocationWarning = rootView.findViewById(id);
      if (tvLocationWarning == null) {
        break missingId;
      }

      id = R.id.tv_more_info;
      TextView tvMoreInfo = rootView.findViewById(id);
      if (tvMoreInfo == null) {
        break missingId;
      }

      id = R.id.tv_r_location;
      TextView tvRLocation = rootView.findViewById(id);
      if (tvRLocation == null) {
        break missingId;
      }

      id = R.id.tv_r_location_name;
      TextView tvRLocationName = rootView.findViewById(id);
      if (tvRLocationName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_name;
      TextView tvTimeName = rootView.findViewById(id);
      if (tvTimeName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.warningView;
      LinearLayout warningView = rootView.findViewById(id);
      if (warningView == null) {
        break missingId;
      }

      // The cast runs only after all twenty-one lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new ActivityRegisterDetailBdBinding((ConstraintLayout) rootView, addressView,
          detailView, ivBack, ivRefresh, lineview, mapContainer, registerView, titleView, tvAdmit,
          tvCLocation, tvCLocationName, tvCurrentAddress, tvDistanceWarning, tvLocationWarning,
          tvMoreInfo, tvRLocation, tvRLocationName, tvTime, tvTimeName, tvTitle, warningView);
    }
    // Example: if tv_admit is absent, the eight lookups before it succeed, id equals
    // R.id.tv_admit, and the message ends with the full resource name such as ...:id/tv_admit.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
