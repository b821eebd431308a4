package unnamed;

public interface ResultCallback {

    void onResult(String json, UserSelectListener dialog);

}
