/*
 * Binds a pack-details screen to a PackDetailsViewModel and an ItemBinding for its document rows:
 * issuer name, requisites, a clickable card with a button label, a documents label and a
 * RecyclerView of documents. Setters and observable callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, rereads just the view-model
 * properties whose bits are set, moves its listeners onto them and pushes the values into the
 * views. A click on the card goes through the OnClickListener callback to promptUtilization, and
 * every read or write of the flags happens inside synchronized(this).
 */
package ru.brirolor.mercury.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.brirolor.mercury.BR;

public class FragmentPackDetailsBindingImpl extends FragmentPackDetailsBinding implements ru.brirolor.mercury.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to their slot in the bindings array: the
     * toolbar to slot 7 and the scroll view to slot 8, after the bound views in slots 0 to 5 and
     * the list in slot 6.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(ru.brirolor.mercury.R.id.toolbar, 7);
        sViewsWithIds.put(ru.brirolor.mercury.R.id.nsvContent, 8);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Views set from the layout's expressions: slot 1 shows the issuer name, slot 2 the
     * requisites, slot 3 is the card shown only when utilizable, slot 4 the button with the
     * utilize label and slot 5 the documents label.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    private final View.OnClickListener mCallback9;
    /**
     * Pending-work bits: 0x1 isUtilizable, 0x2 documentsLabel, 0x4 issuerRequisites, 0x8
     * issuerName, 0x10 documents, 0x20 utilizeLabel, 0x40 documentsBinding, 0x80 vm and 0x100 a
     * full rebind. The all-ones start value is overwritten with 0x100 by the constructor's
     * invalidateAll call.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the inflated root and fills a 9-slot array from layout tags and
     * sViewsWithIds; the private constructor then unpacks it.
     */
    public FragmentPackDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentPackDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots that updateRegistration uses, 0 to 5, one for
        // each watched view-model field.
        super(bindingComponent, root, 6
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        // Each bound view's tag is cleared after lookup; rvDocuments gets the same treatment
        // because it also has a binding expression.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.cardview.widget.CardView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rvDocuments.setTag(null);
        // setRootTag links the root view to this binding. The click callback with source id 1 is
        // built before invalidateAll so that the first pass can attach it to the card.
        setRootTag(root);
        // listeners
        mCallback9 = new ru.brirolor.mercury.generated.callback.OnClickListener(this, 1);
        // Must run last, after every view field is assigned, because it requests the first rebind
        // that touches them all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags. Every mask tested in executeBindings contains
        // 0x100, so the next pass rereads every property and sets every view.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one left by a field change that has not
            // been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the documentsBinding and vm variables belong to this layout. Any other id changes
        // nothing and returns false.
        if (BR.documentsBinding == variableId) {
            setDocumentsBinding((me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel>) variable);
        }
        else if (BR.vm == variableId) {
            setVm((ru.brirolor.mercury.presentation.pack.PackDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks 0x40, which only the 0x1d0 masks contain, so the next pass rereads the documents list
     * and rebuilds just the adapter.
     */
    public void setDocumentsBinding(@Nullable me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel> Binding) {
        this.mDocumentsBinding = Binding;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.documentsBinding);
        super.requestRebind();
    }
    /**
     * 0x80 is in every property mask, so the next pass rereads all six fields from the new object
     * and moves every listener registration onto it. The 0x100-only setup is not repeated.
     */
    public void setVm(@Nullable ru.brirolor.mercury.presentation.pack.PackDetailsViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observable registered in executeBindings reports a change. localFieldId
        // is the slot given to updateRegistration, 0 for isUtilizable up to 5 for utilizeLabel.
        // Returning true lets the base class schedule a rebind, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsUtilizable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmDocumentsLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmIssuerRequisites((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmIssuerName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmDocuments((androidx.databinding.ObservableArrayList<ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel>) object, fieldId);
            case 5 :
                return onChangeVmUtilizeLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsUtilizable(androidx.databinding.ObservableBoolean VmIsUtilizable, int fieldId) {
        // Only a change reported with fieldId 0 sets the bit; any other property id is ignored and
        // returns false. The five handlers below follow the same rule, each for its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDocumentsLabel(androidx.databinding.ObservableField<java.lang.String> VmDocumentsLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIssuerRequisites(androidx.databinding.ObservableField<java.lang.String> VmIssuerRequisites, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIssuerName(androidx.databinding.ObservableField<java.lang.String> VmIssuerName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDocuments(androidx.databinding.ObservableArrayList<ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel> VmDocuments, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUtilizeLabel(androidx.databinding.ObservableField<java.lang.String> VmUtilizeLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change that arrives while this
            // pass runs sets a fresh bit and is bound on the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.ItemBinding<ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel> DocumentsBinding = mDocumentsBinding;
        ru.brirolor.mercury.presentation.pack.PackDetailsViewModel Vm = mVm;
        androidx.databinding.ObservableArrayList<ru.brirolor.mercury.presentation.pack.PackDocumentItemViewModel> VmDocuments = null;
        androidx.databinding.ObservableField<java.lang.String> VmUtilizeLabel = null;
        androidx.databinding.ObservableField<java.lang.String> VmIssuerName = null;
        androidx.databinding.ObservableBoolean VmIsUtilizable = null;
        androidx.databinding.ObservableField<java.lang.String> VmIssuerRequisites = null;
        androidx.databinding.ObservableField<java.lang.String> VmDocumentsLabel = null;
        boolean VmIsUtilizableGet = false;
        java.lang.String VmDocumentsLabelGet = null;
        java.lang.String VmIssuerNameGet = null;
        java.lang.String VmIssuerRequisitesGet = null;
        java.lang.String VmUtilizeLabelGet = null;

        // 0x1ff covers every bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask joins one field's bit with 0x80 for a new vm and 0x100 for a full rebind,
            // so a change in one field rereads only that field.
            if ((dirtyFlags & 0x181L) != 0) {
                    // read Vm.isUtilizable
                    VmIsUtilizable = null != Vm ? Vm.isUtilizable() : null;
                    // updateRegistration moves the slot-0 listener onto the current observable.
                    // With a null vm it gets null, and VmIsUtilizableGet stays false.
                    updateRegistration(0, VmIsUtilizable);


                    if ((dirtyFlags & 0x181L) != 0) {
                        if(VmIsUtilizable != null) {
                            // read Vm.isUtilizable.get()
                            VmIsUtilizableGet = VmIsUtilizable.get();
                        }       
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    // read Vm.documentsLabel
                    VmDocumentsLabel = null != Vm ? Vm.getDocumentsLabel() : null;
                    updateRegistration(1, VmDocumentsLabel);


                    if ((dirtyFlags & 0x182L) != 0) {
                        if(VmDocumentsLabel != null) {
                            // read Vm.documentsLabel.get()
                            VmDocumentsLabelGet = VmDocumentsLabel.get();
                        }       
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                    // read Vm.issuerRequisites
                    VmIssuerRequisites = null != Vm ? Vm.getIssuerRequisites() : null;
                    updateRegistration(2, VmIssuerRequisites);


                    if ((dirtyFlags & 0x184L) != 0) {
                        if(VmIssuerRequisites != null) {
                            // read Vm.issuerRequisites.get()
                            VmIssuerRequisitesGet = VmIssuerRequisites.get();
                        }       
                    }
            }
            // Example: issuerName.set("A") reaches onFieldChange as slot 3 with fieldId 0 and sets
            // 0x8. On the next pass only this read and the setText on mboundView1 run.
            if ((dirtyFlags & 0x188L) != 0) {
                    // read Vm.issuerName
                    VmIssuerName = null != Vm ? Vm.getIssuerName() : null;
                    updateRegistration(3, VmIssuerName);


                    if ((dirtyFlags & 0x188L) != 0) {
                        if(VmIssuerName != null) {
                            // read Vm.issuerName.get()
                            VmIssuerNameGet = VmIssuerName.get();
                        }       
                    }
            }
            // The mask also contains 0x40, so a new row binding rereads the list. The list is
            // registered but not unpacked, because the adapter takes the list itself.
            if ((dirtyFlags & 0x1d0L) != 0) {
                    // read Vm.documents
                    VmDocuments = null != Vm ? Vm.getDocuments() : null;
                    updateRegistration(4, VmDocuments);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                    // read Vm.utilizeLabel
                    VmUtilizeLabel = null != Vm ? Vm.getUtilizeLabel() : null;
                    updateRegistration(5, VmUtilizeLabel);


                    if ((dirtyFlags & 0x1a0L) != 0) {
                        if(VmUtilizeLabel != null) {
                            // read Vm.utilizeLabel.get()
                            VmUtilizeLabelGet = VmUtilizeLabel.get();
                        }       
                    }
            }
        }
        // View updates use the same masks as the reads above, so a view is set only when its value
        // was just read. With a null vm the texts are set to null.
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, VmIssuerNameGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, VmIssuerRequisitesGet);
        }
        // Runs only on a full rebind: the click listener and the disabled nested scrolling of the
        // list are fixed values that depend on no variable.
        if ((dirtyFlags & 0x100L) != 0) {

            this.mboundView3.setOnClickListener(mCallback9);
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsNestedScrollEnabled(this.rvDocuments, false);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The card's visibility follows isUtilizable, and it receives false when there is no
            // vm.
            ru.brirolor.mercury.presentation.extensions.BindingsKt.setIsVisible(this.mboundView3, VmIsUtilizableGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, VmUtilizeLabelGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, VmDocumentsLabelGet);
        }
        if ((dirtyFlags & 0x1d0L) != 0) {

            // Passes the row binding and the current list; the remaining four arguments are null.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvDocuments, DocumentsBinding, VmDocuments, null, null, null, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Vm
        ru.brirolor.mercury.presentation.pack.PackDetailsViewModel Vm = mVm;
        // Vm != null
        boolean VmJavaLangObjectNull = false;



        // Reached through mCallback9 when the card is clicked, and sourceId is not checked because
        // 1 is the only callback. mVm is read once into a local so that the null check and the
        // call use the same object, and with no vm the click does nothing.
        VmJavaLangObjectNull = (Vm) != (null);
        if (VmJavaLangObjectNull) {




            Vm.promptUtilization();
        }
    }
}
