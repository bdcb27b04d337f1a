package com.wellebex.webgmu;

import com.wellebex.gmubase.widget.CommonWebFragment;

/** The "web" module's page: a framework web page opened by gmu://web?startPage=URL. */
public class WebGMUFragment extends CommonWebFragment {
}
