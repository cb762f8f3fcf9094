package ru.brirolor.mercury.presentation.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import toothpick.Toothpick

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onDestroy() {
        super.onDestroy()
        // Releases the scope the view model factory opened for this fragment.
        Toothpick.closeScope(this)
    }
}
