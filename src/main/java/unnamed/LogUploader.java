package unnamed;

import com.brabevel.yysdk.bean.ErrorDataBean;
import com.brabevel.yysdk.bean.LevelDataBean;

import java.util.ArrayList;

/**
 * AppDialog passes itself as the listener, and only sends non-empty log lists.
 */
public interface LogUploader {
    void uploadErrors(ArrayList<ErrorDataBean> arg0, UserEventListener arg1);

    void uploadLevelLogs(String arg0, ArrayList<LevelDataBean> arg1, int arg2, UserEventListener arg3);

    void uploadLogs(String arg0, String arg1, UserEventListener arg2);
}
