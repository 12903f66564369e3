/*
 * Result with a ModelStyle list, a model name and id, and a long timestamp defaulting to 0.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.ModelStyle;

import java.util.List;

public class GetDressModelEvent extends BaseEvent {
    public List<ModelStyle> modelStyles;
    public String modelName;
    public String modelId;
    public long timestamp;
}
