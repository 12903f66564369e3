/*
 * Holds a success code, a message and a list of StatusCount entries.
 */
package com.bramerix.service.api.http.response;

import com.bramerix.service.pojo.StatusCount;

import java.util.List;

public class StatusWrapper {
    public int success;

    public List<StatusCount > statusCount;

    public String msg;
}
