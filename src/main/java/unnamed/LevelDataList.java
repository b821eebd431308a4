package unnamed;

import com.brabevel.yysdk.bean.LevelDataBean;

import java.util.ArrayList;

/**
 * The level log entries that SdkManager hands to LogFiles.write.
 */
public class LevelDataList extends ArrayList<LevelDataBean> {

    public void append(LevelDataBean levelDataBean) {
        add(levelDataBean);
    }
}
