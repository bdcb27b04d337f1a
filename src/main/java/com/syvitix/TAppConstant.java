/*
 * Shared string keys and int codes for the tap and UI-config layer: URL scheme parts, page and bar
 * config keys, toolbar item names, web notification names, launch extras, fragment types,
 * lifecycle events and bottom-bar styles. Fields of an interface are implicitly public static
 * final, so they can be read as TAppConstant.X or inherited by implementing classes.
 */
package com.syvitix;

public interface TAppConstant {

    //APP
    String TOOL_TAPE_TAP = "Tap";
    String TOOL_TAPE_UICONFIG = "UIConfig";
    String TOOL_TAPE_WEBCALL = "Webcall";
    String APP_PATH_HTTP = "http";
    String APP_PATH_FLUTTER = "flutter";
    String APP_PATH_TAP = "tap";
    String APP_PATH_LOCAL = "local";
    String APP_PATH_UI_CONFIG = "uiconfigID";
    String APP_STR_SPLIT = "://";
    String APP_LIST = "list";
    String APP_NAV_BAR = "navBar";
    String APP_TITLE_BAR = "titleBar";
    String APP_TAB_BAR = "tabBar";
    String APP_PAGE_PATH = "page_path";
    String APP_NAV_INDEX = "nav_index";
    String APP_TAB_INDEX = "tab_index";
    String APP_TITLE_INDEX = "title_index";
    String APP_PAGES = "pages";
    String APP_ADD_HOMEPAGE = "addToHomepage";
    String IMAGE_NAME_YYBB = "img_app_yybb";
    String IMAGE_NAME_YYBB_SELECT = "img_app_yybb_selected";
    String APP_TOOL_BAR = "toolBar";

    String APP_TOOL_LEFT = "left";
    String APP_TOOL_BACK = "Back";
    String APP_TOOL_SKIN = "Skin";
    String APP_TOOL_CENTER = "center";
    String APP_TOOL_FIND = "Find";
    String APP_TOOL_FIND_BOX = "FindBox";
    String APP_TOOL_YUYIN = "YuYin";
    String APP_TOOL_RIGHT = "right";
    String APP_TOOL_WENDA = "Wenda";
    String APP_TOOL_MORE = "More";
    String APP_TOOL_CLOSE = "Close";
    String APP_TOOL_FRAME = "frame";


    //APP_MODAL
    String APP_FIND_MODAL = "findModal";
    String APP_COLOR_MODAL = "colorModal";
    String APP_ICON_MODAL = "iconModal";


    //指定父窗口类参数
    String KEY_DIALOG_URL = "url";
    String KEY_DIALOG_DATA = "data";
    String KEY_HIDE_TITLE = "hideTitle";
    String NOTIFY_DIALOG_CLOSE = "tdxCloseDialog";

    //WEB通知参数
    String TDX_TAP_BACKGROUND = "TdxTapBackground";
    String TDX_TAP_BACKGROUND_MENU = "TdxTapBackgroundMenu";
    String TDX_DIALOG_MESSAGE = "tdxDialogMessage";
    String KEY_WEB_MOVE_X = "webMoveX";
    String NOTIFY_WEB = "tdxtapWebResponse";
    String NOTIFY_WEB_CLOSE_TAP = "tdxCloseTap";
    String NOTIFY_WEB_POP = "tdxTapPopMessage";
    String NOTIFY_WEB_ADDFCOK = "tdxAddFcOk";
    String NOTIFY_WEB_REFRESH = "tdxPullDownRefresh";
    String NOTIFY_WEB_FEEDBACK = "tdxFuncFeedbackShot";
    String NOTIFY_WEB_SCREEN_SHOTS = "tdxScreenshots";

    String NOTIFY_WEB_HOMEPAGEADDFUNC = "tdxAddSyFc";
    String NOTIFY_WEB_MORE = "tdxZbptMore";
    String TDX_JUMP_TO_COMMENT = "tdxJumpToComment";

    String KEY_REPLACE_QSID = "##QSCFGID##";


    //启动终端传递的KEY
    String KEY_TAP_URL = "tdxTapUrl";
    String KEY_TAP_PARAMS = "params";
    String KEY_TAP_PULL_MODE = "pullMode";
    /**
     * It differs from KEY_TAP_PULL_MODE only in the capital P. String keys are case-sensitive, so
     * the two are separate keys.
     */
    String KEY_TAP_PULL_MODE_UICONFIG = "PullMode";
    String KEY_TAP_BACK_FUNC = "BackFunc";
    String KEY_TAP_NO_STATUS = "NoStatusBarFlag";
    String KEY_TAP_NO_TITLE = "NoTopBarFlag";
    String KEY_TAP_NAV_SELECT = "navIdSelected";
    String KEY_TAP_TAB_SELECT = "tabIdSelected";
    String KEY_TAP_TITLE_SELECT = "titleIdSelected";
    String KEY_TAP_SHORT_EDGES = "fullScreen";
    String KEY_TAP_TOOLBAR = "toolBarID";
    String TAP_PATH = "tap://";


    /**
     * Fragment container kinds are numbered 0 to 3 with no gaps.
     */
    int TYPE_FRAGMENT_VIEWPAGER = 0;
    int TYPE_FRAGMENT_TAB = 1;
    int TYPE_FRAGMENT_BLANK = 2;
    int TYPE_FRAGMENT_SCROLL_TAB = 3;
    /**
     * Lifecycle codes run from 1 to 11, and none of them uses 0.
     */
    int LIFECYCLE_ON_CREATE = 1;
    int LIFECYCLE_ON_START = 2;
    int LIFECYCLE_ON_RESUME = 3;
    int LIFECYCLE_ON_PAUSE = 4;
    int LIFECYCLE_ON_STOP = 5;
    int LIFECYCLE_ON_DESTROY = 6;
    int LIFECYCLE_UPDATE_TITLE = 7;
    int LIFECYCLE_CHANGE_PAGE = 8;
    int LIFECYCLE_WEB_ACTIVITY = 9;
    int LIFECYCLE_THEME_CHANGE = 10;
    int LIFECYCLE_GRADIENT_TITLE = 11;
    /**
     * Style values 0 to 3 overlap numerically with the fragment types, so each int's meaning
     * depends on where it is used.
     */
    int STYLE_DEFAULT = 0;
    int STYLE_NO_TEXT = 1;
    int STYLE_NO_ICON = 2;
    int STYLE_DEFAULT_ICON = 3;

    //顶部底部导航动态修改
    String UPDATE_CHANGE_PAGE = "changePage";
    String UPDATE_NAV_BAR = "navBarBackgroundColor";

    //底部导航默认配置
    String BOTTOM_VIEW_STYLE = "BOTTOM_VIEW_STYLE";
    String APP_DEFAULT = "default";


    String KEY_CUSTOM_TITLE = "customTitleTab";
    String KEY_CUSTOM_NAV = "customNavTab";
    String KEY_CUSTOM_TOOL = "customToolBar";
    String KEY_CUSTOM_FIND_BOX = "customFindBox";
    String KEY_CUSTOM_BOTTOM = "customBottom";
    String KEY_CUSTOM_WEB = "customWebView";
}
