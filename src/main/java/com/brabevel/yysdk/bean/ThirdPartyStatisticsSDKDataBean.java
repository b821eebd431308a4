/*
 * Holds the single report_result string, readable through a getter, with no setter.
 */
package com.brabevel.yysdk.bean;

/**
 * 是否允许进入游戏（"1"为允许）
 */
public class ThirdPartyStatisticsSDKDataBean {
    private String report_result;

    public String getReport_result() {
        return report_result;
    }
}
