package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.FrameCfg.tdxItemInfo;

import java.util.ArrayList;

/**
 * The configured-view factory of the V2 pages: builds the view of a config item (given alone or
 * as the pi-th of a list) as the frame's UITdxZdyView does, and tells the listener the unit it
 * made (the view's base when it has one, else the view). A unit the listener already holds for the
 * item's group is shown again instead of making a new one.
 */
public class UITdxZdyView extends com.syvitix.View.UITdxZdyView {
    public interface tdxCreatedUnitListenter {
        void onCreatedUnit(int nSubId, Object theUnit, tdxItemInfo SourceInfo);

        /** A unit already made for the item's group (detached from its parent), reused instead of a new one; null for none. */
        Object onCreatedGroupUnit(tdxItemInfo SourceInfo);
    }

    public UITdxZdyView(Context context) {
        super(context);
    }

    public static View CreateZdyView(UIViewBase pParentView, Context pContext, tdxItemInfo pMenuItem, ArrayList<tdxItemInfo> pItemInfos, int pi, int nShow, Bundle pBundle, tdxCreatedUnitListenter listener) {
        ArrayList<tdxItemInfo> items = pItemInfos;
        int index = pi;
        if (items == null && pMenuItem != null) {
            items = new ArrayList<>();
            items.add(pMenuItem);
            index = 0;
        }
        if (listener != null && items != null && index >= 0 && index < items.size()) {
            Object reuse = listener.onCreatedGroupUnit(items.get(index));
            if (reuse instanceof baseContrlView) {
                return ((baseContrlView) reuse).GetAddView();
            } else if (reuse instanceof UIViewBase) {
                return ((UIViewBase) reuse).GetShowView();
            } else if (reuse instanceof View) {
                if (((View) reuse).getParent() instanceof ViewGroup) {
                    ((ViewGroup) ((View) reuse).getParent()).removeView((View) reuse);
                }
                return (View) reuse;
            }
        }
        View view = com.syvitix.View.UITdxZdyView.CreateZdyView(pParentView, pContext, pMenuItem, items, index, nShow, pBundle);
        if (listener != null && view != null && items != null && index >= 0 && index < items.size()) {
            Object unit = view.getTag() instanceof UIViewBase ? view.getTag() : view;
            listener.onCreatedUnit(index, unit, items.get(index));
        }
        return view;
    }
}
