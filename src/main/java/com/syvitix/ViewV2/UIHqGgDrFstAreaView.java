/*
 * Builds one of two area controls at construction, UIDrFstAreaViewLevel2 when bLevel2Style is true
 * and UIDrFstAreaViewV2 otherwise, then forwards calls to whichever was built. Only that one field
 * is assigned and mbLevel2Style is never changed, so each method takes the same branch for the
 * object's whole life. Show style, refresh timer, tick and Xxpk updates, onHqRefresh, height and
 * price clicks reach the Level2 child and nothing else, so they are ignored in the other style.
 * Price clicks travel from the Level2 child to the outer listener through an adapter.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class UIHqGgDrFstAreaView extends baseContrlView {

    /**
     * Set once in the constructor; it decides which of the two child fields is non-null.
     */
    private boolean mbLevel2Style;
    private UIDrFstAreaViewV2 mHqDrfstArea = null;
    private UIDrFstAreaViewLevel2 mHqDrfstAreaLevel2 = null;

    /**
     * Read when a click arrives, not captured when the adapter is made, so the adapter always
     * calls whatever listener is stored at that moment.
     */
    private OnPriceListener mOnPriceListener = null;

    public interface OnPriceListener {
        void OnPriceClick(String code, String domain);
    }

    /**
     * The listener is always stored, but it is installed only on the Level2 child, so in V2 style
     * it is never called. Passing null clears the child's listener rather than wrapping a null.
     */
    public void SetOnPriceListener(OnPriceListener listener) {
        mOnPriceListener = listener;
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            if (listener == null) {
                mHqDrfstAreaLevel2.SetOnPriceListener(null);
            } else {
                // The adapter bridges the child's nested OnPriceListener type to this class's
                // listener type, which has the same shape. It checks the field for null on each
                // click.
                mHqDrfstAreaLevel2.SetOnPriceListener(new UIDrFstAreaViewLevel2.OnPriceListener() {
                    @Override
                    public void OnPriceClick(String code, String domain) {
                        if (mOnPriceListener != null) {
                            mOnPriceListener.OnPriceClick(code, domain);
                        }
                    }
                });
            }
        }
    }

    /**
     * Both children take the same arguments, and the one not chosen stays null.
     */
    public UIHqGgDrFstAreaView(int viewType, long nativeView, Handler handler, Context context,
                               UIViewBase parent, Bundle bundle, boolean bLevel2Style){
        super(context);
        mbLevel2Style = bLevel2Style;
        if (bLevel2Style) {
            mHqDrfstAreaLevel2 = new UIDrFstAreaViewLevel2(viewType, nativeView, handler, context, parent, bundle);
        } else {
            mHqDrfstArea = new UIDrFstAreaViewV2(viewType, nativeView, handler, context, parent, bundle);
        }
    }

    @Override
    public int onNotify(int nEventId, tdxParam pInParam, long pOutParam){
        return 1;
    }

    @Override
    public View GetAddView() {
        if (mbLevel2Style) {
            // No null check here. This relies on the constructor having built the chosen child,
            // which holds as long as that constructor returned normally.
            return mHqDrfstAreaLevel2.GetAddView();
        }
        return mHqDrfstArea.GetAddView();
    }

    public void SetShowStyle(int style) {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.SetShowStyle(style);
        }
    }

    public void FixDayNum() {
        // The else branch also runs in Level2 style when its child is null. It then finds
        // mHqDrfstArea null and does nothing, so a call never reaches the child of the other
        // style.
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.FixDayNum();
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.FixDayNum();
        }
    }

    public void FixZbDifference() {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.FixZbDifference();
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.FixZbDifference();
        }
    }

    public void CheckUserSet() {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.CheckUserSet();
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.CheckUserSet();
        }
    }

    public void SetCheckZb() {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.SetCheckZb();
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.SetCheckZb();
        }
    }

    public void ReCalcZb(int nIndex) {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.ReCalcZb(nIndex);
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.ReCalcZb(nIndex);
        }
    }

    public void SetZbAcCode(int nIndex, String acCode) {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.SetZbAcCode(nIndex, acCode);
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.SetZbAcCode(nIndex, acCode);
        }
    }

    @Override
    public void invalidateEx(int keyCode) {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.invalidateEx(keyCode);
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.invalidateEx(keyCode);
        }
    }

    @Override
    public int OnCtrlNotify(int nMsgId, tdxParam pInParam) {
        // Only the chosen child is tried: -1 means that child is missing, and any other value is
        // the child's own result.
        if (mbLevel2Style) {
            if (mHqDrfstAreaLevel2 ==  null) {
                return -1;
            }

            int nRet = mHqDrfstAreaLevel2.OnCtrlNotify(nMsgId, pInParam);
            return nRet;
        } else {
            if (mHqDrfstArea ==  null) {
                return -1;
            }

            int nRet = mHqDrfstArea.OnCtrlNotify(nMsgId, pInParam);
            return nRet;
        }
    }

    @Override
    public void RefreshCtrl() {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.RefreshCtrl();
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.RefreshCtrl();
        }
    }

    @Override
    public void ResetRefreshTimer() {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.ResetRefreshTimer();
        }
    }

    /**
     * Both children receive the same argument order: setcode, then code, then name.
     */
    public void SetZqInfo(int setcode, String code, String zqmc) {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.SetZqInfo(setcode, code, zqmc);
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.SetZqInfo(setcode, code, zqmc);
        }
    }

    @Override
    public void SetSupNdkDoubleTouch(boolean isOn) {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.SetSupNdkDoubleTouch(isOn);
        } else if (mHqDrfstArea != null) {
            mHqDrfstArea.SetSupNdkDoubleTouch(isOn);
        }
    }

    public void GetTickUpdate() {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.GetTickUpdate();
        }
    }

    public void GetXxpkUpdate() {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.GetXxpkUpdate();
        }
    }

    public void onHqRefresh() {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.onHqRefresh();
        }
    }

    /**
     * Like the Level2-only methods above it, this call is ignored in V2 style.
     */
    public void SetHeight(boolean isVertical, int height) {
        if (mbLevel2Style && mHqDrfstAreaLevel2 != null) {
            mHqDrfstAreaLevel2.SetHeight(isVertical, height);
        }
    }

}
