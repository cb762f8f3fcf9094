/*
 * Shows one section of document packs, incoming or archive, in a data-bound list of Item rows plus
 * a State row, all backed by one PackListViewModel. The section comes from the fragment arguments
 * and is bound into the view model's creation. The fragment passes the view model's isLoading flag
 * to the scroll listener, and sends near-end scrolling to loadMorePacks and swipe-to-refresh to
 * refreshPacks. View model LiveData drives the drawer header, an alternatives dialog and a delayed
 * scroll to the top. Each registration made in onViewCreated is undone in onDestroyView.
 */
package ru.brirolor.mercury.presentation.pack

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import me.tatarka.bindingcollectionadapter2.ItemBinding
import ru.brirolor.mercury.BR
import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.FragmentPackListBinding
import ru.brirolor.mercury.extensions.lazily
import ru.brirolor.mercury.presentation.alternatives.AlternativesDialogFragment
import ru.brirolor.mercury.presentation.base.BaseFragment
import ru.brirolor.mercury.presentation.base.EndlessScrollListener

class PackListFragment : BaseFragment() {

  companion object {

    /**
     * newInstance writes this key and requestedPacksSection reads it.
     */
    private const val EXTRA_PACKS_SECTION = "packs_section"

    fun newInstance(section: PackListSection): Fragment {
      return PackListFragment().apply {
        arguments = Bundle().apply {
          putSerializable(EXTRA_PACKS_SECTION, section)
        }
      }
    }
  }

  /**
   * Kept so the isLoading callback and onDestroyView can reach it; it stays null while there is no
   * view or the RecyclerView has no layout manager.
   */
  private var scrollListener: EndlessScrollListener? = null

  /**
   * The runnable calls requireView, which throws once the view is gone, so onDestroyView drops any
   * pending post.
   */
  private val scrollHandler = Handler(Looper.getMainLooper())
  private val scrollRunnable = Runnable {
    requireView()
      .findViewById<RecyclerView>(R.id.rvPacks)
      .smoothScrollToPosition(0)
  }

  private val callback = object : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
      // The cast holds because the callback is only added to viewModel.isLoading.
      scrollListener?.setLoading((sender as ObservableBoolean).get())
    }
  }

  private val viewModel by lazily {
    createViewModel<PackListViewModel> {
      // The section read from the arguments is bound as the PackListSection instance available
      // while the view model is created.
      it.bind(PackListSection::class.java).toInstance(requestedPacksSection)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val binding = DataBindingUtil.inflate<FragmentPackListBinding>(
      inflater,
      R.layout.fragment_pack_list,
      container,
      false
    )
    binding.setVm(viewModel)
    // Both branches bind the row into BR.item and pass the view model as BR.parent; only the
    // layout differs, view_item_pack for a pack and view_item_pack_state for the status row.
    binding.setBinding(
      ItemBinding.of<PackItemViewModel> { itemBinding, _, item ->
        when (item) {
          is PackItemViewModel.Item -> itemBinding.set(BR.item, R.layout.view_item_pack)
            .bindExtra(BR.parent, viewModel)
          is PackItemViewModel.State -> itemBinding.set(BR.item, R.layout.view_item_pack_state)
            .bindExtra(BR.parent, viewModel)
        }
      })
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The isLoading callback is added before initRecyclerView creates the listener, so changes in
    // between reach a null listener; the setLoading call in initRecyclerView makes up for them.
    initObservers()
    initAppearance()
    initRecyclerView()
    initEventListeners()
  }

  override fun onDestroyView() {
    // This runs before super.onDestroyView, while requireView can still return the view.
    scrollListener?.let {
      requireView().findViewById<RecyclerView>(R.id.rvPacks).removeOnScrollListener(it)
    }
    scrollListener = null
    scrollHandler.removeCallbacks(scrollRunnable)
    viewModel.isLoading.removeOnPropertyChangedCallback(callback)
    super.onDestroyView()
  }

  private fun initObservers() {
    viewModel.locationContext.observe(viewLifecycleOwner, Observer {
      setActiveUserEmail(it.userEmail)
      setActiveLocationInn(it.locationInn)
      setActiveLocationName(it.locationName)
      setActiveLocationAddress(it.locationAddress)
    })
    viewModel.alternativesPrompt.observe(viewLifecycleOwner, Observer {
      showAlternativesDialog()
    })
    viewModel.scrollToTop.observe(viewLifecycleOwner, Observer {
      // Each event posts one more scroll, 100 ms later on the main thread.
      scrollHandler.postDelayed(scrollRunnable, 100)
    })
    viewModel.isLoading.addOnPropertyChangedCallback(callback)
  }

  private fun initAppearance() {
    // The local copy means the arguments are read only once here.
    val requestedPacksSection = requestedPacksSection
    val isArchive = (requestedPacksSection == PackListSection.Archive)
    val isIncoming = (requestedPacksSection == PackListSection.Incoming)
    // Any section other than Archive gets the incoming title and empty-state texts.
    val titleResId = if (isArchive) R.string.packs_title_archive else R.string.packs_title_incoming

    val emptyTitleResId =
      if (isArchive) R.string.packs_empty_title_archive else R.string.packs_empty_title_incoming
    val emptyMessageResId =
      if (isArchive) R.string.packs_empty_message_archive else R.string.packs_empty_message_incoming

    requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(titleResId)

    requireView().findViewById<TextView>(R.id.tvEmptyTitle).setText(emptyTitleResId)
    requireView().findViewById<TextView>(R.id.tvEmptyMessage).setText(emptyMessageResId)
    requireView().findViewById<ConstraintLayout>(R.id.clEmptyContent)
      .setBackgroundResource(R.color.screen_background_stub)

    setDrawerToolbar(requireView().findViewById<Toolbar>(R.id.toolbar))
    setDrawerLockedMode(false)
    // With isExclusive, only the menu item that matches the current section is marked.
    setDrawerMenuAppearance(R.id.menu_archive, isArchive, isExclusive = true)
    setDrawerMenuAppearance(R.id.menu_incoming, isIncoming, isExclusive = true)
  }

  private fun initRecyclerView() {
    val layoutManager =
      requireView().findViewById<RecyclerView>(R.id.rvPacks).layoutManager ?: return
    val scrollListener = object : EndlessScrollListener(layoutManager, 20) {
      override fun onLoadMore() {
        viewModel.loadMorePacks()
      }
    }
    // A view made anew for a view model that has loaded already gets no change of isLoading.
    scrollListener.setLoading(viewModel.isLoading.get())
    requireView().findViewById<RecyclerView>(R.id.rvPacks).addOnScrollListener(scrollListener)
    this.scrollListener = scrollListener
  }

  private fun initEventListeners() {
    requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
      viewModel.refreshPacks()
    }
  }

  private fun showAlternativesDialog() {
    val tag = "alternatives_dialog_fragment"
    // The tag check keeps a repeated prompt, or a dialog restored after recreation, from opening a
    // second copy.
    if (childFragmentManager.findFragmentByTag(tag) == null) {
      AlternativesDialogFragment.newInstance()
        .show(childFragmentManager, tag)
    }
  }

  /**
   * newInstance(Archive) gives Archive here, while a fragment made without arguments falls back to
   * Incoming.
   */
  private val requestedPacksSection: PackListSection
    get() = (arguments?.getSerializable(EXTRA_PACKS_SECTION) as PackListSection?)
      ?: PackListSection.Incoming
}
