/*
 * UserCallback extension with one callback that receives fetched configuration as a UserDataBean.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserSelectListener extends UserCallback {
    void onConfigFetched(UserDataBean userDataBean);
}
