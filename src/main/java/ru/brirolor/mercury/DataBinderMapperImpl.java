/*
 * Maps Android layout resource ids to data binding classes for the module's 18 layouts. A layout
 * id is first turned into a local constant from 1 to 18 through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder then checks that the root view's tag equals the expected "layout/<name>_0" string
 * before it builds the matching binding. getLayoutId goes the other way, from a tag string to a
 * resource id, through InnerLayoutIdLookup. convertBrIdToString turns variable ids into names, and
 * collectDependencies returns mappers from four other modules.
 */
package ru.brirolor.mercury;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.brirolor.mercury.databinding.ActivityMainBindingImpl;
import ru.brirolor.mercury.databinding.BottomSheetAlternativesBindingImpl;
import ru.brirolor.mercury.databinding.FragmentDocumentDetailsBindingImpl;
import ru.brirolor.mercury.databinding.FragmentDocumentErrorDetailsBindingImpl;
import ru.brirolor.mercury.databinding.FragmentLocationListBindingImpl;
import ru.brirolor.mercury.databinding.FragmentPackDetailsBindingImpl;
import ru.brirolor.mercury.databinding.FragmentPackListBindingImpl;
import ru.brirolor.mercury.databinding.FragmentPreloadBindingImpl;
import ru.brirolor.mercury.databinding.FragmentRestrictedBindingImpl;
import ru.brirolor.mercury.databinding.FragmentRestrictedGuideBindingImpl;
import ru.brirolor.mercury.databinding.FragmentTutorialBindingImpl;
import ru.brirolor.mercury.databinding.ViewItemDocumentBindingImpl;
import ru.brirolor.mercury.databinding.ViewItemDocumentParamBindingImpl;
import ru.brirolor.mercury.databinding.ViewItemDocumentScanParamBindingImpl;
import ru.brirolor.mercury.databinding.ViewItemLocationBindingImpl;
import ru.brirolor.mercury.databinding.ViewItemPackBindingImpl;
import ru.brirolor.mercury.databinding.ViewItemPackStateBindingImpl;
import ru.brirolor.mercury.databinding.ViewItemRestrictedGuideBindingImpl;

