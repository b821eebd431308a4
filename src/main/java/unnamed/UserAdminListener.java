/*
 * UserCallback extension with three order and payment callbacks, each given a UserDataBean.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserAdminListener extends UserCallback {
    void onOrderCreated(UserDataBean userDataBean);
    void onPay(UserDataBean userDataBean);
    void onOrderStatus(UserDataBean userDataBean);
}
