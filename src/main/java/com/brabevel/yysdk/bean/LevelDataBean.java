/*
 * Role identity, server identity and level are fixed at construction. Token and time are set
 * afterwards through setters, and both stay null until set.
 */
package com.brabevel.yysdk.bean;

import java.io.Serializable;

/**
 * One level log entry. Gson sends the fields under these names; entries sort by time (Unix seconds
 * as text).
 */
public class LevelDataBean implements Serializable, Comparable<LevelDataBean> {
    private final String role_id;
    private final String role_name;
    private final String server_id;
    private final String server_name;
    private final int level;
    private String token;
    private String time;

    public LevelDataBean(String roleId, String roleName, String serverId, String serverName, int level) {
        this.role_id = roleId;
        this.role_name = roleName;
        this.server_id = serverId;
        this.server_name = serverName;
        this.level = level;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Compares the time strings lexically, which matches numeric order only for strings of equal
     * length: "1700000000" comes before "1700000060". time must have been set on both entries, or
     * this throws NullPointerException.
     */
    @Override
    public int compareTo(LevelDataBean other) {
        return time.compareTo(other.time);
    }
}
