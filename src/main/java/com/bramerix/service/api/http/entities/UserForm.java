/*
 * Holds the parameters of a registration request: three final values fixed by the constructor plus
 * public, mutable profile and address fields that callers fill in afterwards.
 */
package com.bramerix.service.api.http.entities;

/**
 * 用户注册参数体对象
 */
public class UserForm {

    public final String name;
    public final String pwd;
    public final String code;

    /**
     * 用户类型
     */
    public int type;
    public String userName;
    public String contact;
    public String headUrl;
    public String job;
    public String company;

    public String province;
    public String city;
    public String area;
    public String addr;
    public String loc;

    public String myProvince;
    public String myCity;
    public String myArea;
    public String myAddr;

    public String myCompany;

    public String descr;
    public String tel;
    public String tags;
    public String email;
    public String phone;


    /**
     * The only constructor; every other field stays null, and type stays 0, until assigned.
     */
    public UserForm(String name, String pwd, String code) {
        this.name = name;
        this.pwd = pwd;
        this.code = code;
    }
}
