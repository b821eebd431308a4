package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 下一步回调
 */
public interface DataCallback {
    // 请求成功
    void onDataReceived(UserDataBean data);

}
