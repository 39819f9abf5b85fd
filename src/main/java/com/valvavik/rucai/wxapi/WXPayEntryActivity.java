/*
 * Receives WeChat payment callbacks and passes the result on to the rest of the app as a
 * broadcast. Each incoming intent, at creation or a later delivery, goes to IWXAPI.handleIntent,
 * which calls back onReq or onResp. onResp maps the payment error code to one of the action
 * constants and adds a result message extra. It limits the broadcast to this app's package and
 * then finishes the activity.
 */
package com.valvavik.rucai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /**
     * These action strings are the ones receivers must filter on to learn the payment outcome.
     */
    public static final String action_success = "pay_success";  //支付结果广播
    public static final String action_faild = "pay_faild";  //支付结果广播
    public static final String action_cancle = "pay_cancle";  //支付结果广播

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e(TAG, "onPayFinish, errCode = " + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onPayFinish, resp.errCode = " + resp.errCode + ",resp.errStr = " + resp.errStr + ",resp.transaction = " + resp.transaction);
        //支付返回
        Intent intent = new Intent();
        String result = "";
        // Responses that are not payments still send a broadcast, but with no action and no result
        // extra.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent.setAction(action_success);
                result = "微信充值成功！";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                intent.setAction(action_cancle);
                result = "充值已取消！";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                intent.setAction(action_faild);
                result = "微信充值发生未知错误！";
            } else {
                result = "微信充值失败！";
            }

            intent.putExtra("result", result);
            Log.e(TAG, "pay result = " + result);
        }
        // Restricts delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // The activity closes after every response, whatever its type.
        finish();
    }
}
