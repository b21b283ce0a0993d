/*
 * Wraps the track item layout in typed fields for the thumbnail, artist, duration, index, playing
 * marker and title views. Both inflate paths create the layout and call bind. Bind checks each
 * view ID in turn and throws on the first one absent from the tree. Only a layout that contains
 * all six views yields a binding, and callers then fill those views through the public fields.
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

public final class ItemTrackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivTrackThumb;

    @NonNull
    public final TextView tvTrackArtist;

    @NonNull
    public final TextView tvTrackDuration;

    @NonNull
    public final TextView tvTrackIndex;

    @NonNull
    public final TextView tvTrackPlaying;

    @NonNull
    public final TextView tvTrackTitle;

    /**
     * The constructor is private, so instances come only from bind, which guarantees that every
     * field is non-null.
     */
    private ItemTrackBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivTrackThumb,
            @NonNull TextView tvTrackArtist,
            @NonNull TextView tvTrackDuration,
            @NonNull TextView tvTrackIndex,
            @NonNull TextView tvTrackPlaying,
            @NonNull TextView tvTrackTitle) {
        this.rootView = rootView;
        this.ivTrackThumb = ivTrackThumb;
        this.tvTrackArtist = tvTrackArtist;
        this.tvTrackDuration = tvTrackDuration;
        this.tvTrackIndex = tvTrackIndex;
        this.tvTrackPlaying = tvTrackPlaying;
        this.tvTrackTitle = tvTrackTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent returns an unattached root, and the caller is responsible for
        // adding it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout parameters only. Attaching happens in the following
        // addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_track, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTrackBinding bind(@NonNull View rootView) {
        // The lookups run in a fixed order: thumbnail, artist, duration, index, playing marker,
        // title. The exception names only the first failure. For example, with both
        // tvTrackDuration and tvTrackTitle absent, the message names tvTrackDuration, and the
        // title check is never reached.
        int id = R.id.ivTrackThumb;
        ImageView ivTrackThumb = ViewBindings.findChildViewById(rootView, id);
        if (ivTrackThumb == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = R.id.tvTrackArtist;
        TextView tvTrackArtist = ViewBindings.findChildViewById(rootView, id);
        if (tvTrackArtist == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = R.id.tvTrackDuration;
        TextView tvTrackDuration = ViewBindings.findChildViewById(rootView, id);
        if (tvTrackDuration == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = R.id.tvTrackIndex;
        TextView tvTrackIndex = ViewBindings.findChildViewById(rootView, id);
        if (tvTrackIndex == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = R.id.tvTrackPlaying;
        TextView tvTrackPlaying = ViewBindings.findChildViewById(rootView, id);
        if (tvTrackPlaying == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = R.id.tvTrackTitle;
        TextView tvTrackTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTrackTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The arguments follow the constructor's parameter order, not the lookup order. The root
        // must be a LinearLayout for the cast to succeed.
        return new ItemTrackBinding((LinearLayout) rootView, ivTrackThumb, tvTrackArtist,
                tvTrackDuration, tvTrackIndex, tvTrackPlaying, tvTrackTitle);
    }
}
