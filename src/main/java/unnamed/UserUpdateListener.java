package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Account changes must be handled. User updates are optional and default to a no-op.
 */
public interface UserUpdateListener extends BaseListener {
    // 账号切换事件
    void onAccountChanged(UserDataBean bean);

    // 用户信息更新事件
    default void onUserUpdate(UserDataBean bean){
    }


}
