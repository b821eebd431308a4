package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Registration must be handled. The guest registration's extra step is optional and defaults to
 * a no-op.
 */
public interface UserUpdateListener extends BaseListener {
    // 注册成功
    void onRegistered(UserDataBean bean);

    // 游客注册
    default void onGuestRegistered(UserDataBean bean){
    }


}
