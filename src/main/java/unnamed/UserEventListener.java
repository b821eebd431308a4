/*
 * UserCallback extension whose three log-upload callbacks default to no-ops, so implementers
 * override only those they need.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserEventListener extends UserCallback {
    default void onLevelLogUploaded(UserDataBean userDataBean) {}
    default void onDeviceLogUploaded(UserDataBean userDataBean) {}
    default void onErrorLogUploaded(UserDataBean userDataBean) {}
}
