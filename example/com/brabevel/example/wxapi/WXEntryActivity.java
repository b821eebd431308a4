/*
 * Receives WeChat's result intent. onCreate builds a WeChat API object with the SDK's WeChat app
 * id and lets it dispatch the intent to onReq or onResp. Only a successful SendAuth response is
 * passed on, as its code and state, to the SDK's third-party login.
 */
package com.brabevel.example.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brabevel.yysdk.BrabeVel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The game's WeChat callback: hands WeChat's auth code and state to the SDK.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, BrabeVel.getInstance().getWXId(), true).handleIntent(getIntent(), this);
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            BrabeVel.getInstance().thirdPartyLogin(auth.code, auth.state);
        }
        // Runs for failed or cancelled responses as well, so the activity is closed after any
        // response.
        finish();
    }
}