/**
 * Holds no instance state. Every lookup reads static tables filled in class initializers, so all
 * instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not a layout of this mapper". Each constant must stay unique and
   * above 0.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_BOTTOMSHEETALTERNATIVES = 2;

  private static final int LAYOUT_FRAGMENTDOCUMENTDETAILS = 3;

  private static final int LAYOUT_FRAGMENTDOCUMENTERRORDETAILS = 4;

  private static final int LAYOUT_FRAGMENTLOCATIONLIST = 5;

  private static final int LAYOUT_FRAGMENTPACKDETAILS = 6;

  private static final int LAYOUT_FRAGMENTPACKLIST = 7;

  private static final int LAYOUT_FRAGMENTPRELOAD = 8;

  private static final int LAYOUT_FRAGMENTRESTRICTED = 9;

  private static final int LAYOUT_FRAGMENTRESTRICTEDGUIDE = 10;

  private static final int LAYOUT_FRAGMENTTUTORIAL = 11;

  private static final int LAYOUT_VIEWITEMDOCUMENT = 12;

  private static final int LAYOUT_VIEWITEMDOCUMENTPARAM = 13;

  private static final int LAYOUT_VIEWITEMDOCUMENTSCANPARAM = 14;

  private static final int LAYOUT_VIEWITEMLOCATION = 15;

  private static final int LAYOUT_VIEWITEMPACK = 16;

  private static final int LAYOUT_VIEWITEMPACKSTATE = 17;

  private static final int LAYOUT_VIEWITEMRESTRICTEDGUIDE = 18;

  /**
   * Keys are R.layout ids and values are the local constants above. A new layout needs an entry
   * here, a case in getDataBinder's switch and a tag entry in InnerLayoutIdLookup, or it stays
   * unknown to this mapper.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_alternatives, LAYOUT_BOTTOMSHEETALTERNATIVES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_document_details, LAYOUT_FRAGMENTDOCUMENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_document_error_details, LAYOUT_FRAGMENTDOCUMENTERRORDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_list, LAYOUT_FRAGMENTLOCATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pack_details, LAYOUT_FRAGMENTPACKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pack_list, LAYOUT_FRAGMENTPACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preload, LAYOUT_FRAGMENTPRELOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_restricted, LAYOUT_FRAGMENTRESTRICTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_restricted_guide, LAYOUT_FRAGMENTRESTRICTEDGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tutorial, LAYOUT_FRAGMENTTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_document, LAYOUT_VIEWITEMDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_document_param, LAYOUT_VIEWITEMDOCUMENTPARAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_document_scan_param, LAYOUT_VIEWITEMDOCUMENTSCANPARAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_location, LAYOUT_VIEWITEMLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_pack, LAYOUT_VIEWITEMPACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_pack_state, LAYOUT_VIEWITEMPACKSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_restricted_guide, LAYOUT_VIEWITEMRESTRICTEDGUIDE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_preload gives 8, which selects the LAYOUT_FRAGMENTPRELOAD
    // case. An id missing from the table gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view of a layout this mapper knows must carry a tag. A missing tag throws instead of
      // returning null, so it is reported as an error and not taken for an unknown layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Calling equals on the constant string means a tag of another type, or a different
          // string, just fails the match and reaches the IllegalArgumentException, which includes
          // the tag it received.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETALTERNATIVES: {
          if ("layout/bottom_sheet_alternatives_0".equals(tag)) {
            return new BottomSheetAlternativesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_alternatives is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTDETAILS: {
          if ("layout/fragment_document_details_0".equals(tag)) {
            return new FragmentDocumentDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTERRORDETAILS: {
          if ("layout/fragment_document_error_details_0".equals(tag)) {
            return new FragmentDocumentErrorDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_error_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCATIONLIST: {
          if ("layout/fragment_location_list_0".equals(tag)) {
            return new FragmentLocationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_location_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPACKDETAILS: {
          if ("layout/fragment_pack_details_0".equals(tag)) {
            return new FragmentPackDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pack_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPACKLIST: {
          if ("layout/fragment_pack_list_0".equals(tag)) {
            return new FragmentPackListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pack_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRELOAD: {
          if ("layout/fragment_preload_0".equals(tag)) {
            return new FragmentPreloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preload is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESTRICTED: {
          if ("layout/fragment_restricted_0".equals(tag)) {
            return new FragmentRestrictedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_restricted is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESTRICTEDGUIDE: {
          if ("layout/fragment_restricted_guide_0".equals(tag)) {
            return new FragmentRestrictedGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_restricted_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTUTORIAL: {
          if ("layout/fragment_tutorial_0".equals(tag)) {
            return new FragmentTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMDOCUMENT: {
          if ("layout/view_item_document_0".equals(tag)) {
            return new ViewItemDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_document is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMDOCUMENTPARAM: {
          if ("layout/view_item_document_param_0".equals(tag)) {
            return new ViewItemDocumentParamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_document_param is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMDOCUMENTSCANPARAM: {
          if ("layout/view_item_document_scan_param_0".equals(tag)) {
            return new ViewItemDocumentScanParamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_document_scan_param is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMLOCATION: {
          if ("layout/view_item_location_0".equals(tag)) {
            return new ViewItemLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_location is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMPACK: {
          if ("layout/view_item_pack_0".equals(tag)) {
            return new ViewItemPackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_pack is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMPACKSTATE: {
          if ("layout/view_item_pack_state_0".equals(tag)) {
            return new ViewItemPackStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_pack_state is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMRESTRICTEDGUIDE: {
          if ("layout/view_item_restricted_guide_0".equals(tag)) {
            return new ViewItemRestrictedGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_restricted_guide is invalid. Received: " + tag);
        }
      }
    }
    // Only layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP reach this return. Every known id
    // either builds a binding or throws inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A missing tag still throws for a known layout, but
      // there is no switch here, so a tagged first view of a known layout also ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag missing from the table. Callers get 0 as the
    // single "no layout" value.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/view_item_pack_0" finds R.layout.view_item_pack. An unknown string
    // finds null, which becomes 0 rather than being unboxed and throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 6, so unknown ids come back as null, not
    // as an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below. Each call builds new instances, so callers
    // get a fresh list every time.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new ru.brirolor.livedata.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 6 with no gaps. The table sits in a nested class, so it is filled only
     * when the class is first used, on the first convertBrIdToString call.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "binding");
      sKeys.put(2, "documentsBinding");
      sKeys.put(3, "item");
      sKeys.put(4, "parametersBinding");
      sKeys.put(5, "parent");
      sKeys.put(6, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings that getDataBinder
     * compares against. If a name changes, it must change here and in the matching switch case
     * together, or getLayoutId and getDataBinder will disagree. Being a nested class, the map is
     * built only on the first getLayoutId call with a non-null tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/bottom_sheet_alternatives_0", R.layout.bottom_sheet_alternatives);
      sKeys.put("layout/fragment_document_details_0", R.layout.fragment_document_details);
      sKeys.put("layout/fragment_document_error_details_0", R.layout.fragment_document_error_details);
      sKeys.put("layout/fragment_location_list_0", R.layout.fragment_location_list);
      sKeys.put("layout/fragment_pack_details_0", R.layout.fragment_pack_details);
      sKeys.put("layout/fragment_pack_list_0", R.layout.fragment_pack_list);
      sKeys.put("layout/fragment_preload_0", R.layout.fragment_preload);
      sKeys.put("layout/fragment_restricted_0", R.layout.fragment_restricted);
      sKeys.put("layout/fragment_restricted_guide_0", R.layout.fragment_restricted_guide);
      sKeys.put("layout/fragment_tutorial_0", R.layout.fragment_tutorial);
      sKeys.put("layout/view_item_document_0", R.layout.view_item_document);
      sKeys.put("layout/view_item_document_param_0", R.layout.view_item_document_param);
      sKeys.put("layout/view_item_document_scan_param_0", R.layout.view_item_document_scan_param);
      sKeys.put("layout/view_item_location_0", R.layout.view_item_location);
      sKeys.put("layout/view_item_pack_0", R.layout.view_item_pack);
      sKeys.put("layout/view_item_pack_state_0", R.layout.view_item_pack_state);
      sKeys.put("layout/view_item_restricted_guide_0", R.layout.view_item_restricted_guide);
    }
  }
}
