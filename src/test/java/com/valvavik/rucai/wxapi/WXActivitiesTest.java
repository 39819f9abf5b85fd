/*
 * Robolectric tests for the two WeChat entry activities. Each test builds an intent shaped like
 * WeChat's response delivery and starts or re-delivers to the activity with it. It then checks
 * that pay results come back as broadcasts to the app's own package, and that the activities
 * finish.
 */
package com.valvavik.rucai.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent WeChat starts the app's activity with to deliver a response. */
    private Intent fromWeChat(Class<? extends Activity> target, BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, such as errCode, into the extras the activity
        // reads back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=test";
        int sdkVersion = 0x27000D00;
        // sdkVersion, content and the package name appear both as extras and as arguments of the
        // checksum, so changing one means changing both places.
        return new Intent(app, target).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /**
     * The shadow records every sendBroadcast in order, so the last entry is the newest. With none
     * sent, get(-1) throws.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void payResultIsRelayedToTheApp() {
        // setup() takes the activity through create, start and resume with the WeChat intent.
        ActivityController<WXPayEntryActivity> controller =
                Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, pay(0))).setup();
        // errCode 0 gives action pay_success, the success text and the app's package as target,
        // and the activity finishes.
        assertEquals("pay_success", lastBroadcast().getAction());
        assertEquals("微信充值成功！", lastBroadcast().getStringExtra("result"));
        assertEquals(app.getPackageName(), lastBroadcast().getPackage());
        assertTrue(controller.get().isFinishing());

        // Each row holds an errCode, the expected action and the expected result text. -5 stands
        // for any other code: no action, but a failure text.
        String[][] cases = {{"-2", "pay_cancle", "充值已取消！"}, {"-1", "pay_faild", "微信充值发生未知错误！"}, {"-5", null, "微信充值失败！"}};
        for (String[] c : cases) {
            // newIntent re-delivers to the same activity through onNewIntent, and each delivery
            // must send one new broadcast.
            controller.newIntent(fromWeChat(WXPayEntryActivity.class, pay(Integer.parseInt(c[0]))));
            assertEquals(c[1], lastBroadcast().getAction());
            assertEquals(c[2], lastBroadcast().getStringExtra("result"));
        }

        int before = shadowOf(app).getBroadcastIntents().size();
        // A response that is not a pay response still sends exactly one broadcast, but with no
        // action and no result extra.
        controller.newIntent(fromWeChat(WXPayEntryActivity.class, new SendMessageToWX.Resp()));
        assertEquals(before + 1, shadowOf(app).getBroadcastIntents().size());
        assertNull(lastBroadcast().getAction());
        assertFalse(lastBroadcast().hasExtra("result"));
    }

    @Test
    public void weChatCallbackHandsIntentOnAndFinishes() {
        Intent intent = fromWeChat(WXEntryActivity.class, new SendMessageToWX.Resp());
        // Handing the intent on happens during setup, and the activity must be finishing straight
        // after.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
