// Stand-in for the Weex engine's BasicComponentData (the Weex engine is not served).
package org.apache.weex.ui.action;

/** The element a component is made for: its ref and type in the page. */
public class BasicComponentData {
    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }
}
