/*
 * BaseEvent result carrying a ConfigData object in its configData field.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.ConfigData;

// 配置文件
public class ConfigDataEvent extends BaseEvent{
    public ConfigData configData; // 配置文件
}
