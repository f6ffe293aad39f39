/*
 * Binds the four child views of the dialog_upgrade layout, whose root must be a LinearLayout.
 * Inflate builds the tree and defers to bind, which looks up tvBtnLine, tvCancel, tvUpgrade and
 * tvUpgradeContent in that order. The instance is built only if all four are found; otherwise a
 * NullPointerException names the first missing ID.
 */
package com.zenrevex.order_goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevex.order_goods.R;

public final class DialogUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget class under this ID passes bind.
   */
  @NonNull
  public final View tvBtnLine;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvUpgradeContent;

  private DialogUpgradeBinding(@NonNull LinearLayout rootView, @NonNull View tvBtnLine,
      @NonNull TextView tvCancel, @NonNull TextView tvUpgrade,
      @NonNull TextView tvUpgradeContent) {
    this.rootView = rootView;
    this.tvBtnLine = tvBtnLine;
    this.tvCancel = tvCancel;
    this.tvUpgrade = tvUpgrade;
    this.tvUpgradeContent = tvUpgradeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root; a non-null parent
    // only supplies LayoutParams, and attaching afterwards needs that parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.tvBtnLine;
      View tvBtnLine = rootView.findViewById(id);
      if (tvBtnLine == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvUpgrade;
      TextView tvUpgrade = rootView.findViewById(id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tvUpgradeContent;
      TextView tvUpgradeContent = rootView.findViewById(id);
      if (tvUpgradeContent == null) {
        break missingId;
      }

      // Cast only after all four lookups succeed; a root of another class throws
      // ClassCastException here.
      return new DialogUpgradeBinding((LinearLayout) rootView, tvBtnLine, tvCancel, tvUpgrade,
          tvUpgradeContent);
    }
    // Example: if tvUpgrade is missing, the two lookups before it succeed, id holds
    // R.id.tvUpgrade, and the message ends with ...:id/tvUpgrade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
