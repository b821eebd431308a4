package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserEventListener extends UserCallback {
    default void onUserSaved(UserDataBean userDataBean) {}
    default void onUserLocked(UserDataBean userDataBean) {}
    default void onUserRemoved(UserDataBean userDataBean) {}
}
