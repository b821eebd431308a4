/*
 * Adapts a Retrofit call on a raw response body into two app callbacks. The body is read as text
 * and parsed as JSON; a code of 0 sends the bean's data to the success callback, and anything else
 * goes to the failure callback with the request code. Network failures and unreadable bodies
 * report code -1.
 */
package unnamed;

import com.brabevel.yysdk.bean.CallbackDataBean;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback implements Callback<ResponseBody> {

    public int requestCode;
    public final UserCallback failureCallback;
    public final DataCallback successCallback;

    public ApiCallback(int requestCode, UserCallback failureCallback, DataCallback successCallback) {
        this.requestCode = requestCode;
        this.failureCallback = failureCallback;
        this.successCallback = successCallback;
    }

    public final String parseBody(Response<ResponseBody> response) {
        String body;
        try {
            body = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            body = "";
        }
        // Bodies shorter than 5 characters, including the empty string set when reading fails, are
        // treated as absent.
        return (body != null && body.length() >= 5) ? body : null;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        failureCallback.onError(requestCode, -1, t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String body = parseBody(response);
        if (body == null || body.length() < 5) {
            failureCallback.onError(requestCode, -1, "网络错误，请稍后重试");
            return;
        }
        // Stays -1 if the JSON cannot be parsed or has no code, so the catch reports -1; if the
        // success path throws after code 0 was read, the catch reports 0.
        int code = -1;
        try {
            JSONObject jsonObject = new JSONObject(body);
            code = jsonObject.getInt("code");
            if (code == 0) {
                CallbackDataBean dataBean = JsonUtil.fromJson(body, CallbackDataBean.class);
                // 进行下一步操作
                successCallback.onDataReceived(dataBean.getData());
            } else {
                failureCallback.onError(requestCode, code, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureCallback.onError(requestCode, code, "网络错误，请稍后重试");
        }

    }
}
