/*
 * Shows a fixed list of six category filters as rows, keeps one of them marked as selected, and
 * reports clicks. Each bind sets the title, the row's selected state, a zoom on focus and a click
 * handler. A click moves `selectedIndex`, rebinds the old and new rows so both redraw their
 * selected state, then passes the clicked category to `onCategoryClick`. `selectedIndex` starts at
 * 0, so the first entry shows as selected before any click.
 */
package ir.dorsavik.radio.tv.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ir.dorsavik.radio.tv.R

class CategoryAdapter(
    private val onCategoryClick: (CategoryFilter) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * List order fixes each category's adapter position, so the entry at index 0 is the one
     * selected by default.
     */
    private val categories = listOf(
        CategoryFilter("all", "همه ایستگاه‌ها"),
        CategoryFilter("iranian", "ایرانی"),
        CategoryFilter("party", "پارتی و ریمیکس"),
        CategoryFilter("international", "بین‌المللی"),
        CategoryFilter("instrumental", "بیکلام و آرامش"),
        CategoryFilter("hiphop", "رپ و هیپ‌هاپ")
    )

    private var selectedIndex = 0

    class CategoryViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val tvTitle: TextView = root.findViewById(R.id.tvCategoryTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.tvTitle.text = category.title

        val isSelected = position == selectedIndex
        // Only a rebind changes this flag, which is why the click handler calls notifyItemChanged
        // on both the old and the new row.
        holder.root.isSelected = isSelected

        holder.root.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // A focused row grows to 108% over 150 ms, and losing focus brings it back to
                // 100%.
                view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150).start()
            } else {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start()
            }
        }

        holder.root.setOnClickListener {
            val previous = selectedIndex
            // Reads the holder's position when the click happens rather than the position captured
            // at bind time.
            selectedIndex = holder.bindingAdapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(selectedIndex)
            // `category` is the item captured when this row was last bound.
            onCategoryClick(category)
        }
    }

    override fun getItemCount(): Int = categories.size
}
