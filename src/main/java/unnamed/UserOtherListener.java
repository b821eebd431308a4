package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserOtherListener extends UserCallback {
    void onUserShare(UserDataBean userDataBean);
    void onUserReport(UserDataBean userDataBean);
}
