/*
 * Binding adapters that let layout XML drive view visibility, swipe-refresh state, RecyclerView
 * dividers and nested scrolling, and ImageView status icons from booleans or status values. Each
 * adapter stands alone, and XML reaches it through the attribute name in its annotation.
 */
package ru.brirolor.mercury.presentation.extensions

import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.brirolor.mercury.R
import ru.brirolor.mercury.entity.DocumentPackStatus
import ru.brirolor.mercury.presentation.pack.PackDocumentItemStatus

/**
 * True removes the view from layout (GONE), while setIsHidden keeps its space (INVISIBLE), and
 * setIsVisible is the inverse of this adapter.
 */
@BindingAdapter("isGone")
fun setIsGone(view: View, value: Boolean) {
    view.visibility = if (value) View.GONE else View.VISIBLE
}

@BindingAdapter("isHidden")
fun setIsHidden(view: View, value: Boolean) {
    view.visibility = if (value) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("isVisible")
fun setIsVisible(view: View, value: Boolean) {
    view.visibility = if (value) View.VISIBLE else View.GONE
}

@BindingAdapter("isRefreshing")
fun setIsRefreshing(view: SwipeRefreshLayout, value: Boolean) {
    view.isRefreshing = value
}

@BindingAdapter("itemDivider")
fun setItemDivider(view: RecyclerView, addDivider: Boolean) {
    // Each bind with true adds one more vertical divider, and false leaves any existing
    // decorations in place.
    if (addDivider) view.addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
}

@BindingAdapter("isNestedScrollEnabled")
fun setIsNestedScrollEnabled(view: RecyclerView, value: Boolean) {
    view.isNestedScrollingEnabled = value
}

@BindingAdapter("documentStatusIcon")
fun setDocumentStatusIcon(view: ImageView, status: PackDocumentItemStatus?) {
    // A null status, or any status not listed, falls to the transparent color resource, which
    // blanks the image.
    val icon = when (status) {
        PackDocumentItemStatus.Utilized -> R.drawable.ic_check_green
        PackDocumentItemStatus.Withdrawn -> R.drawable.ic_close_red
        PackDocumentItemStatus.Error -> R.drawable.ic_error_outline
        PackDocumentItemStatus.Sending -> R.drawable.ic_query_builder
        else -> android.R.color.transparent
    }

    view.setImageResource(icon)
}

@BindingAdapter("packStatusIcon")
fun setPackStatusIcon(view: ImageView, status: DocumentPackStatus?) {
    // Only Error and Sending get an icon, and every other pack status, including null, shows the
    // transparent resource.
    val icon = when (status) {
        DocumentPackStatus.Error -> R.drawable.ic_error_outline
        DocumentPackStatus.Sending -> R.drawable.ic_query_builder
        else -> android.R.color.transparent
    }

    view.setImageResource(icon)
}
