package com.bramerix.service.pojo;

/**
 * A message-centre item from GET /msg, as Gson reads it. model names what objectId points to
 * ("ClothUser", "BuyUser" or "Buy"); userId and userType name the user who caused it.
 */
public class Message {
    private String title;
    private String msg;
    private long createTime;
    private String model;
    private String objectId;
    private String userId;
    private int userType;
    private String nickName;
    private String headUrl;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getModel() {
        return model;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
