/*
 * Maps layout resource ids and layout tags to the generated binding classes for two eligibility
 * dialog layouts. A layout id is first turned into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP, and the root view's tag is checked before the matching binding is
 * built. getLayoutId works the other way, from a tag to a layout id. convertBrIdToString turns
 * binding variable ids into names. Layouts not listed here are left to the mappers returned by
 * collectDependencies.
 */
package com.galrero.pbmobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galrero.pbmobile.databinding.PbEligibilityInadequecyInformDialogBindingImpl;
import com.galrero.pbmobile.databinding.PbEligibilityRiskPromptDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PBELIGIBILITYINADEQUECYINFORMDIALOG = 1;

  private static final int LAYOUT_PBELIGIBILITYRISKPROMPTDIALOG = 2;

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 stands
   * for a layout this mapper does not know.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pb_eligibility_inadequecy_inform_dialog, LAYOUT_PBELIGIBILITYINADEQUECYINFORMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pb_eligibility_risk_prompt_dialog, LAYOUT_PBELIGIBILITYRISKPROMPTDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.pb_eligibility_risk_prompt_dialog this yields 2, the tag must then equal
    // "layout/pb_eligibility_risk_prompt_dialog_0", and a PbEligibilityRiskPromptDialogBindingImpl
    // is returned. An unknown layout id yields 0 and the method falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error, so it throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PBELIGIBILITYINADEQUECYINFORMDIALOG: {
          if ("layout/pb_eligibility_inadequecy_inform_dialog_0".equals(tag)) {
            return new PbEligibilityInadequecyInformDialogBindingImpl(component, view);
          }
          // A tag that belongs to another layout, or to another variant of this one, is rejected
          // rather than bound.
          throw new IllegalArgumentException("The tag for pb_eligibility_inadequecy_inform_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PBELIGIBILITYRISKPROMPTDIALOG: {
          if ("layout/pb_eligibility_risk_prompt_dialog_0".equals(tag)) {
            return new PbEligibilityRiskPromptDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pb_eligibility_risk_prompt_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and any tag missing from InnerLayoutIdLookup both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so unknown ids yield null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The library mapper is added as a dependency so bindings it owns can still be resolved
    // through this mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, so the two tables must
     * stay in step.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/pb_eligibility_inadequecy_inform_dialog_0", com.galrero.pbmobile.R.layout.pb_eligibility_inadequecy_inform_dialog);
      sKeys.put("layout/pb_eligibility_risk_prompt_dialog_0", com.galrero.pbmobile.R.layout.pb_eligibility_risk_prompt_dialog);
    }
  }

  private static class InnerBrLookup {
    /**
     * Keys are binding variable ids and values are their names, as returned by
     * convertBrIdToString.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "content");
      sKeys.put(2, "dialogHandler");
      sKeys.put(3, "presenter");
    }
  }
}
