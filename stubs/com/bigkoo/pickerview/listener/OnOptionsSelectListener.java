// Stand-in for the Android-PickerView library's listener (the library is not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The picked position on each level; a level that is not used gives 0. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
