/*
 * Holds typed references to the views of the category item layout. Either inflate method builds
 * the layout and passes its root to bind, which finds the title text view by ID and wraps it
 * together with the root.
 */
package ir.dorsavik.radio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dorsavik.radio.tv.R;

public final class ItemCategoryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvCategoryTitle;

    private ItemCategoryBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvCategoryTitle) {
        this.rootView = rootView;
        this.tvCategoryTitle = tvCategoryTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so it can supply layout parameters, and attaching is done by
        // hand below. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.item_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCategoryBinding bind(@NonNull View rootView) {
        int id = R.id.tvCategoryTitle;
        TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
        // A layout without this ID fails here, with the resource name in the message, instead of
        // yielding a binding with a null field.
        if (tvCategoryTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The cast requires the layout's root to be a FrameLayout, otherwise it throws
        // ClassCastException.
        return new ItemCategoryBinding((FrameLayout) rootView, tvCategoryTitle);
    }
}
