package com.lz.localgameqslx.activity.Vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.AppTestCase;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.Index.UnlockFloatView;
import com.lz.localgameqslx.activity.LianXi.LianXiRuleActivity;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.view.GridsLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CzVipTest extends AppTestCase {
    /** Taps the VIP-only tile tqgys (高年级, 整数巧算); returns the float it shows, or null. */
    private static UnlockFloatView tapTqgys(Activity index) {
        AppDriver.runFor(600);
        ((GridsLayout) index.findViewById(R.id.gridsView_gnj_zhengshu)).getChilds().get(0).performClick();
        ViewGroup fl = index.findViewById(R.id.fl_float);
        return fl.getVisibility() == View.VISIBLE && fl.getChildAt(0) instanceof UnlockFloatView
                ? (UnlockFloatView) fl.getChildAt(0) : null;
    }

    /** The started VIP page, created by the host, with its buy button tapped and the payment confirmed. */
    private static CzVipActivity buy(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(CzVipActivity.class.getName(), i.getComponent().getClassName());
        CzVipActivity vip = Robolectric.buildActivity(CzVipActivity.class, i).setup().get();
        vip.findViewById(R.id.btn_buy).performClick();
        AppDriver.tapDialog(DialogInterface.BUTTON_POSITIVE);
        return vip;
    }

    @Test
    public void buyingAnswersUnpaidAndGatesStayClosed() throws Exception {
        Activity index = AppDriver.startToMainPage();
        UnlockFloatView gate = tapTqgys(index);
        assertNull(shadowOf(index).getNextStartedActivity());
        gate.findViewById(R.id.tv_unlock_vip).performClick();
        Intent i = shadowOf(index).getNextStartedActivity();
        ActivityController<CzVipActivity> vc = Robolectric.buildActivity(CzVipActivity.class, i).setup();
        CzVipActivity vip = vc.get();
        vip.findViewById(R.id.btn_buy).performClick();
        AppDriver.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.runFor(600);
        assertEquals(0, server.getOrderCount());
        vip.findViewById(R.id.btn_buy).performClick();
        AppDriver.tapDialog(DialogInterface.BUTTON_POSITIVE);
        TextView status = vip.findViewById(R.id.tv_pay_status);
        AppDriver.waitUntil("pay answer", () -> status.getVisibility() == View.VISIBLE);
        assertEquals("支付未完成，未开通VIP会员", status.getText().toString());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getOrderCount());
        assertFalse(vip.isFinishing());
        assertFalse(SharedPreferencesUtil.getInstance(vip).getIsVip());
        assertNull(shadowOf(index).getNextStartedActivity());
        vip.findViewById(R.id.btn_back).performClick();
        assertTrue(vip.isFinishing());
        vc.pause().stop().destroy();

        // the gate is still closed; the main page's VIP card leads to the page again: unpaid again
        assertTrue(tapTqgys(index) != null);
        index.findViewById(R.id.iv_vip).performClick();
        CzVipActivity vip2 = buy(index);
        AppDriver.waitUntil("pay answer", () -> vip2.findViewById(R.id.tv_pay_status).getVisibility() == View.VISIBLE);
        assertEquals(2, server.getOrderCount());
        assertFalse(SharedPreferencesUtil.getInstance(vip2).getIsVip());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void paidAnswerSetsVipRunsCallbackOnceAndOpensLockedTile() throws Exception {
        usePayingServer();
        Activity index = AppDriver.startToMainPage();
        tapTqgys(index).findViewById(R.id.tv_unlock_vip).performClick();
        CzVipActivity vip = buy(index);
        AppDriver.waitUntil("payment", vip::isFinishing);
        assertTrue(SharedPreferencesUtil.getInstance(vip).getIsVip());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(shadowOf(vip).getResultIntent().getBooleanExtra("paysuccess", false));
        Intent rule = shadowOf(index).getNextStartedActivity();
        assertEquals(LianXiRuleActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("tqgys", rule.getStringExtra("mtype"));
        assertNull(shadowOf(index).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) index.findViewById(R.id.fl_float)).getChildCount());
        // a VIP passes the gate at once
        assertNull(tapTqgys(index));
        assertEquals(LianXiRuleActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }
}
