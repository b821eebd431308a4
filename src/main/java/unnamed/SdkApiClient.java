/*
 * Builds signed network requests for login, account, payment and logging calls and queues them on
 * apiService. Most methods follow one recipe: copy the shared fields from XDataBean into a
 * TreeMap, add the call's own parameters and a time string, and sign the sorted map with SignUtil.
 * The same values are then sent with the shared fields and the sign, and an ApiCallback forwards
 * the reply to one listener method. uploadLevelLogs puts everything into one JSON body instead,
 * and uploadErrors sends its JSON without building a sign.
 */
package unnamed;

import com.brabevel.yysdk.bean.ErrorDataBean;
import com.brabevel.yysdk.bean.LevelDataBean;
import com.brabevel.yysdk.bean.XDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SdkApiClient extends ApiClient implements ResultCallback, LoginApi, RequestApi, EventReporter, PayApi, LogUploader {
    /**
     * Signs game_id and time over the shared fields; ApiCallback gets 0 and passes a success to
     * callback.onConfigFetched.
     */
    @Override
    public void fetchGameConfig(String gameId, UserSelectListener callback) {
        // TreeMap orders keys by their natural string order, so SignUtil.sign always sees the
        // entries sorted, whatever order they were put in.
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("game_id", gameId);
        // The same time string is put in the signed map and passed to the request, so the sent
        // time and the signed time match.
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        // Only the shared fields are passed as a map; game_id and time go as separate arguments,
        // while the sign covers all of them.
        apiService.fetchGameConfig(gameId,
                time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(0, callback, userDataBean -> callback.onConfigFetched(userDataBean))
        );
    }

    /**
     * Signs name, password, game_id and time; ApiCallback gets 2001 and a success goes to
     * callback.onLogin.
     */
    @Override
    public void login(String name, String password, String gameId, UserStatusListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("name", name);
        treeMap.put("password", password);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.login(name, password, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(2001, callback, userDataBean -> callback.onLogin(userDataBean))
        );
    }

    /**
     * The success lambda is empty, so no listener method is called from here when the code is
     * sent.
     */
    @Override
    public void sendSms(String mobile, String type, String gameId, UserStatusListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("mobile", mobile);
        treeMap.put("type", type);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.sendSms(mobile, type, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(2003, callback, userDataBean -> {})
        );
    }

    @Override
    public void register(String username, String password, String gameId, String deviceId, UserOtherListener callback) {
        // This method, randomRegister and uploadDeviceLog copy the shared fields with argument 0
        // instead of 1, and must send getHashMap(0) as well. Mixing the two would sign one set of
        // fields and send another.
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(0));
        treeMap.put("name", username);
        treeMap.put("password", password);
        treeMap.put("game_id", gameId);
        treeMap.put("device_id", deviceId);
        // getIp is called once for the sign and again for the request; both calls must return the
        // same string, or the sent ip no longer matches the signed one.
        treeMap.put("ip", VersionInfo.getInstance().getIp());
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.register(username, password, gameId, deviceId,
                VersionInfo.getInstance().getIp(),
                time,
                XDataBean.getInstance().getHashMap(0),
                sign
        ).enqueue(new ApiCallback(1001, callback, userDataBean -> callback.onRegister(userDataBean)));
    }

    /**
     * Signs code, state, oauth and game_id; a success goes to callback.onOauthLogin under 2004.
     */
    @Override
    public void oauthLogin(String code, String state, String oauth, String gameId, UserStatusListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("code", code);
        treeMap.put("state", state);
        treeMap.put("oauth", oauth);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.oauthLogin(code, state, oauth, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(2004, callback, userDataBean -> callback.onOauthLogin(userDataBean))
        );
    }

    /**
     * type is both signed and handed back with the result to onRealNameChecked, so one listener
     * can serve several kinds of check.
     */
    @Override
    public void checkRealName(String accessToken, String type, String gameId, UserResultCallBack responseCallback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("access_token", accessToken);
        treeMap.put("type", type);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.checkRealName(accessToken, type, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(new ApiCallback(3005, responseCallback, userDataBean -> {
            responseCallback.onRealNameChecked(userDataBean, type);
        })
        );
    }

    /**
     * Like register but with no name or password: device_id, ip, game_id and time are signed over
     * the argument-0 shared fields.
     */
    @Override
    public void randomRegister(String gameId, String deviceId, UserOtherListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(0));
        treeMap.put("game_id", gameId);
        treeMap.put("device_id", deviceId);
        treeMap.put("ip", VersionInfo.getInstance().getIp());
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.randomRegister(gameId, deviceId, VersionInfo.getInstance().getIp(), time,
                XDataBean.getInstance().getHashMap(0),
                sign).enqueue(
                new ApiCallback(1002, callback, userDataBean -> callback.onRandomRegister(userDataBean))
        );
    }

    /**
     * Signs access_token, mobile, code and game_id; a success goes to callback.onMobileBound.
     */
    @Override
    public void bindMobile(String accessToken, String mobile, String code, String gameId, UserResultCallBack callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("access_token", accessToken);
        treeMap.put("mobile", mobile);
        treeMap.put("code", code);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.bindMobile(accessToken, mobile, code, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(3004, callback, userDataBean -> callback.onMobileBound(userDataBean))
        );
    }

    /**
     * Logs in with a saved access token rather than credentials; a success goes to
     * callback.onTokenLogin.
     */
    @Override
    public void tokenLogin(String accessToken, String gameId, UserStatusListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("access_token", accessToken);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.tokenLogin(accessToken, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(2005, callback, userDataBean -> callback.onTokenLogin(userDataBean))
        );
    }

    /**
     * Signs mobile, the received code and game_id; a success goes to callback.onMobileLogin under
     * 2002.
     */
    @Override
    public void mobileLogin(String mobile, String code, String gameId, UserStatusListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("mobile", mobile);
        treeMap.put("code", code);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.mobileLogin(mobile, code, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(new ApiCallback(2002, callback, userDataBean -> callback.onMobileLogin(userDataBean))
        );
    }

    /**
     * Resets a password by mobile and code without an access token; a success goes to
     * callback.onForgetPassword.
     */
    @Override
    public void forgetPassword(String mobile, String password, String code, String gameId, UserStatusListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("mobile", mobile);
        treeMap.put("password", password);
        treeMap.put("code", code);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.forgetPassword(mobile, password, code, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(3002, callback, userDataBean -> callback.onForgetPassword(userDataBean))
        );
    }

    /**
     * Needs an access token, which is signed with the new password and game_id; a success goes to
     * callback.onPasswordChanged.
     */
    @Override
    public void changePassword(String accessToken, String password, String gameId, UserResultCallBack callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("access_token", accessToken);
        treeMap.put("password", password);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.changePassword(accessToken, password, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(new ApiCallback(3001, callback, userDataBean -> callback.onPasswordChanged(userDataBean))
        );
    }

    @Override
    public void realNameAuth(String accessToken, String idCard, String realName, String gameId, UserResultCallBack callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("access_token", accessToken);
        // The id card number is signed under the key "idcard", which differs from the parameter
        // name.
        treeMap.put("idcard", idCard);
        treeMap.put("real_name", realName);
        treeMap.put("game_id", gameId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.realNameAuth(accessToken, idCard, realName, gameId, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(3003, callback, userDataBean -> callback.onRealNameSubmitted(userDataBean))
        );
    }

    /**
     * Signs the order fields plus access_token, game_id and time; a success goes to
     * callback.onOrderCreated.
     */
    @Override
    public void submitPayOrder(String accessToken, String gameId, String order_id, String amount, String goods_id, String goods_name, String role_id, String role_name, String server_id, String server_name, int level, String extra_params, UserAdminListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("access_token", accessToken);
        treeMap.put("game_id", gameId);
        // order_id is signed under cp_order_id and extra_params under extend_params below; the
        // keys, not the parameter names, are what enter the sign.
        treeMap.put("cp_order_id", order_id);
        treeMap.put("amount", amount);
        treeMap.put("goods_id", goods_id);
        treeMap.put("goods_name", goods_name);
        treeMap.put("role_id", role_id);
        treeMap.put("role_name", role_name);
        treeMap.put("server_id", server_id);
        treeMap.put("server_name", server_name);
        // level goes in as an Integer, since the map holds Object values, and SignUtil.sign
        // receives it in that form.
        treeMap.put("level", level);
        treeMap.put("extend_params", extra_params);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.createOrder(accessToken, gameId, order_id, amount, goods_id, goods_name, role_id, role_name, server_id, server_name, level, extra_params, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(new ApiCallback(4002, callback, userDataBean -> callback.onOrderCreated(userDataBean))
        );
    }

    /**
     * Signs order_id and pay_type with the token and game_id; a success goes to callback.onPay.
     */
    @Override
    public void checkPayStatus(String accessToken, String gameId, String order_id, String pay_type, UserAdminListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("access_token", accessToken);
        treeMap.put("game_id", gameId);
        treeMap.put("order_id", order_id);
        treeMap.put("pay_type", pay_type);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.pay(accessToken, gameId, order_id, pay_type, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(4002, callback, userDataBean -> callback.onPay(userDataBean))
        );
    }

    /**
     * Signs the token, game_id and order_id; a success goes to callback.onOrderStatus under 4001.
     */
    @Override
    public void queryOrderStatus(String accessToken, String gameId, String order_id, UserAdminListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
        treeMap.put("access_token", accessToken);
        treeMap.put("game_id", gameId);
        treeMap.put("order_id", order_id);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.queryOrderStatus(accessToken, gameId, order_id, time,
                XDataBean.getInstance().getHashMap(1),
                sign).enqueue(
                new ApiCallback(4001, callback, userDataBean -> callback.onOrderStatus(userDataBean))
        );
    }

    /**
     * Uses the argument-0 shared fields like register, and signs only game_id, device_id and time
     * on top of them.
     */
    @Override
    public void uploadDeviceLog(String gameId, String deviceId, UserEventListener callback) {
        SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(0));
        treeMap.put("game_id", gameId);
        treeMap.put("device_id", deviceId);
        String time = VersionInfo.getInstance().getTime();
        treeMap.put("time", time);
        String sign = SignUtil.sign(treeMap);
        apiService.uploadDeviceLog(gameId, deviceId, time,
                XDataBean.getInstance().getHashMap(0),
                sign).enqueue(
                new ApiCallback(5001, callback, userDataBean -> callback.onDeviceLogUploaded(userDataBean))
        );
    }

    /**
     * Sends one request per access token: beans are grouped by getToken, each group is sorted and
     * serialized to JSON, and the JSON is signed as the data field. For beans with tokens A, A and
     * B, two requests go out, with A's holding two entries; an empty list sends nothing.
     */
    @Override
    public void uploadLevelLogs(String gameId, ArrayList<LevelDataBean> levelDataList, int level, UserEventListener callback) {
        HashMap<String, ArrayList<LevelDataBean>> hashMap = new HashMap<>();
        for (LevelDataBean levelDataBean : levelDataList) {
            // Grouping keeps the beans of each token in input order until the sort below.
            if (hashMap.containsKey(levelDataBean.getToken())) {
                hashMap.get(levelDataBean.getToken()).add(levelDataBean);
            } else {
                ArrayList<LevelDataBean> arrayList = new ArrayList<>();
                arrayList.add(levelDataBean);
                hashMap.put(levelDataBean.getToken(), arrayList);
            }
        }
        for (String key : hashMap.keySet()) {
            // Sorts by LevelDataBean's natural order, so the JSON, and the sign over it, follow
            // that order rather than input order.
            Collections.sort(hashMap.get(key));
            SortedMap<String, Object> treeMap = new TreeMap<>(XDataBean.getInstance().getHashMap(1));
            treeMap.put("access_token", key);
            // The level argument is signed under the key type.
            treeMap.put("type", level);
            treeMap.put("game_id", gameId);
            // The same JSON string is signed as data and handed to buildRequestBody, so both use
            // one serialization.
            String json = JsonUtil.toJson(hashMap.get(key));
            treeMap.put("data", json);
            String time = VersionInfo.getInstance().getTime();
            treeMap.put("time", time);
            treeMap.put("wifi_name", "\"wifi_name\"");
            // The sign is computed before its own key is added, so it covers every other entry of
            // the map but not itself.
            treeMap.put("sign", SignUtil.sign(treeMap));
            String json2 = buildRequestBody(treeMap, json);
            // A new request is queued per token, and each reply reaches
            // callback.onLevelLogUploaded separately.
            apiService.uploadLevelLog(RequestBody.create(MediaType.parse("application/json"), json2)).enqueue(
                    new ApiCallback(5001, callback, userDataBean -> callback.onLevelLogUploaded(userDataBean))
            );
        }
    }

    /**
     * Serializes the whole list as one JSON body and sends it as is, with no shared fields, time
     * or sign; a success goes to callback.onErrorLogUploaded.
     */
    @Override
    public void uploadErrors(ArrayList<ErrorDataBean> errorDataBeans, UserEventListener callback) {
        String json = JsonUtil.toJson(errorDataBeans);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        apiService.uploadErrorLog(body).enqueue(
                new ApiCallback(5001, callback, object -> callback.onErrorLogUploaded(object))
        );
    }
}
