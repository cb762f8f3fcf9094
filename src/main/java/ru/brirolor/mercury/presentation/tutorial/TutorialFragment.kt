/*
 * Shows the onboarding tutorial. onCreateView inflates the data-bound layout with the tutorial
 * view model. Once the view exists, the fragment wires a pager whose final-page buttons call back
 * into the view model, locks the drawer, and observes the auth request. When the view model
 * signals authRequest, the fragment starts authorization through the AuthManager from the
 * application's Toothpick scope and then finishes the activity together with its affinity group.
 */
package ru.brirolor.mercury.presentation.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.viewpagerindicator.CirclePageIndicator

import ru.brirolor.auth.AuthManager
import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.FragmentTutorialBinding
import ru.brirolor.mercury.extensions.lazily
import ru.brirolor.mercury.presentation.base.BaseFragment

import toothpick.Scope
import toothpick.Toothpick

class TutorialFragment : BaseFragment() {

    companion object {
        fun newInstance(): Fragment = TutorialFragment()
    }

    /**
     * requireActivity means the first access to this scope must happen while the fragment is
     * attached. Here that happens only from view-lifecycle callbacks.
     */
    private val scope: Scope by lazily { Toothpick.openScope(requireActivity().application) }
    private val authManager by lazily { scope.getInstance(AuthManager::class.java) }

    private val viewModel by lazily {
        createViewModel<TutorialViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentTutorialBinding>(inflater, R.layout.fragment_tutorial, container, false)
        binding.setVm(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        initAppearance()
        initObservers()
    }

    private fun initViewPager() {
        val adapter = TutorialPagerAdapter(requireContext(),
            { viewModel.navigateConsultation() },
            { viewModel.navigateLogin() }
        )
        // setViewPager reads the pager's adapter, so the adapter must be assigned before the
        // indicator is bound. Swapping these two statements would break the indicator.
        requireView().findViewById<ViewPager>(R.id.vpTour).adapter = adapter
        requireView().findViewById<CirclePageIndicator>(R.id.vpiIndicator)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.vpTour))
    }

    private fun initAppearance() {
        setDrawerLockedMode(true)
    }

    private fun initObservers() {
        viewModel.authRequest.observe(viewLifecycleOwner, Observer<Boolean> {
            authManager.authorize(requireActivity())
            // authorize is called with the activity first. finishAffinity then closes this
            // activity and the activities below it in the task that share its affinity.
            requireActivity().finishAffinity()
        })
    }
}
