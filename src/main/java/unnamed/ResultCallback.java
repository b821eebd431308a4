/*
 * Declares one callback that receives game configuration JSON along with a UserSelectListener.
 */
package unnamed;

public interface ResultCallback {

    void fetchGameConfig(String json, UserSelectListener dialog);

}
