/*
 * Checks the wrong-question book from end to end. A practice round answered wrongly stores its
 * questions, access to the book goes through a VIP panel until the user is VIP, and a replay
 * removes the questions answered right. Each activity is built from the intent the previous one
 * started, and AppDriver.runFor advances the main looper so delayed UI steps complete. VIP comes
 * either from a paid order on the paying server or from setting the flag in SharedPreferencesUtil
 * directly.
 */
package com.lz.localgameqslx.activity.LianXi.Ctb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.AppTestCase;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.Index.UnlockFloatView;
import com.lz.localgameqslx.activity.LianXi.KeyBoardGridView;
import com.lz.localgameqslx.activity.LianXi.LianXiActivity;
import com.lz.localgameqslx.activity.Mine.MineActivity;
import com.lz.localgameqslx.activity.Vip.CzVipActivity;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.bean.TimuBean;
import com.lz.localgameqslx.view.GridsLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CtbActivityTest extends AppTestCase {
    /** Types the answer on the round's keypad and submits it. */
    private static void answer(Activity lx, String text) {
        // A dot anywhere in the answer selects the decimal keypad gridsV_xs; otherwise the plain
        // gridsV keypad is used.
        GridsLayout grid = lx.findViewById(text.contains(".") ? R.id.gridsV_xs : R.id.gridsV);
        // A trailing 's' makes submit the last press. The mapping sends 's' to key -2, '.' to -3
        // and each digit to its value, so "1.5" presses 1, -3, 5, -2.
        for (char ch : (text + "s").toCharArray()) {
            int num = ch == 's' ? -2 : ch == '.' ? -3 : ch - '0';
            // Every key whose number matches is clicked, so a keypad holding two keys with one
            // number would get both presses.
            for (View k : grid.getChilds())
                if (((KeyBoardGridView) k).getNum() == num) k.performClick();
        }
    }

    private static String rows(Activity ctb) {
        // Joins the texts AppDriver finds under fl_list with spaces, giving a single string such
        // as "加法交换律 10 道错题" to compare.
        return String.join(" ", AppDriver.shownTexts(ctb.findViewById(R.id.fl_list)));
    }

    @Test
    public void wrongAnswersListedUnderTheirGradeAndRemovedWhenReplayedRight() throws Exception {
        usePayingServer(); // the one VIP order below answers paid
        Activity main = AppDriver.startToMainPage();
        // The extras (gradeType 0, mtype, tiliScene) describe the round directly, skipping the
        // main-page tile and the rules page.
        Intent round = new Intent(main, LianXiActivity.class).putExtra("gradeType", 0)
                .putExtra("mtype", "jfjhl").putExtra("tiliScene", "tl_jfjhl");
        Activity lx = Robolectric.buildActivity(LianXiActivity.class, round).setup().get();
        AppDriver.runFor(100);
        for (int i = 0; i < 10; i++) {
            answer(lx, "0"); // every sum is positive: ten wrong answers
            // 2100 ms passes after each submit so the round can move on before the next answer is
            // typed.
            AppDriver.runFor(2100);
        }
        // without VIP the finish view's book button opens the VIP panel; a paid VIP opens the book
        lx.findViewById(R.id.btn_ctb).performClick();
        ViewGroup fl2 = lx.findViewById(R.id.fl_float2);
        // An UnlockFloatView inside a shown fl_float2 means the book is locked behind VIP.
        assertTrue(fl2.isShown() && fl2.getChildAt(0) instanceof UnlockFloatView);
        fl2.findViewById(R.id.tv_unlock_vip).performClick();
        Intent vip = shadowOf(lx).getNextStartedActivity();
        assertEquals(CzVipActivity.class.getName(), vip.getComponent().getClassName());
        Activity cz = Robolectric.buildActivity(CzVipActivity.class, vip).setup().get();
        cz.findViewById(R.id.btn_buy).performClick();
        // This confirms the purchase dialog; the paying server answers the order as paid, and
        // waitUntil holds until the VIP page finishes.
        AppDriver.tapDialog(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("paid", cz::isFinishing);
        // After payment the round opens the book by itself and hides the VIP panel.
        Intent book = shadowOf(lx).getNextStartedActivity();
        assertEquals(CtbActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(View.GONE, fl2.getVisibility());
        // This lets pending main-looper work from the payment run before the button is clicked
        // again.
        AppDriver.runFor(600);
        lx.findViewById(R.id.btn_ctb).performClick(); // now VIP: straight to the book
        assertEquals(CtbActivity.class.getName(), shadowOf(lx).getNextStartedActivity().getComponent().getClassName());

        // The controller is kept so the book can be paused while the replay runs and restarted
        // afterwards, when it must show the updated count.
        ActivityController<CtbActivity> cc = Robolectric.buildActivity(CtbActivity.class, book).setup();
        CtbActivity ctb = cc.get();
        AppDriver.runFor(200);
        assertEquals("加法交换律 10 道错题", rows(ctb));
        // The other grade tab has no wrong questions, so the empty view replaces the list.
        ctb.findViewById(R.id.btn_tab_znj).performClick();
        assertEquals(View.VISIBLE, ctb.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, ctb.findViewById(R.id.fl_list).getVisibility());
        ctb.findViewById(R.id.btn_tab_dnj).performClick();
        AppDriver.runFor(200);
        ((RecyclerView) ctb.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Intent replay = shadowOf(ctb).getNextStartedActivity();
        List<TimuBean> beans = (List<TimuBean>) replay.getSerializableExtra("ctTimuBeans");
        assertEquals(10, beans.size());
        cc.pause().stop();
        Activity lx2 = Robolectric.buildActivity(LianXiActivity.class, replay).setup().get();
        AppDriver.runFor(100);
        // tv_total_cnt shows the replay's length, which is the ten stored questions.
        assertEquals("10", ((TextView) lx2.findViewById(R.id.tv_total_cnt)).getText().toString());
        answer(lx2, beans.get(0).getResult()); // right: removed
        AppDriver.runFor(2100);
        answer(lx2, "0"); // wrong again: kept once, not stored twice
        AppDriver.runFor(2100);
        lx2.findViewById(R.id.iv_back).performClick();
        // Restarting and resuming the book brings it back to the foreground: one question removed
        // and one still wrong leaves 9 of 10.
        cc.restart().resume();
        AppDriver.runFor(200);
        assertEquals("加法交换律 9 道错题", rows(ctb));
    }

    @Test
    public void bookOpensFromMainAndMinePagesOnlyThroughVipWithoutIt() throws Exception {
        Activity main = AppDriver.startToMainPage();
        main.findViewById(R.id.iv_user_head).performClick();
        Activity mine = Robolectric.buildActivity(MineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Each row pairs a page's book entry with the container where its VIP panel appears:
        // btn_ctb with fl_float on the main page, and fl_ctb with fl_float on the mine page.
        int[][] entries = {{R.id.btn_ctb, R.id.fl_float}, {R.id.fl_ctb, R.id.fl_float}};
        Activity[] pages = {main, mine};
        for (int i = 0; i < 2; i++) {
            pages[i].findViewById(entries[i][0]).performClick();
            ViewGroup fl = pages[i].findViewById(entries[i][1]);
            assertTrue(fl.isShown() && fl.getChildAt(0) instanceof UnlockFloatView);
            // Without VIP no activity starts; only the panel shows, and its close button hides it
            // again.
            assertNull(shadowOf(pages[i]).getNextStartedActivity());
            fl.findViewById(R.id.iv_close).performClick();
            assertEquals(View.GONE, fl.getVisibility());
        }
        // VIP is set in the stored preferences with no payment. After 600 ms of looper time the
        // same entries are tried again, and each must now open CtbActivity.
        SharedPreferencesUtil.getInstance(main).setIsVip(true);
        AppDriver.runFor(600);
        for (int i = 0; i < 2; i++) {
            pages[i].findViewById(entries[i][0]).performClick();
            assertEquals(CtbActivity.class.getName(), shadowOf(pages[i]).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
