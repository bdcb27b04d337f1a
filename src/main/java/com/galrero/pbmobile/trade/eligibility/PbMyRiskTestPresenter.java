/*
 * Holds the display state of the risk assessment page and turns raw query fields into texts and
 * images. refreshWithPJMC chooses either the no-result set or the result set of hint, image,
 * result text and button label. refreshWithJZRQ builds the date line. Each refresh stores its
 * values in fields and then pushes them to the view interface. onBtnClick routes the page's two
 * buttons: back finishes the activity, and the test button opens the risk test page either in the
 * in-app web view or through the system.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbWebViewNoNativeTitleActivity;

public class PbMyRiskTestPresenter {

    public static final String HINT_TEXT_WITHOUT_RESULT = "您尚未进行风险测评";
    public static final String HINT_TEXT_WITH_RESULT = "您的风险测评结果为:";

    public static final String RESULT_TEXT_WITHOUT = "暂无结果";

    public static final String BTN_TEXT_WITHOUT_RESULT = "风险测评";
    public static final String BTN_TEXT_WITH_RESULT = "重新测评";

    public static final int SRC_WITHOUT_RESULT = R.drawable.pb_my_eligibility_test_circle;
    public static final int SRC_WITH_RESULT = R.drawable.pb_my_eligibility_test_circle_with_result;

    public static final int REQUEST_CODE_START_H5 = 1234;

    private String testDeadline;//测评有效期

    private Activity mActivity;
    private PbIMyRiskTestView mView;

    private String testHint;
    private String testResult;
    private String testBtn;
    private Drawable img_src;

    /**
     * Package-private; the eligibility activity passes itself as both arguments, using the
     * activity for resources and for starting activities, and the view to receive the values.
     */
    PbMyRiskTestPresenter(Activity activity, PbIMyRiskTestView view) {
        mView = view;
        mActivity = activity;
    }

    public String getTestHint() {
        return testHint;
    }

    private void setTestHint(String testHint) {
        this.testHint = testHint;
    }

    public String getTestResult() {
        return testResult;
    }

    private void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getTestBtn() {
        return testBtn;
    }

    private void setTestBtn(String testBtn) {
        this.testBtn = testBtn;
    }

    public Drawable getImg_src() {
        return img_src;
    }

    private void setImg_src(Drawable img_src) {
        this.img_src = img_src;
    }

    public String getTestDeadline() {
        return testDeadline;
    }

    public void setTestDeadline(String testDeadline) {
        this.testDeadline = testDeadline;
    }

    /**
     * Applies the rating first, then the date line; three nulls give the no-result state with an
     * empty date line.
     */
    public void refreshWithResponse(String pjmc, String jzrq, String rq)
    {
        refreshWithPJMC(pjmc);
        refreshWithJZRQ(jzrq, rq);
    }

    public void refreshWithJZRQ(String jzrq, String rq)
    {
        // Priority: a non-empty jzrq gives the valid-until text, otherwise a non-empty rq gives
        // the assessment-date text, otherwise the text is empty; e.g. jzrq null and rq "A" yields
        // "测评日期:A".
        if(TextUtils.isEmpty(jzrq))
        {
            if(TextUtils.isEmpty(rq))
            {
                setTestDeadline("");
            }
            else
            {
                setTestDeadline(String.format("测评日期:%s", rq));
            }
        }
        else
        {
            setTestDeadline(String.format("测评有效期至：%s", jzrq));
        }
        mView.settestDeadline(testDeadline);
    }

    public void refreshWithPJMC(String pjmc)
    {
        // Null and empty both count as no result.
        if(TextUtils.isEmpty(pjmc))
        {
            setTestHint(HINT_TEXT_WITHOUT_RESULT);
            setImg_src(mActivity.getResources().getDrawable(SRC_WITHOUT_RESULT));
            setTestResult(RESULT_TEXT_WITHOUT);
            setTestBtn(BTN_TEXT_WITHOUT_RESULT);
        }
        else
        {
            setTestHint(HINT_TEXT_WITH_RESULT);
            setImg_src(mActivity.getResources().getDrawable(SRC_WITH_RESULT));
            // The rating name itself is shown as the result text.
            setTestResult(pjmc);
            setTestBtn(BTN_TEXT_WITH_RESULT);
        }
        mView.settestHint(testHint);
        mView.setImgSrc(img_src);
        mView.setTestResult(testResult);
        mView.setTestBtn(testBtn);
    }

    public void onBtnClick(View v)
    {
        int id = v.getId();
        if(id == R.id.pb_ib_back_my_eligibility_test)
        {
            mActivity.finish();
        }
        else if(id == R.id.pb_btn_btn_my_eligibility_test)
        {
            //风险评测
            String riskTestUrl = PbTradeConfigJson.getInstance().getRiskTestUrl();
            // Only an exactly empty configured URL selects the bundled web page; any other value
            // is opened with an ACTION_VIEW intent, and the system picks the handler.
            if("".equals(riskTestUrl))
            {
                Intent intent = new Intent(mActivity, PbWebViewNoNativeTitleActivity.class);
                Bundle bundle = new Bundle();
                // Relative page path passed to PbWebViewNoNativeTitleActivity under the key url,
                // with goback=0 passed as a separate extra.
                bundle.putString("url", "web0/modules/PbRiskEvaluatingPage/page.html");
                intent.putExtras(bundle);
                intent.putExtra("goback", "goback=0");
                mActivity.startActivity(intent);
            }
            else
            {
                mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(riskTestUrl)));
            }
        }
    }
}
