/*
 * Collects user and shop profile fields through setters and sends them in one Api.updateUserInfo
 * call, then posts an UpdateUserInfoEvent with the status, the server's message and, on success,
 * the returned user. Tags are not stored as given: setTags flattens a four-level Tag tree into one
 * id string. onAdded creates the event, and activityName is read in onRun, so every setter may be
 * called any time before the job runs.
 */
package com.bramerix.seller.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.seller.pojo.wrapper.UpdateUser;
import com.bramerix.seller.utils.ListUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新用户信息
 * 
 * @deprecated 已废置，不再使用。
 */
@Deprecated
public class UpdateUserInfoJob extends Job {

    private UpdateUserInfoEvent event;

    /**
     * Null when no tags were set or when the tree has no ids at its fourth level.
     */
    private String tagIds;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 联系电话
     */
    private String phone;
    private String userName;
    private String province;
    private String city;
    private String area;
    private String addr;
    private String local;
    /**
     * Latitude and longitude stay 0.0 unless their setters are called, and those zeros are still
     * sent.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * 公司描述
     */
    private String description;
    /**
     * 商家类型
     */
    private String businessType;
    /**
     * 我的商圈
     */
    private List<String> myBusiness;
    private String activityName;

    private String shopProvince;

    private String shopCity;

    private String shopArea;

    private String shopAddress;

    public UpdateUserInfoJob() {
        super(new Params(1000).requireNetwork());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onAdded() {
        event = new UpdateUserInfoEvent();
    }

    @Override
    public void onRun() {
        Api api = new Api();
        // Arguments are positional, so this order must match Api.updateUserInfo's parameter list;
        // latitude and longitude sit between businessType and myBusiness.
        UpdateUser response = api.updateUserInfo(tagIds, companyName, phone, userName, province, city, area, addr, local, address, description, businessType, latitude,
                longitude, myBusiness, shopProvince, shopCity, shopArea, shopAddress);
        if (response.success == 1) {
            event.status = 1;
            event.user = response.user;
        } else {
            event.status = 2;
        }
        event.message = response.msg;
        event.activityName = activityName;
        EventBus.getDefault().post(event);
    }

    public void setTags(ArrayList<Tag> tags) {
        // Replaces any earlier value, and a null or empty list sets the ids to null.
        this.tagIds = collectTagIds(tags);
    }

    // 收集第四层标签的id，去重后以逗号连接
    private String collectTagIds(ArrayList<Tag> tags) {
        // Only ids at the fourth level are collected, and ids on the three upper levels are
        // ignored. The contains check keeps first-seen order, so leaf ids x, y, x give the list
        // [x, y].
        if (tags != null && tags.size() > 0) {
            List<String> ids = new ArrayList<String>();
            for (Tag tag : tags) {
                if (tag.value != null && tag.value.size() > 0) {
                    for (Tag child : tag.value) {
                        if (child.value != null && child.value.size() > 0) {
                            for (Tag tagOfStyle : child.value) {
                                // The upper two levels skip null or empty lists, but here only
                                // null is skipped, since an empty list simply gives no iterations.
                                if (tagOfStyle.value != null) {
                                    for (Tag tagOfTag : tagOfStyle.value) {
                                        if (!ids.contains(tagOfTag.id)) {
                                            ids.add(tagOfTag.id);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // When the walk finds no ids the method falls through to return null.
            if (ids.size() > 0) {
                return ListUtils.join(ids, ",");
            }
        }
        return null;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Despite its spelling, this sets the province field.
     */
    public void setProvice(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMyBusiness(ArrayList<String> mybusiness) {
        this.myBusiness = mybusiness;
    }

    /**
     * Writes the businessType field.
     */
    public void setBusniessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Writes the description field.
     */
    public void setDescript(String descript) {
        this.description = descript;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setShopProvince(String shopProvince) {
        this.shopProvince = shopProvince;
    }

    public void setShopCity(String shopCity) {
        this.shopCity = shopCity;
    }

    public void setShopArea(String shopArea) {
        this.shopArea = shopArea;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

}
