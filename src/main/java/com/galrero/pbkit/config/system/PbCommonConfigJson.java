package com.galrero.pbkit.config.system;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.PbGlobalData;

/**
 * PbCommonConfig.json: the app's supported quote and trade kinds ('|'-separated login types),
 * outer-market support, app style, start-up timeout, registration rules (which page ids need a
 * registered login, "regLoginPages"), switches (screen capture, test door, address switch, web
 * debugging) and a few links.
 */
public class PbCommonConfigJson extends PbConfigBaseJson {
    public static final String FILE_NAME = "PbCommonConfig.json";
    private static PbCommonConfigJson instance;

    public PbCommonConfigJson(Context context, String fileName) {
        super(context, fileName);
    }

    public static synchronized PbCommonConfigJson getInstance() {
        if (instance == null) {
            instance = new PbCommonConfigJson(PbGlobalData.getInstance().getContext(), FILE_NAME);
        }
        return instance;
    }

    public String gethqSupport() {
        return readSectionString("hqSupport", "");
    }

    public String gettradeSupport() {
        return readSectionString("tradeSupport", "");
    }

    public String gethqWaiPanSupport() {
        return readSectionString("hqWaiPanSupport", "");
    }

    public int getAppStyle() {
        return readSectionInt("appStyle", 0);
    }

    public int getStartUpTimeoutSeconds() {
        return readSectionInt("startUpTimeoutSeconds", 30);
    }

    /** Days before the last holding day from which a position is flagged, 3 by default. */
    public int getholdEndExpireDate() {
        return readSectionInt("holdEndExpireDate", 3);
    }

    /** 0 registers inside the app, 1 through a web page. */
    public int getRegLoadType() {
        return readSectionInt("regLoadType", 0);
    }

    /**
     * Whether a visitor must register before opening the page: the page ids of "regLoginPages";
     * defValue when the config names none.
     */
    public boolean isNeedCheckRegLogin(String pageId, boolean defValue) {
        String pages = readSectionString("regLoginPages", "");
        if (TextUtils.isEmpty(pages)) {
            return defValue;
        }
        for (int i = 1; ; i++) {
            String item = PbSTD.GetValue(pages, i, '|');
            if (item.isEmpty()) return false;
            if (item.equals(pageId)) return true;
        }
    }

    public boolean isSupportScreenCapture() {
        return "1".equals(readSectionString("supportScreenCapture", "1"));
    }

    public boolean isSupportTestDoor() {
        return "1".equals(readSectionString("supportTestDoor", "0"));
    }

    public boolean showAddressSwitchBtn() {
        return "1".equals(readSectionString("showAddressSwitchBtn", "0"));
    }

    public int getAddressFileMode() {
        return readSectionInt("addressFileMode", 0);
    }

    public boolean getPoboWebviewDebugEnable() {
        return "1".equals(readSectionString("webviewDebugEnable", "0"));
    }

    public String getStatisticsUrl() {
        return readSectionString("statisticsUrl", "");
    }

    public String getKingstarZTServiceUrl() {
        return readFieldString("kingstarZT", "serviceUrl", "");
    }

    public String getKingstarZTWebUrl() {
        return readFieldString("kingstarZT", "webUrl", "");
    }

    public String getKingstarZTDoubleVideoUrl() {
        return readFieldString("kingstarZT", "doubleVideoUrl", "");
    }
}
