/*
 * Int constants naming the status codes a task or demand can hold, such as the value stored in
 * Task.status. Deletions use negative codes, private is 0, and the later stages use codes in the
 * 100s, 200s and 300s. Declaration order is not numeric order (110 follows 135, and 299 follows
 * 325), so a status's position in this list means nothing.
 */
package com.bramerix.service.pojo.vip;

//cloth-buy account status
public interface VipStatus {
    int STATUS_DELETE_BY_SELF = -1;//由找布人删除
    int STATUS_DELETE_BY_ADMIN = -2;//由服务员删除
    int STATUS_PRIVATE = 0;// 由找布人操作切换为私密状态
    int STATUS_PUBLISH_DEMAND_SUCCESS = 1;// 需求发布成功时的状态
    int STATUS_FOUND = 2;

    int STATUS_BUSINESS_DONE = 10;
    int STATUS_WAIT_FOR_REAL_CLOTH = 105;// 等待展示给采购的实布
    int STATUS_SEARCHING_COLOR_CARD = 120;
    int STATUS_FOUND_COLOR_CARD = 130;
    int STATUS_COLOR_CARD_IN_THE_WAY = 135;

    /**
     * These codes are lower than those declared just above; compare statuses by value, never by
     * where they appear in this interface.
     */
    int STATUS_REAL_CLOTH_IN_THE_WAY = 110;
    int STATUS_RECEIVE_REAL_CLOTH = 115;
    int STATUS_DEMAND_SUCCESS = 188;
    int STATUS_WAIT_FOR_PAYMENT = 201;// 等待支付
    int STATUS_PAID = 205;// 支付完成

    int STATUS_WAIT_FOR_PRICE = 301;//等待需求价格确定
    int STATUS_WAIT_FOR_DOWN_PAYMENT = 303;//等待付订金
    int STATUS_TRANSFER_DOWN_PAYMENT_TO_SHOP = 320;//转账订金到店主

    int STATUS_WAIT_FOR_FINAL_PAYMENT = 325;//等待付尾款
    /**
     * 299 sits among the 300-range payment codes. Its value keeps it below them in any numeric
     * comparison.
     */
    int STATUS_ORDER_CLOSE = 299;

    int STATUS_WAIT_FOR_DOWN_PAYMENT_CONFIRM = 310;//等待订金确认
    int STATUS_RECEIVE_DOWN_PAYMENT = 315;//收到订金通知

    int STATUS_RECEIVE_FINAL_PAYMENT = 335;//收到最终付款通知
    int STATUS_WAIT_FOR_FINAL_PAYMENT_CONFIRM = 330;//等待尾款确认
    int STATUS_GETTING_CLOTH = 345;

    int STATUS_CUTTING_CLOTH = 210;
    int STATUS_CHECKING_CLOTH = 360;
    int STATUS_WAIT_FOR_PACKAGE_SENDING = 370;
    int STATUS_CLOTH_CHECKED = 365;
    int STATUS_PACKAGE_SENT_2 = 380;
}
