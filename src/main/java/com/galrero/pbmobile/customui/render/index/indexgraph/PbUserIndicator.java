package com.galrero.pbmobile.customui.render.index.indexgraph;

import java.util.ArrayList;

/**
 * An indicator the user selected, with the parameters the user set for it.
 */
public class PbUserIndicator {
    public String indicatorId;
    public ArrayList<String> userParams;

    @Override
    public String toString() {
        return "PbUserIndicator{indicatorId=" + indicatorId + ", userParams=" + userParams + "}";
    }
}
