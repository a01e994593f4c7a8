package com.lz.localgameqslx.utils;

import static com.lz.localgameqslx.activity.LianXi.LianXiRoundTest.started;
import static com.lz.localgameqslx.activity.LianXi.LianXiRoundTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.AppTestCase;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.Index.NoTiliFloatView;
import com.lz.localgameqslx.activity.Index.UnlockFloatView;
import com.lz.localgameqslx.activity.LianXi.LianXiRoundTest;
import com.lz.localgameqslx.activity.LianXi.LianXiRuleActivity;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tile locks (LockPointsManager) and practice energy (TiliManager) as the main page's tiles meet them. */
@RunWith(RobolectricTestRunner.class)
public class LockTiliRulesTest extends AppTestCase {
    @Test
    public void adLockOpensByAdAndStaysOpenAfterRestart() throws Exception {
        Activity main = AppDriver.startToMainPage();
        assertFalse(tile(main, "jfjhl").findViewById(R.id.img_suo).isShown());
        View sdjg = tile(main, "cf_sdjg");
        assertEquals(View.VISIBLE, sdjg.findViewById(R.id.img_suo).getVisibility());
        sdjg.performClick();
        View unlock = shownFloat(main, UnlockFloatView.class);
        assertTrue(unlock.findViewById(R.id.ll_ad_vip).isShown() && !unlock.findViewById(R.id.ll_vip).isShown());
        assertNull(shadowOf(main).getNextStartedActivity());
        int ads = server.getAdActionCount();
        unlock.findViewById(R.id.tv_unlock_ad).performClick();
        assertEquals("cf_sdjg", started(main, LianXiRuleActivity.class).getIntent().getStringExtra("mtype"));
        assertFalse(main.findViewById(R.id.fl_float).isShown());
        assertEquals(View.GONE, sdjg.findViewById(R.id.img_suo).getVisibility());
        AppDriver.waitUntil("the ad counted", () -> server.getAdActionCount() == ads + 1);

        main.finish();
        AppDriver.newProcess();
        Activity again = AppDriver.startToMainPage();
        assertEquals(View.GONE, tile(again, "cf_sdjg").findViewById(R.id.img_suo).getVisibility());
        assertEquals(View.VISIBLE, tile(again, "cf_lxjg").findViewById(R.id.img_suo).getVisibility());
        tile(again, "cf_sdjg").performClick();
        started(again, LianXiRuleActivity.class);
    }

    @Test
    public void vipOnlyLockShowsVipPanelAndVipPassesEveryLock() throws Exception {
        Activity main = AppDriver.startToMainPage();
        tile(main, "tqgys").performClick();
        View unlock = shownFloat(main, UnlockFloatView.class);
        assertTrue(unlock.findViewById(R.id.ll_vip).isShown() && !unlock.findViewById(R.id.ll_ad_vip).isShown());
        assertNull(shadowOf(main).getNextStartedActivity());
        unlock.findViewById(R.id.iv_close2).performClick();
        assertFalse(main.findViewById(R.id.fl_float).isShown());

        SharedPreferencesUtil.getInstance(main).setIsVip(true);
        tile(main, "tqgys").performClick();
        started(main, LianXiRuleActivity.class);
        tile(main, "cf_lxjg").performClick();
        started(main, LianXiRuleActivity.class);
    }

    @Test
    public void threeRoundsPerTypeThenAdsRefillThenVipOnly() throws Exception {
        Activity main = AppDriver.startToMainPage();
        TiliManager tili = TiliManager.getInstance(main);
        int ads = server.getAdActionCount();
        for (int ad = 1; ad <= 3; ad++) {
            for (int i = 0; i < 3; i++) tili.cutTili("tl_csf"); // the day's three rounds
            tile(main, "csf").performClick();
            View noTili = shownFloat(main, NoTiliFloatView.class);
            assertNull(shadowOf(main).getNextStartedActivity());
            if (ad == 3) {
                // The config's two ads a day are used: only VIP is offered.
                assertTrue(noTili.findViewById(R.id.ll_vip).isShown() && !noTili.findViewById(R.id.ll_ad_vip).isShown());
                noTili.findViewById(R.id.btn_close_2).performClick();
                break;
            }
            assertTrue(noTili.findViewById(R.id.ll_ad_vip).isShown() && !noTili.findViewById(R.id.ll_vip).isShown());
            noTili.findViewById(R.id.btn_ksp).performClick();
            assertEquals("csf", started(main, LianXiRuleActivity.class).getIntent().getStringExtra("mtype"));
            int n = ads + ad;
            AppDriver.waitUntil("the ad counted", () -> server.getAdActionCount() == n);
        }
        assertFalse(main.findViewById(R.id.fl_float).isShown());
        // Energy is per type, and VIP users always have it.
        tile(main, "jfjhl").performClick();
        started(main, LianXiRuleActivity.class);
        SharedPreferencesUtil.getInstance(main).setIsVip(true);
        tile(main, "csf").performClick();
        started(main, LianXiRuleActivity.class);
    }

    private static View shownFloat(Activity main, Class<?> cls) {
        ViewGroup fl = main.findViewById(R.id.fl_float);
        AppDriver.runFor(100);
        assertTrue(fl.isShown() && fl.getChildCount() == 1 && cls.isInstance(fl.getChildAt(0)));
        return fl.getChildAt(0);
    }
}
