package com.brabevel.sdk.connector;

import java.util.HashMap;

/**
 * 插件入口：插件把自己的统计实现放进map
 */
public interface IRouteLoad {
    /**
     * The plugin puts its statistics objects into the given map under string keys.
     */
    void onInitStatistics(HashMap<String, Object> statisticsMap);
}
