package com.galrero.pbmobile.customui.render.line.lines;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines saved for one contract and cycle, as the line manager lists them.
 */
public class PbLineDigest {
    public String name;
    public int marketId;
    public String extCode;
    public String contractId;
    public int cycle;
    public List<Integer> lineTypes = new ArrayList<>();
    public boolean isChecked;
}
