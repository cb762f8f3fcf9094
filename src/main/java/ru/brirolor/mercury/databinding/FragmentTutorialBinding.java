/*
 * Abstract binding base for the tutorial layout: it hands the binding component, root view and
 * local field count to ViewDataBinding and requires subclasses to accept a TutorialViewModel
 * through setVm.
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentTutorialBinding extends ViewDataBinding {
    protected FragmentTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager.widget.ViewPager vpTutorial, com.viewpagerindicator.CirclePageIndicator cpiTutorial) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVm(@Nullable ru.brirolor.mercury.presentation.tutorial.TutorialViewModel Vm);
}
