/*
 * Binds the lyric line item layout to typed fields for the lyric text and its translation. The
 * inflate methods build the view tree and delegate to bind, which looks up both text views by ID,
 * fails on the first one missing, and returns a binding that keeps the root.
 */
package ir.dorsavik.radio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dorsavik.radio.tv.R;

public final class ItemLyricLineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLyricText;

    @NonNull
    public final TextView tvLyricTranslation;

    private ItemLyricLineBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvLyricText,
            @NonNull TextView tvLyricTranslation) {
        this.rootView = rootView;
        this.tvLyricText = tvLyricText;
        this.tvLyricTranslation = tvLyricTranslation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLyricLineBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout parameters from, so the
        // root's layout attributes may be ignored until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLyricLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so parent.addView below is the only attach step. A true
        // flag with a null parent fails at that call.
        View root = inflater.inflate(R.layout.item_lyric_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLyricLineBinding bind(@NonNull View rootView) {
        // The views are checked in a fixed order, text first and translation second. If both are
        // missing, the error names the text view's ID.
        int id = R.id.tvLyricText;
        TextView tvLyricText = ViewBindings.findChildViewById(rootView, id);
        if (tvLyricText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = R.id.tvLyricTranslation;
        TextView tvLyricTranslation = ViewBindings.findChildViewById(rootView, id);
        if (tvLyricTranslation == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The root must be a LinearLayout for this cast to succeed.
        return new ItemLyricLineBinding((LinearLayout) rootView, tvLyricText, tvLyricTranslation);
    }
}
