package com.galrero.pbmobile.sdk.option;

import android.os.Bundle;

/**
 * Host hook that opens the host's own pages (its login page, for instance). The bundle holds the
 * target, e.g. "PbPageJumpInter_PAGE_ID" or the home page's JUMP_PAGE and CHECK_LOGIN.
 */
public interface PbPageJumpInter {
    void jumpPage(Bundle bundle);
}
