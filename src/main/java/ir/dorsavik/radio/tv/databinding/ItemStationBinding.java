/*
 * Gives typed access to the station item layout: artwork image, playing indicator container, badge
 * text, subtitle and title. The inflate methods create the view tree and hand it to bind. Bind
 * resolves all five children by ID and builds the binding only when every one is found, otherwise
 * it throws with the name of the first missing ID.
 */
package ir.dorsavik.radio.tv.databinding;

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

import ir.dorsavik.radio.tv.R;

public final class ItemStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStationArtwork;

  @NonNull
  public final LinearLayout layoutPlayingIndicator;

  @NonNull
  public final TextView tvPlayingBadgeText;

  @NonNull
  public final TextView tvStationSubtitle;

  @NonNull
  public final TextView tvStationTitle;

  private ItemStationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStationArtwork,
      @NonNull LinearLayout layoutPlayingIndicator, @NonNull TextView tvPlayingBadgeText,
      @NonNull TextView tvStationSubtitle, @NonNull TextView tvStationTitle) {
    this.rootView = rootView;
    this.ivStationArtwork = ivStationArtwork;
    this.layoutPlayingIndicator = layoutPlayingIndicator;
    this.tvPlayingBadgeText = tvPlayingBadgeText;
    this.tvStationSubtitle = tvStationSubtitle;
    this.tvStationTitle = tvStationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView call, and the parent is used only for layout
    // parameters. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, and a missing view breaks out of this block before id
    // changes again. The code after the block therefore always reports the ID that failed. For
    // example, if the artwork and indicator are found but tvPlayingBadgeText is not, id still
    // holds R.id.tvPlayingBadgeText when the message is built.
    missingId: {
      id = R.id.ivStationArtwork;
      ImageView ivStationArtwork = ViewBindings.findChildViewById(rootView, id);
      if (ivStationArtwork == null) {
        break missingId;
      }

      id = R.id.layoutPlayingIndicator;
      LinearLayout layoutPlayingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayingIndicator == null) {
        break missingId;
      }

      id = R.id.tvPlayingBadgeText;
      TextView tvPlayingBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayingBadgeText == null) {
        break missingId;
      }

      id = R.id.tvStationSubtitle;
      TextView tvStationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStationSubtitle == null) {
        break missingId;
      }

      id = R.id.tvStationTitle;
      TextView tvStationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStationTitle == null) {
        break missingId;
      }

      // This return runs only when all five lookups succeeded. The root must be a LinearLayout for
      // the cast to succeed.
      return new ItemStationBinding((LinearLayout) rootView, ivStationArtwork,
          layoutPlayingIndicator, tvPlayingBadgeText, tvStationSubtitle, tvStationTitle);
    }
    // This line is reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
