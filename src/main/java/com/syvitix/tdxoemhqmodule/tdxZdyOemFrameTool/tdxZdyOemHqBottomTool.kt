/*
 * Declares an OEM bottom tool that adds nothing and passes its context and view straight to
 * HqBottomTool.
 */
package com.syvitix.tdxoemhqmodule.tdxZdyOemFrameTool

import android.content.Context

import com.syvitix.AndroidCore.UIViewBase
import com.syvitix.tdxZdyFrameTool.HqBottomTool

class tdxZdyOemHqBottomTool(context: Context, theGgView: UIViewBase) :
    HqBottomTool(context, theGgView)
