package com.bramerix.service.pojo.vip2;

import com.google.gson.annotations.SerializedName;

//dfh 待付货； dsh 待收货； ywc 已完成；
//zb 找布； jb 急布； dh 调货；
//find 已找到待确认； (zb-find)
//ask 已鉴价待定金；(jb-ask和dh-ask)
//check 已验布待支付尾款；(dh-check)
//shz 审核中; (zb-shz，jb-shz和dh-shz)
//fwz 服务中;(zb-fwz，jb-fwz和dh-fwz)

public class DemandTypeCount {
    /**
     * Each constant is the JSON key Gson maps onto one count field below; keys like "zb-shz" are
     * not valid Java names, hence the annotation. Changing a value changes which key is read.
     */
    public static final String TYPE_DFH = "dfh";

    public static final String TYPE_DSH = "dsh";

    public static final String TYPE_YWC = "ywc";

    public static final String TYPE_ZB_SHZ = "zb-shz";

    public static final String TYPE_ZB_FWZ = "zb-fwz";

    public static final String TYPE_ZB_YZD = "zb-find";

    public static final String TYPE_JB_SHZ = "jb-shz";

    public static final String TYPE_JB_FWZ = "jb-fwz";

    public static final String TYPE_JB_YXJ = "jb-ask";

    public static final String TYPE_DH_SHZ = "dh-shz";

    public static final String TYPE_DH_FWZ = "dh-fwz";

    public static final String TYPE_DH_YXJ = "dh-ask";

    public static final String TYPE_DH_YYB = "dh-check";
    //待付货
    @SerializedName(TYPE_DFH)
    public int dfhCount;

    //待收货
    @SerializedName(TYPE_DSH)
    public int dshCount;

    //已完成
    @SerializedName(TYPE_YWC)
    public int ywcCount;

    //找布-审核中
    @SerializedName(TYPE_ZB_SHZ)
    public int zbshzCount;

    //找布-服务中
    @SerializedName(TYPE_ZB_FWZ)
    public int zbfwzCount;

    //找布-找到
    @SerializedName(TYPE_ZB_YZD)
    public int zbyzdCount;

    //急布-审核中
    @SerializedName(TYPE_JB_SHZ)
    public int jbshzCount;

    //急布-服务中
    @SerializedName(TYPE_JB_FWZ)
    public int jbfwzCount;

    //急布-已鉴价
    @SerializedName(TYPE_JB_YXJ)
    public int jbyxjCount;

    //调货-审核中
    @SerializedName(TYPE_DH_SHZ)
    public int dhshzCount;

    //调货-服务中
    @SerializedName(TYPE_DH_FWZ)
    public int dhfwzCount;

    //调货-已鉴价
    @SerializedName(TYPE_DH_YXJ)
    public int dhyxjCount;

    //调货-已验布
    @SerializedName(TYPE_DH_YYB)
    public int dhyybCount;

    /**
     * success and msg have no SerializedName, so Gson matches them by field name. A key missing
     * from the response leaves its count at 0.
     */
    public int success;
    public String msg;
}
