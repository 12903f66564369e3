package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ModelStyle;

import java.util.List;

public class GetDressModelEvent extends BaseEvent {
    public List<ModelStyle> models;
    /**
     * defaultModelId is a long and stays 0 until a job sets it.
     */
    public long defaultModelId;
    public String defaultInputImg;
    public String defaultOutputImg;

    public GetDressModelEvent() {
    }
}
