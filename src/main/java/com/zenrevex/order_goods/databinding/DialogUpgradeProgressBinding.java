/*
 * Binds the six child views of the dialog_upgrade_progress layout, among them the ProgressBar
 * field pb, to final fields of one object whose root is a LinearLayout. Inflate creates the tree
 * and calls bind, which resolves the IDs in declaration order and passes every found view to the
 * private constructor. The first missing view stops the lookup and is reported by resource name in
 * a NullPointerException, so no partly bound instance is ever returned.
 */
package com.zenrevex.order_goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevex.order_goods.R;

public final class DialogUpgradeProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * The assignment in bind casts the found view to ProgressBar, so a view of another class under
   * this ID fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvInstall;

  @NonNull
  public final TextView tvProcess;

  @NonNull
  public final TextView tvRetry;

  /**
   * Private, so every instance comes from bind with all six references non-null.
   */
  private DialogUpgradeProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull ProgressBar pb, @NonNull TextView tvCancel, @NonNull TextView tvInstall,
      @NonNull TextView tvProcess, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.pb = pb;
    this.tvCancel = tvCancel;
    this.tvInstall = tvInstall;
    this.tvProcess = tvProcess;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned; a given parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.dialog_upgrade_progress, parent, false);
    // A true attachToParent requires a non-null parent, and the view stays added even if bind then
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeProgressBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvInstall;
      TextView tvInstall = rootView.findViewById(id);
      if (tvInstall == null) {
        break missingId;
      }

      id = R.id.tvProcess;
      TextView tvProcess = rootView.findViewById(id);
      if (tvProcess == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every lookup has succeeded.
      return new DialogUpgradeProgressBinding((LinearLayout) rootView, closeIv, pb, tvCancel,
          tvInstall, tvProcess, tvRetry);
    }
    // Example: with closeIv present but pb missing, id is R.id.pb when the break fires, so the
    // message names pb's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
