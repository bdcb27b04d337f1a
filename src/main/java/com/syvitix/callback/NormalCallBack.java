package com.syvitix.callback;

import java.util.HashMap;

/** What every custom bar of a TApp page does: take its colours, recolour, follow the screen. */
public interface NormalCallBack {
	void initColorMap(HashMap<String, Integer> colorMap);

	void resetColor();

	void onConfigurationChanged();
}
