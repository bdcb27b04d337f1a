package com.galrero.h5browser.engine.impl.confmanager;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.h5browser.engine.impl.PbMODULE_NAME;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbConfManager {

    private JSONObject redirectBean;// 重定向的json绑定类，全局只会使用一个
    private int MAX_REDIRECT_TIMES; // 最大的重定向次数，if <= 0 --> 禁用重定向便捷方式
    private String JGID = "-1";
    /**
     * Arrays from the "whitelist" and "blacklist" keys of permission.json; both stay null when
     * that file is missing, empty or unparsable, and queryPermission then allows everything.
     */
    private JSONArray whiteJson;
    private JSONArray blackJson;
    /**
     * The "data" object of the redirect file, keyed by module name; it is set only when "step" is
     * positive.
     */
    private JSONObject redirectJsonData;

    /**
     * Always ends with "pbres/", so joining it with a path that starts with "/" gives "pbres//",
     * which the URL builders collapse afterwards.
     */
    private final String routePrefix;

    private static volatile PbConfManager instance;

    /**
     * JGID has to be read before initRedirectJson, because the redirect file's folder is named
     * after it; both JSON files are loaded only here.
     */
    private PbConfManager() {
        JGID = PbGlobalData.getInstance().getJGID();
        routePrefix = "file://" + PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath() + "/pbres/";
        initRedirectJson();

        initPermissionJson();
    }

    /**
     * Changes the JGID used when building and rewriting URLs, but does not reload redirect.json,
     * which stays the one chosen with the JGID at construction.
     */
    public void setJGID(String JGID) {
        this.JGID = JGID;
    }

    public String getJGID() {
        return JGID;
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create a single
     * instance.
     */
    public static PbConfManager getInstance() {
        if (instance == null) {
            synchronized (PbConfManager.class) {
                if (instance == null) {
                    instance = new PbConfManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resets JGID to the value held by PbGlobalData, undoing setJGID.
     */
    public void restoreJGID() {
        JGID = PbGlobalData.getInstance().getJGID();
    }

    /**
     * 访问权限
     *
     * @param uri
     * @param moduleName
     * @return
     */
    public boolean queryPermission(String uri, PbMODULE_NAME moduleName) {

        // An empty URI or a missing module is allowed rather than rejected.
        if (TextUtils.isEmpty(uri) || moduleName == null) {
            return true;
        }
        String reqModule = moduleName.getName();
        uri = getValidUrl(uri);
        // Remote http and https URLs are never checked against the blacklist.
        if (uri.startsWith("http")) {
            return true;
        }
        // "pbres/" has six characters, so adding five keeps its trailing slash:
        // ".../pbres/web/a.html" becomes "/web/a.html", and blacklist addresses are matched
        // against this as prefixes.
        uri = uri.substring(uri.indexOf("pbres/") + 5);
        if (blackJson == null || blackJson.size() <= 0) {
            return true;
        }
        for (Object objModule : blackJson) {
            JSONObject jsonObject = (JSONObject) objModule;
            if (uri.startsWith(jsonObject.getAsString("address"))) {
                JSONArray blockArray = (JSONArray) jsonObject.get("module");
                for (Object objInBlock : blockArray) {
                    // Module names in a matching entry are compared case-insensitively; one hit in
                    // any matching entry denies access.
                    if (reqModule.equalsIgnoreCase((String) objInBlock)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 初始化权限json(anyway)
     */
    private void initPermissionJson() {
        String parentPath = PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath();
        File file = new File(parentPath.concat("/").concat("pbres/conf/permission.json"));
        // A missing or empty file leaves both lists null.
        if (file.exists() && file.length() > 0) {
            JSONObject permissionBean = null;
            try {
                permissionBean = parseJsonFromLocalContext("pbres/conf/permission.json", JSONObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mappingPermissionBeanToMap(permissionBean);
        }
    }

    /**
     * 将权限配置json文件映射到中间实体
     *
     * @param permissionBean
     */
    private void mappingPermissionBeanToMap(JSONObject permissionBean) {

        if (permissionBean == null) {
            return;
        }
        whiteJson = (JSONArray) permissionBean.get("whitelist");
        blackJson = (JSONArray) permissionBean.get("blacklist");
    }

    /**
     * 初始化重定向json
     */
    private void initRedirectJson() {
        // JGID "1000" is stored under the "public" folder, e.g. "pbres/1000/conf/redirect.json"
        // becomes "pbres/public/conf/redirect.json".
        String subPath = "pbres/".concat(JGID).concat("/conf/redirect.json").replace("1000/", "public/");
        String parentPath = PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath();

        File file = new File(parentPath.concat("/").concat(subPath));
        // Without the file MAX_REDIRECT_TIMES keeps its default of 0, which disables redirection
        // in the same way as -1.
        if (file.exists() && file.length() > 0) {
            try {
                redirectBean = parseJsonFromLocalContext(subPath, JSONObject.class);
            } catch (Exception e) {
                redirectBean = null;
                e.printStackTrace();
            }

            if (redirectBean != null) {
                Number step = redirectBean.getAsNumber("step");
                // A missing, zero or negative "step" disables redirection and skips loading
                // "data".
                if (null == step || step.intValue() <= 0) {
                    MAX_REDIRECT_TIMES = -1;
                    return;
                }
                MAX_REDIRECT_TIMES = step.intValue();
                deserializerJsonBean();
            } else
                MAX_REDIRECT_TIMES = -1;
        }
    }

    /**
     * 将中间实体的数据提出来，方便使用
     */
    private void deserializerJsonBean() {
        if (redirectBean == null) {
            return;
        }
        redirectJsonData = (JSONObject) redirectBean.get("data");
    }

    /**
     * 实际解析异常的代码块（越界异常，格式异常，空指针异常）
     *
     * @param relativeFilePath 相对路径
     */
    private <T> T parseJsonFromLocalContext(final String relativeFilePath, Class<T> clazz) {

        // Returns null when the file is absent or when reading or parsing throws; the stream is
        // closed in every case.
        FileInputStream fileInputStream = null;
        final Context context = PbGlobalData.getInstance().getContext();
        try {
            final File file = new File(context.getFilesDir().getAbsolutePath() + "/" + relativeFilePath);
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                return JSONValue.parse(fileInputStream, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PbH5Utils.closeStream(fileInputStream);
        }
        return null;

    }

    /**
     * 从本地查找指定的参数，重定向到另一个文件
     *
     * @param inUrl
     * @return
     */
    public String redirectToUrl(String inUrl) {
        // Each public call starts with an empty stack, so the step limit counts the rewrites of
        // one URL.
        return redirectToUrl(new StringBuilder(inUrl), new LinkedList<StringBuilder>());
    }

    /**
     * 在不停地递归中（可以自定义重定向的次数），重定向到目标地址
     *
     * @param inUrl            传入的url
     * @param redirectionStack 重定向的栈
     * @return 重定向后的url
     */
    private String redirectToUrl(StringBuilder inUrl, List<StringBuilder> redirectionStack) {
        if (TextUtils.isEmpty(inUrl))
            return "";
        if (MAX_REDIRECT_TIMES <= 0) {
            return inUrl.toString();
        }
        // The stack holds one entry per rewrite; once its size reaches the step limit, the latest
        // rewrite is returned without looking further.
        if (redirectionStack.size() == MAX_REDIRECT_TIMES) {
            return redirectionStack.get(redirectionStack.size() - 1).toString();
        }

        StringBuilder originUrl;
        try {
            originUrl = new StringBuilder(inUrl.toString());
        } catch (Exception e) {
            return inUrl.toString();
        }

        String originModule = null;
        try {
            originModule = PbH5Utils.getModuleFromUri(originUrl.toString());
        } catch (Exception e) {
            return originUrl.toString();
        }
        String replace = redirectJsonData.getAsString(originModule);
        if (!TextUtils.isEmpty(replace)) {
            // 已经重定向了
            StringBuilder replaceUrl = new StringBuilder(originUrl.toString().replace("/".concat(JGID).concat("/").concat(originModule).concat("/"), "/".concat(replace).concat("/")));
            redirectionStack.add(replaceUrl);
            return redirectToUrl(replaceUrl, redirectionStack);
        }
        // When the module has no mapping, the URL is returned unchanged.
        return originUrl.toString();
    }

    /**
     * 将不符合要求的url转换为路由地址
     * 可以确定访问什么内容i.e: file://..../pbres/ZX/web/stock/.../xxx.html
     * 如果配置了重定向
     * file://..../pbres/ZX/developing/stock/.../xxx.html
     *
     * @param originUrl 原始url
     * @return 路由地址url
     */
    public String getValidUrl(String originUrl) {

        if (TextUtils.isEmpty(originUrl))
            return "";
        if (originUrl.startsWith("file:///"))
            return originUrl;

        if (originUrl.startsWith("http://") || originUrl.startsWith("https://"))
            return originUrl;

        // Adds a leading slash and collapses runs of slashes, e.g. "web//a.html" becomes
        // "/web/a.html".
        originUrl = "/".concat(originUrl).replaceAll("/{2,}", "/");
        // The whole path must match "/web", up to three digits, then anything, so "/web2/x.html"
        // and "/website/x" match as well; such paths skip the JGID and redirection.
        String regEx = "/{0,1}web\\d{0,3}.*";
        if (Pattern.matches(regEx, originUrl)) {
            // 确定为只定位到module的网址，且不可重定向的前台代码
            String percentHandled = originUrl.replaceAll("/+", "/");
            return (routePrefix.concat(percentHandled).replaceAll("pbres//", "pbres/"));
        }

        // Other paths are placed under the JGID directory before redirecting, and JGID "1000" maps
        // to "public". originUrl already starts with a slash, so none is added after the JGID.
        String replace = redirectToUrl("/".concat(JGID).concat(originUrl)).replace("/1000/", "/public/");
        String percentHandled = replace.replaceAll("/+", "/");
        originUrl = (routePrefix.concat(percentHandled).replaceAll("pbres//", "pbres/"));
        return originUrl;
    }

    /**
     * 解析一份有效的url地址
     *
     * @param originUrl 原始的路由url
     * @return 返回一份本地的全路径url
     */
    public String getNativeUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl))
            return "";
        if (originUrl.startsWith("file:///")) {
            return originUrl;
        }
        if (originUrl.startsWith("http://") || originUrl.startsWith("https://")) {
            return originUrl;
        }

        originUrl = "/".concat(originUrl).replaceAll("/{2,}", "/");
        String regEx = "/{0,1}web\\d{0,3}.*";
        if (Pattern.matches(regEx, originUrl)) {
            // 确定为只定位到module的网址，且不可重定向的前台代码
            String percentHandled = originUrl.replaceAll("/+", "/");

            return (routePrefix.concat(percentHandled).replaceAll("pbres//", "pbres/"));
        }
        // Unlike getValidUrl, no JGID is prepended, so the path must already start with the JGID
        // folder for a redirect to match, e.g. "ZX/stock/a.html"; "/1000/" is still mapped to
        // "/public/" afterwards.
        String replace = redirectToUrl(originUrl).replace("/1000/", "/public/");
        String percentHandled = replace.replaceAll("/+", "/");
        originUrl = (routePrefix.concat(percentHandled).replaceAll("pbres//", "pbres/"));
        return originUrl;
    }
}
