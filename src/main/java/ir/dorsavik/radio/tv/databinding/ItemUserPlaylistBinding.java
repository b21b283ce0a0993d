/*
 * Binds the user playlist item layout to typed fields for its cover image, badge, description and
 * title. The inflate methods build the view tree and pass the root to bind. Bind looks up the four
 * views in order and stops with a NullPointerException naming the first missing ID. On success it
 * returns a binding whose root and fields the caller uses to show one playlist.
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

public final class ItemUserPlaylistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPlaylistCover;

    @NonNull
    public final TextView tvPlaylistBadge;

    @NonNull
    public final TextView tvPlaylistDescription;

    @NonNull
    public final TextView tvPlaylistTitle;

    /**
     * The constructor is private, so bind is the only way to create an instance, and it passes
     * only views it has already checked for null.
     */
    private ItemUserPlaylistBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivPlaylistCover,
            @NonNull TextView tvPlaylistBadge,
            @NonNull TextView tvPlaylistDescription,
            @NonNull TextView tvPlaylistTitle) {
        this.rootView = rootView;
        this.ivPlaylistCover = ivPlaylistCover;
        this.tvPlaylistBadge = tvPlaylistBadge;
        this.tvPlaylistDescription = tvPlaylistDescription;
        this.tvPlaylistTitle = tvPlaylistTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload passes no parent and does not attach, so the caller must add the returned
        // root to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserPlaylistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters, and attaching is left to the addView
        // below. A true attachToParent with a null parent fails at that call.
        View root = inflater.inflate(R.layout.item_user_playlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserPlaylistBinding bind(@NonNull View rootView) {
        // The cover is checked first, then badge, description and title. If the cover and badge
        // are both missing, the message names ivPlaylistCover.
        int id = R.id.ivPlaylistCover;
        ImageView ivPlaylistCover = ViewBindings.findChildViewById(rootView, id);
        if (ivPlaylistCover == null) {
            // getResourceName turns the numeric ID into its full resource name, so the message
            // identifies the missing view by name.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = R.id.tvPlaylistBadge;
        TextView tvPlaylistBadge = ViewBindings.findChildViewById(rootView, id);
        if (tvPlaylistBadge == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = R.id.tvPlaylistDescription;
        TextView tvPlaylistDescription = ViewBindings.findChildViewById(rootView, id);
        if (tvPlaylistDescription == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = R.id.tvPlaylistTitle;
        TextView tvPlaylistTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvPlaylistTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The root must be a LinearLayout for this cast to succeed.
        return new ItemUserPlaylistBinding((LinearLayout) rootView, ivPlaylistCover,
                tvPlaylistBadge, tvPlaylistDescription, tvPlaylistTitle);
    }
}
