/*
 * Receives the loaded configuration bean and inherits the show and hide hooks.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface ConfigListener extends BaseListener {
    void onConfigLoaded(UserDataBean bean);
}
