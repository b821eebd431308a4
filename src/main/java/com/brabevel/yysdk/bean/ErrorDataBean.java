/*
 * Serializable error report that copies device id, cp_uid and game id from GameInfo's static
 * fields when it is constructed. Only msg can be set afterwards.
 */
package com.brabevel.yysdk.bean;

import java.io.Serializable;

import unnamed.GameInfo;

public class ErrorDataBean implements Serializable {
    /**
     * Each instance reads these statics once, at construction, so later changes to GameInfo do not
     * reach an existing bean.
     */
    private final String device_id = GameInfo.deviceId;
    private final String cp_uid = GameInfo.uid;
    private final String game_id = GameInfo.gameId;
    private String msg;

    public String getCp_uid() {
        return cp_uid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "FiledTools{" +
                "device_id='" + device_id + '\'' +
                ", cp_uid='" + cp_uid + '\'' +
                ", game_id='" + game_id + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
