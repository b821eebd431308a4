/*
 * UserCallback extension with two registration callbacks, each receiving a UserDataBean.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserOtherListener extends UserCallback {
    void onRegister(UserDataBean userDataBean);
    void onRandomRegister(UserDataBean userDataBean);
}
