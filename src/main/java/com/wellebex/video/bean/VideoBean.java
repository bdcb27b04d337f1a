package com.wellebex.video.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoBean implements Serializable {
    /**
     * Fixed serial version: changing it breaks reading instances serialized earlier. Every field
     * type held here must also be Serializable.
     */
    private static final long serialVersionUID = -18L;

    public String upload_server_ip;//视频服务IP地址
    public int upload_server_port;//视频服务端口

    /**
     * The one-way presenter maps "/onboarding" to refresh type "0" and "/trading" to "1". Null,
     * empty or any other value means no token refresh.
     */
    public String vcom_sdk_param_type_httpurl;//sdk参数类型
    public String video_play_url;
    public String acpt_id;//受理编号
    public String user_token;//UserToken
    public String client_name;//客户姓名
    public String front_acpt_id;//前端受理流水
    public String video_audit_params;//审核参数
    public String phone;//联系电话
    public String init_date;//委托日期

    public String anychat_app_id;
    public String anychat_user_name;
    public String anychat_user_pwd;

    public String connectPwd;//连接密码

    public String serverIp;//客户IP地址

    public int port;//服务端口

    public String userName;
    public String userPwd;
    public String type;
    public int vcomInternet;

    public int validcode;
    /**
     * Raw HashMap: keys and values are untyped, so readers must cast.
     */
    public HashMap uploadParam;
    public HashMap userInfo;
    public String channel_code;
    public String my_session_id;
    public int is_aiaudit;
    public String speechToTextUrl;
    public String company_code;
    public String asr_app_id;
    public String asr_token_id;
    public String asr_server;
    public int asr_model;
    //视频参数
    public int asr_company;//语音识别实现框架 0-兴源，1-讯飞
    public int asr_sample_rate;//语音识别实现后台框架对语音识别采样率的需求 0-8kHz，1-16kHz

    public int retry_times;//视频服务连接重试次数
    public int screenshot_time;//视频过程中截图的时间间隔 0:不截图 , >0 按规定秒间隔进行截图
    public int video_copre;//视频压缩压缩：0:不压缩, >0 压缩视频

    /**
     * Range defaults of 1 to 3600 seconds, i.e. up to one hour of recording.
     */
    public int time_limit_min=1;//录像最短时间（单位：秒）
    public int time_limit_max=3600;//录像最长时间（单位：秒）
    /**
     * Overwritten by both presenters on the main thread after each successful token refresh.
     */
    public String Authorization;

    public String fund_account_entry;
    public boolean transfer_to_labor;

    public boolean isSupportFuzzyMatch;//核身部分,判断模糊匹配
    public String videoUploadUrl;//vcom视频回传接口的地址

    public String company_no;

    public int progressbar;//是否显示回放指示条 0:否   1:是
    public String hsobm_server_url;//obm服务地址 ,ios专用

    /**
     * Four values are used, including -1. Other values are not described here.
     */
    public int auth_type; //0-朗读确认, 1-朗读口令, 2-语音识别;-1-不显示否定按钮
    public String op_station;//渠道设备uuid,最大长度15个字符
    public String client_id;//自然人ID,值同于手机号
    public String module_no;//当前委托的模块号,OBM-ios
    public String op_entrust_way;//服务类型,OBM-ios
    public String obm_business_kind;//场景,ios OBM专用
    /**
     * StateMent and AllowEditMedia are Serializable so this bean can serialize with them.
     */
    public StateMent stateMent;//一句话陈述附加数据,OBM-ios
    public AllowEditMedia isAllowEditMedia;

    public float check_width;//人脸追踪框宽度
    public float check_height;//人脸追踪框高度
    public float minVolume; //音量
    public boolean enable_volume_ace; //音量监测
    public float check_rate; //人脸识别频率 单位s
    public boolean skipFaceCheck; //是否跳过人脸识别
    public boolean liveness_only; //是否开启活体检测
    public boolean isNewOOAH5; //是否使用新的 oooa H5

    public String hsosv_server_url;//osv服务地址,ios专用
    public String out_channel_code;//外部设备编号,ios专用
    public String branch_no;//分支机构号

    public String acpt_busin_type;//服务类型
    public int videoSizeMinLimit;//录像最小数据

    public String validateMobileCodeFixationTime;//验证码校验固定时间

    public int face_out_time;
    public int reply_timespan;
    public DoFaceDetectApiBean doFaceDetectApiParams;
    /**
     * 轮询 image 开始前添加 延时时间，即 先延时后轮询；
     */
    public int face_out_timespan;
    /**
     * 轮询 image 次数
     */
    public int face_out_maxnum;
    /**
     * image 轮询间隔
     */
    public int face_out_span;

    /**
     * 视频需要校验检活拍照时间间隔,IOS
     */
    public int check_timespan;

    /**
     * 加载有状态进行刷新动画
     */
    public boolean checkExist;

    public String appId;

    public String left_btn_name;

    /**
     * ArrayList is Serializable where a plain List type would not guarantee it. Elements are
     * StateMent.
     */
    public ArrayList<StateMent> word_list;
}
