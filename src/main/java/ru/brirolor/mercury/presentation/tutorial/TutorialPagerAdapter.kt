/*
 * Supplies five tutorial pages to a ViewPager. It inflates one layout per position and attaches it
 * to the container itself. The attached View serves as its own page key: isViewFromObject compares
 * against it and destroyItem removes it. Only the last page gets click handlers, which call the
 * two lambdas passed in by the owner.
 */
package ru.brirolor.mercury.presentation.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.viewpager.widget.PagerAdapter

import ru.brirolor.mercury.R

class TutorialPagerAdapter(
    private val context: Context,
    private val sendApplicationAction: () -> Unit,
    private val authAction: () -> Unit
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // Positions 0 to 3 map to the first four page layouts. Any other position builds the final
        // page with its buttons; with getCount returning 5, that position is 4.
        val item: View = when (position) {
            0 -> inflater.inflate(R.layout.view_tutorial_page_1, container, false)
            1 -> inflater.inflate(R.layout.view_tutorial_page_2, container, false)
            2 -> inflater.inflate(R.layout.view_tutorial_page_3, container, false)
            3 -> inflater.inflate(R.layout.view_tutorial_page_4, container, false)
            else -> instantiateFinalItem(container, inflater)
        }
        // The layouts are inflated with attachToRoot false, so the view has to be added here.
        // Otherwise it would never appear in the pager.
        container.addView(item)
        return item
    }

    override fun isViewFromObject(view: View, objectValue: Any): Boolean {
        return view == objectValue
    }

    override fun destroyItem(container: ViewGroup, position: Int, objectValue: Any) {
        container.removeView(objectValue as View)
    }

    override fun getCount() = 5

    private fun instantiateFinalItem(
        container: ViewGroup,
        inflater: LayoutInflater
    ): View {
        val view = inflater.inflate(R.layout.view_tutorial_page_5, container, false)
        val btnApplication = view.findViewById<Button>(R.id.btnApplication)
        val btnAuth = view.findViewById<Button>(R.id.btnAuth)
        btnApplication.setOnClickListener { sendApplicationAction.invoke() }
        btnAuth.setOnClickListener { authAction.invoke() }
        return view
    }
}
