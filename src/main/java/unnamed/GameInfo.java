/*
 * Process-wide static state for the game and current user. Strings start empty and flags start at
 * 0; any code may overwrite them, and values last until the process ends.
 */
package unnamed;

/**
 * 游戏与当前用户信息
 */
public class GameInfo {
    public static String gameId = "";       // BrabeVel.init传入的appId
    public static String deviceId = "";     // 设备id
    public static String uid = "";          // 用户id
    public static String mobile = "";       // 绑定的手机号
    public static int isIdcard = 0;         // 1:已实名认证
    public static int wechatStatus = 0;     // 1:开启微信登录
    public static String wechatAppId = "";  // 微信appId
}
