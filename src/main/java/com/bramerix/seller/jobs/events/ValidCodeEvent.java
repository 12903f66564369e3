/*
 * Result of a verification-code request, holding the phone number and code.
 */
package com.bramerix.seller.jobs.events;

/**
 * 获取验证码事件-获取结果
 */
public class ValidCodeEvent extends BaseEvent {
    public String phone;
    public String code;
}
