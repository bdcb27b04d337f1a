/*
 * Serializable holder of session, face-check, ASR, upload-server and SDK settings for video
 * recording and upload, with public fields and no logic. In the code shown, VcomService.init reads
 * the user-name, Authorization, vcom_sdk_param_type_httpurl, vcomInternet and upload_server_ip
 * fields. Only a few fields have initializers, so the rest start as null, 0 or false until a
 * caller fills them in.
 */
package com.wellebex.upload.bean;

import java.io.Serializable;
import java.util.HashMap;

public class VideoBean  implements  Serializable {


    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -18L;

    public  String acpt_id;
    public  String video_play_url;

    public  String branch_no;
    public  String client_id;
    public  String client_name;

    public  int	auth_type;
    public  String my_session_id;
    public  String front_acpt_id;

    public  int is_aiaudit=0;


    //不做人脸识别的开关
    public  boolean skipFaceCheck=false;

    public  boolean transfer_to_labor=false;

    /**
     * Passed unchanged to SDK integer parameter 38 by VcomService.init; defaults to 0.
     */
    public  int vcomInternet=0;

    public  float check_width;
    public  float check_height;

    public  float check_rate;

    public  int check_timespan;
    public  int face_out_maxnum;
    //        人脸对比的间隔
    public  int face_out_time;

    public  int face_out_span;

    public  int face_out_timespan;



    public  int screenshot_time;

    public  int video_copre;


    public  String anychat_user_name;
    public  String anychat_user_pwd;		//匿名用户不用填写
    public  String anychat_app_id;

    public  int retry_times;
    public  int reply_timespan;
    //        上传文件服务器相关信息，上传文件使用
    public String  user_token;
    /**
     * Used by VcomService as the login server address; upload_server_port is not read there.
     */
    public String upload_server_ip;
    public int upload_server_port;
    /**
     * Raw HashMap, so keys and values are untyped and casts fall to the reader.
     */
    public HashMap uploadParam;
    public String videoUploadUrl;



    public  String  Authorization;
    /**
     * Only the exact strings "/onboarding" and "/trading" make VcomService set SDK parameter 44.
     */
    public String vcom_sdk_param_type_httpurl;


    public  String init_date;


    public  String connectPwd;

    public  String op_station;

    public  String company_code;

    public  int    progressbar;


    //        业务号
    public  String  acpt_busin_type;

    //		ASR厂商
    public  int asr_company;
    //        ASR模式
    public  int asr_model;
    //        ASR的id 存放此处
    public  String  asr_token_id;
    public int port;
    public String serverIp;
    public String appId;
    public String userPwd;
    public String userName;

    //传入的外部参数
    public HashMap userInfo;

    public String video_audit_params;
    public boolean enable_volume_ace;


    public String asr_app_id;

    //       关于视频通话的几个参数
    public String op_entrust_way;
    public String module_no;

    //       是否需要检查特征值
    public boolean checkExist;
    //       是否需要自动活体
    public boolean liveness_only;
    public String obm_business_kind;

    public String channel_code;
    public String out_channel_code;
    public String company_no;
    public String speechToTextUrl;
    public String hsobm_server_url;
    public String hsosv_server_url;
    /**
     * The defaults 1 and 3600 apply to beans built with new; Java deserialization restores the
     * stored values instead of running these initializers.
     */
    public int time_limit_min = 1;
    public int time_limit_max = 3600;
}
