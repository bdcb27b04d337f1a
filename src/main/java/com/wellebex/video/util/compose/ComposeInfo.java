/*
 * Holds a source MP4 path, a recording start time and the sections to compose.
 */
package com.wellebex.video.util.compose;

import java.util.List;

public class ComposeInfo {
    public String sourceMp4Path;
    public long recordStartTime;
    public List<ComposeSection> sections;
}
