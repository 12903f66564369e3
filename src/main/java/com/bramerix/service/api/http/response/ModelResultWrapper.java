/*
 * Generic holder for a list of T results, plus a default model id and two default image strings.
 */
package com.bramerix.service.api.http.response;

import java.util.List;

public class ModelResultWrapper<T> {

    public int success;
    public String msg;
    public List<T> result;
    public long defaultModelId;
    public String defaultInputImg;
    public String defaultOutputImg;

}
