package ru.brirolor.chat.presentation.extensions

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Показывает view или убирает её из разметки
 */
internal fun View.visibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Скрывает view, сохраняя её место в разметке
 */
internal fun View.invisibility(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/**
 * Отображает доступность view; isEnabled не меняется
 */
internal fun View.availability(available: Boolean) {
    alpha = if (available) 1.0f else 0.4f
}

/**
 * Отключает анимацию изменения элементов списка
 */
internal fun RecyclerView.disableChangeAnimation() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

/**
 * Мгновенно показывает элемент [position] у нижнего края списка
 */
internal fun RecyclerView.scrollToBottomInitial(position: Int) {
    (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0) ?: scrollToPosition(position)
}

/**
 * Плавно прокручивает к [position]; если он дальше [snapDistance] элементов, сначала перескакивает ближе
 */
internal fun RecyclerView.smoothScrollToPositionSnapped(position: Int, snapDistance: Int) {
    val lastVisible = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: position
    if (position - lastVisible > snapDistance) {
        scrollToPosition(position - snapDistance)
    }
    smoothScrollToPosition(position)
}
