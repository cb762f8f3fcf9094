/*
 * Screen for the location list. It inflates the data-bound layout and gives it the
 * LocationListViewModel plus an item binding for the rows. Once the view exists, it sets up the
 * drawer toolbar and menu and connects pull-to-refresh to a remote reload. Loading, diffing and
 * navigation all happen in the view model, so the fragment only links views to it.
 */
package ru.brirolor.mercury.presentation.locations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import me.tatarka.bindingcollectionadapter2.ItemBinding
import ru.brirolor.mercury.BR
import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.FragmentLocationListBinding
import ru.brirolor.mercury.extensions.lazily
import ru.brirolor.mercury.presentation.base.BaseFragment

class LocationListFragment : BaseFragment() {

    /**
     * The view model is created on first access, which happens in onCreateView, and is reused
     * after that.
     */
    private val viewModel by lazily {
        createViewModel<LocationListViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentLocationListBinding>(inflater, R.layout.fragment_location_list, container, false)
        binding.setVm(viewModel)

        // Every row uses view_item_location with the row model as item and this screen's view
        // model as parent, so the row layout can call back into the list view model.
        binding.setBinding(ItemBinding.of { itemBinding: ItemBinding<*>, _: Int, _: LocationItemViewModel ->
            itemBinding.set(BR.item, R.layout.view_item_location).bindExtra(BR.parent, viewModel)
        })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps need the inflated view, through view and requireView, so they run here rather
        // than in onCreateView.
        initAppearance()
        initEventListeners()
    }

    private fun initAppearance() {
        setDrawerToolbar(view?.findViewById<Toolbar>(R.id.toolbar))
        // The drawer stays unlocked on this screen.
        setDrawerLockedMode(false)
        setDrawerMenuAppearance(R.id.menuLocations, true)
    }

    private fun initEventListeners() {
        // A pull always forces a Remote fetch and skips the local-first strategy of the first
        // load.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            viewModel.refreshLocations()
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return LocationListFragment()
        }
    }

}
