/*
 * Declares uploads for error records, level records and device info, each reporting back through a
 * UserEventListener.
 */
package unnamed;

import com.brabevel.yysdk.bean.ErrorDataBean;
import com.brabevel.yysdk.bean.LevelDataBean;

import java.util.ArrayList;

public interface LogUploader {
    void uploadErrors(ArrayList<ErrorDataBean> errorDataBeans, UserEventListener callback);

    void uploadLevelLogs(String gameId, ArrayList<LevelDataBean> levelDataList, int level, UserEventListener callback);

    void uploadDeviceLog(String gameId, String deviceId, UserEventListener callback);
}
