/*
 * Retrofit declarations for the account, SMS, payment, config and logging endpoints, each
 * returning a raw ResponseBody call that the caller must execute or enqueue. The paths have no
 * leading slash, so Retrofit resolves them against the base URL of the Retrofit instance that
 * creates this interface. Every form endpoint ends with the same tail: a time field, a FieldMap of
 * extra entries and a sign field, all supplied by the caller, since nothing here computes them.
 * The two log uploads instead send a body the caller has already built.
 */
package unnamed;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("sms/send-sms")
    Call<ResponseBody> sendSms(@Field("mobile") String mobile, @Field("type") String type,@Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object>maps,@Field("sign")String sign);

    /**
     * Fields are written in parameter order, so the map entries land between time and sign; among
     * themselves they follow HashMap iteration order, which is not defined.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<ResponseBody> login(@Field("name") String name, @Field("password") String password,@Field("game_id") String gameId, @Field("time") String time,@FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    @FormUrlEncoded
    @POST("user/mobile-login")
    Call<ResponseBody> mobileLogin(@Field("mobile") String mobile, @Field("code") String code,@Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    @FormUrlEncoded
    @POST("user/oauth-login")
    Call<ResponseBody> oauthLogin(@Field("code") String code,@Field("state") String state,@Field("oauth") String oauth, @Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object> maps, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/check-real-name")
    Call<ResponseBody> checkRealName(@Field("access_token") String accessToken,@Field("type") String type, @Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object> maps, @Field("sign")String sign);

    @FormUrlEncoded
    @POST("user/bind-mobile")
    Call<ResponseBody> bindMobile(@Field("access_token") String accessToken, @Field("mobile") String mobile, @Field("code")String code, @Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object> maps, @Field("sign")String sign);

    /**
     * Unlike the credential logins, this call sends device_id and ip and takes no name or
     * password.
     */
    @FormUrlEncoded
    @POST("user/rand-reg")
    Call<ResponseBody> randomRegister(@Field("game_id") String gameId, @Field("device_id") String deviceId, @Field("ip") String ip, @Field("time")String time, @FieldMap HashMap<String,Object>maps,@Field("sign")String sign);

    /**
     * Payment calls carry the access token together with the order id, so the caller needs a
     * logged-in session first.
     */
    @FormUrlEncoded
    @POST("pay/pay")
    Call<ResponseBody> pay(@Field("access_token") String accessToken, @Field("game_id") String gameId, @Field("order_id") String orderId, @Field("pay_type") String payType, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    @FormUrlEncoded
    @POST("log/device-log")
    Call<ResponseBody> uploadDeviceLog(@Field("game_id") String gameId, @Field("device_id") String deviceId, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    @FormUrlEncoded
    @POST("user/change-password")
    Call<ResponseBody> changePassword(@Field("access_token") String accessToken, @Field("password") String password, @Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    @FormUrlEncoded
    @POST("user/real-name")
    Call<ResponseBody> realNameAuth(@Field("access_token") String accessToken, @Field("idcard") String idcard, @Field("real_name") String realName, @Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    /**
     * Not form-encoded: the caller builds the whole body, including its content type, so no time
     * or sign parameter is added here.
     */
    @POST("log/level-log-batch")
    Call<ResponseBody> uploadLevelLog(@Body RequestBody requestBody);

    @POST("error/log")
    Call<ResponseBody> uploadErrorLog(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("game/config")
    Call<ResponseBody> fetchGameConfig(@Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    /**
     * Registration with a chosen name and password; it also sends the same device_id and ip pair
     * as randomRegister.
     */
    @FormUrlEncoded
    @POST("user/reg")
    Call<ResponseBody> register(@Field("name")String name, @Field("password")String password,@Field("game_id") String gameId, @Field("device_id") String deviceId, @Field("ip") String ip, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    @FormUrlEncoded
    @POST("pay/get-order-status")
    Call<ResponseBody> queryOrderStatus(@Field("access_token") String accessToken, @Field("game_id") String gameId, @Field("order_id") String orderId, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    @FormUrlEncoded
    @POST("user/token-login")
    Call<ResponseBody> tokenLogin(@Field("access_token") String accessToken, @Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    @FormUrlEncoded
    @POST("user/forget-password")
    Call<ResponseBody> forgetPassword(@Field("mobile") String mobile,@Field("password") String password, @Field("code") String code, @Field("game_id") String gameId, @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

    /**
     * level is the only int field; Retrofit's default conversion sends its decimal string, so 35
     * is sent as "35".
     */
    @FormUrlEncoded
    @POST("pay/create-order")
    Call<ResponseBody> createOrder(@Field("access_token") String accessToken, @Field("game_id") String gameId, @Field("cp_order_id") String cpOrderId, @Field("amount") String amount,
                                   @Field("goods_id") String goodsId, @Field("goods_name") String goodsName, @Field("role_id") String roleId, @Field("role_name") String roleName,
                                   @Field("server_id") String serverId, @Field("server_name") String serverName, @Field("level") int level, @Field("extend_params") String extendParams,
                                   @Field("time") String time, @FieldMap HashMap<String,Object>maps, @Field("sign")String sign);

}
