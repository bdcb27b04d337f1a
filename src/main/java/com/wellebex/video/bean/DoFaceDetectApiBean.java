/*
 * Holds four string parameters for a face detection request. Each field is public and is also
 * reachable through a getter and setter that do no checking or conversion. VideoBean carries one
 * instance in doFaceDetectApiParams.
 */
package com.wellebex.video.bean;

import java.io.Serializable;

/**
 * 获取活体结果接口参数
 */
public class DoFaceDetectApiBean implements Serializable {

    /**
     * 自然人ID
     */
    public String client_id;

    /**
     * 服务类型
     */
    public String op_entrust_way;

    /**
     * 场景
     */
    public String obm_business_kind;

    /**
     * 图片
     */
    public String image_data;

    public String getClient_id() {
        return client_id;
    }

    public String getOp_entrust_way() {
        return op_entrust_way;
    }

    public String getObm_business_kind() {
        return obm_business_kind;
    }

    public String getImage_data() {
        return image_data;
    }

    /**
     * Setters store the value as given, null included, and the getters above return it unchanged.
     */
    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setOp_entrust_way(String op_entrust_way) {
        this.op_entrust_way = op_entrust_way;
    }

    public void setObm_business_kind(String obm_business_kind) {
        this.obm_business_kind = obm_business_kind;
    }

    public void setImage_data(String image_data) {
        this.image_data = image_data;
    }
}
