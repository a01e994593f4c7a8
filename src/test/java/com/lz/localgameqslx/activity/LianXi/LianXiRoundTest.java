/*
 * Plays practice rounds and checks the keypad's input rules, answer judging, the finish view, the
 * daily energy limit and the stored wrong questions. The helpers round, tile and started walk from
 * the main page to the rules page to the round, each building the next activity from the intent
 * just started. type, key and answer press KeyBoardGridView keys found in the visible keypad.
 * Expected answers come from TmCreatorTest.answer applied to the question text read from the
 * MathView. Waits step the main looper's clock in 100 ms increments until a condition holds.
 */
package com.lz.localgameqslx.activity.LianXi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.AppTestCase;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.Index.IndexFlView;
import com.lz.localgameqslx.activity.Index.NoTiliFloatView;
import com.lz.localgameqslx.activity.Index.UnlockFloatView;
import com.lz.localgameqslx.activity.LianXi.Ctb.CtbActivity;
import com.lz.localgameqslx.bean.CtSumBean;
import com.lz.localgameqslx.bean.TimuBean;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.db.DbService;
import com.lz.localgameqslx.view.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Practice rounds from a main-page tile, answered on the keypad. */
@RunWith(RobolectricTestRunner.class)
public class LianXiRoundTest extends AppTestCase {
    @Test
    public void tileRulesRoundWithOneWrongAnswerCountedStoredAndCtbForVip() throws Exception {
        Activity main = AppDriver.startToMainPage();
        tile(main, "jfjhl").performClick();
        Activity rule = started(main, LianXiRuleActivity.class);
        List<String> texts = AppDriver.shownTexts(rule.getWindow().getDecorView());
        assertEquals("加法交换律", texts.get(0));
        // The rules page is checked through every shown text, and the whole list goes in the
        // failure message.
        assertTrue(texts.toString(), texts.contains("两个数相加，交换加数的位置,和不变。") && texts.contains("例题2：")
                && texts.contains("2+3+8\n=2+8+3\n=10+3\n=13"));
        rule.findViewById(R.id.btn_start).performClick();
        assertTrue(rule.isFinishing());
        Activity lx = started(rule, LianXiActivity.class);
        String wrong = null;
        // Question 3 gets a "1" appended to its correct answer, which makes it the only wrong one;
        // for example, 13 is typed as 131.
        for (int i = 1; i <= 10; i++) {
            waitQuestion(lx, i);
            assertFalse(lx.findViewById(R.id.gridsV_xs).isShown());
            String q = question(lx);
            if (i == 3) wrong = q;
            answer(lx, TmCreatorTest.answer(q) + (i == 3 ? "1" : ""));
            assertTrue(lx.findViewById(i == 3 ? R.id.iv_wrong : R.id.iv_right).isShown());
        }
        View fin = finishView(lx, R.id.fl_float, LianXiFinishView.class);
        // 9 right out of 10 gives a rate of "90".
        assertEquals("90", text(fin, R.id.tv_rate));
        assertEquals("9", text(fin, R.id.tv_right_cnt));
        assertEquals("1", text(fin, R.id.tv_wrong_cnt));
        // The time must be in the form dd:dd, must not be zero, and must equal the round's own
        // tv_time.
        assertTrue(text(fin, R.id.tv_time).matches("\\d\\d:\\d\\d") && !text(fin, R.id.tv_time).equals("00:00"));
        assertEquals(text(lx.getWindow().getDecorView(), R.id.tv_time), text(fin, R.id.tv_time));
        // The wrong question is in the current user's book under the tile's grade (低年级 = 0).
        List<CtSumBean> sums = DbService.getInstance(lx).queryCtSumList(0);
        assertEquals(1, sums.size());
        assertEquals("jfjhl", sums.get(0).getMtype());
        assertEquals(1, sums.get(0).getCnt());
        TimuBean stored = DbService.getInstance(lx).queryCtMxList("jfjhl").get(0);
        // The book stores the question text without spaces, so the shown question is compared
        // after removing them.
        assertEquals(wrong.replace(" ", ""), stored.getTimu());
        assertEquals(TmCreatorTest.answer(wrong), stored.getResult());
        // The wrong-question book: the VIP panel for others, the book for VIP.
        fin.findViewById(R.id.btn_ctb).performClick();
        View unlock = finishView(lx, R.id.fl_float2, UnlockFloatView.class);
        // For a non-VIP user the unlock panel shows the VIP offer but not the ad offer.
        assertTrue(unlock.findViewById(R.id.ll_vip).isShown() && !unlock.findViewById(R.id.ll_ad_vip).isShown());
        assertNull(shadowOf(lx).getNextStartedActivity());
        unlock.findViewById(R.id.iv_close2).performClick();
        // VIP is set straight in the preferences, and 600 ms of looper time passes before the
        // button is tried again.
        SharedPreferencesUtil.getInstance(lx).setIsVip(true);
        AppDriver.runFor(600);
        fin.findViewById(R.id.btn_ctb).performClick();
        started(lx, CtbActivity.class);
        // From the round, the rules page shows without its buttons.
        lx.findViewById(R.id.btn_rule).performClick();
        Activity ruleOnly = started(lx, LianXiRuleActivity.class);
        assertFalse(ruleOnly.findViewById(R.id.btn_start).isShown());
        assertEquals("加法交换律", text(ruleOnly.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void againWhileEnergyLastsThenNoTiliFloatAndAdStartsNextRound() throws Exception {
        Activity lx = round("csf");
        View fin = null;
        // Three full rounds are all answered right. From the second round on, btn_again restarts
        // from the finish view and must hide fl_float.
        for (int round = 1; round <= 3; round++) {
            if (fin != null) {
                fin.findViewById(R.id.btn_again).performClick();
                assertFalse(lx.findViewById(R.id.fl_float).isShown());
            }
            for (int i = 1; i <= 10; i++) {
                waitQuestion(lx, i);
                answer(lx, TmCreatorTest.answer(question(lx)));
            }
            fin = finishView(lx, R.id.fl_float, LianXiFinishView.class);
            assertEquals("100", text(fin, R.id.tv_rate));
        }
        // Three rounds a day: the fourth asks for an ad or VIP over the finish view.
        fin.findViewById(R.id.btn_again).performClick();
        View noTili = finishView(lx, R.id.fl_float2, NoTiliFloatView.class);
        assertTrue(noTili.findViewById(R.id.ll_ad_vip).isShown());
        // The ad count is read before btn_ksp is tapped, so exactly one more action can be
        // expected.
        int ads = server.getAdActionCount();
        noTili.findViewById(R.id.btn_ksp).performClick();
        waitQuestion(lx, 1);
        assertFalse(lx.findViewById(R.id.fl_float).isShown() || lx.findViewById(R.id.fl_float2).isShown());
        // The ad count is kept by the server rather than by the round's clock, so
        // AppDriver.waitUntil is used here instead of idleUntil.
        AppDriver.waitUntil("the ad counted", () -> server.getAdActionCount() == ads + 1);
    }

    @Test
    public void decimalKeypadRules() throws Exception {
        Activity lx = round("cffpl");
        waitQuestion(lx, 1);
        assertTrue(lx.findViewById(R.id.gridsV_xs).isShown() && !lx.findViewById(R.id.gridsV).isShown());
        // Point, submit and delete on an empty answer must neither change the text nor judge
        // anything.
        key(lx, -3);
        key(lx, -2);
        key(lx, -1);
        assertEquals("", text(lx.getWindow().getDecorView(), R.id.tv_answer)); // no leading point
        idleFor(100);
        assertFalse(lx.findViewById(R.id.iv_right).isShown() || lx.findViewById(R.id.iv_wrong).isShown());
        // A second point is ignored, so typing "1..2" shows "1.2".
        type(lx, "1..2");
        assertEquals("1.2", answerText(lx));
        key(lx, -1);
        assertEquals("1.", answerText(lx));
        // After the delete leaves "1.", eleven more digits stop at nine characters: "1." plus
        // seven digits gives "1.3456789".
        type(lx, "34567890123");
        assertEquals("1.3456789", answerText(lx)); // nine characters at most
        // Ten deletes are one more than the nine characters, so this also checks that a delete on
        // an empty answer does nothing.
        for (int i = 0; i < 10; i++) key(lx, -1);
        assertEquals("", answerText(lx));
        answer(lx, TmCreatorTest.answer(question(lx)));
        assertTrue(lx.findViewById(R.id.iv_right).isShown());
    }

    @Test
    public void fractionAnswerCheckedPartByPart() throws Exception {
        Activity lx = round("fscffpl");
        waitQuestion(lx, 1);
        // An answer such as "3/4" is split into the numerator a[0] and the denominator a[1].
        String[] a = TmCreatorTest.answer(question(lx)).split("/");
        TextView zi = lx.findViewById(R.id.tv_answer), mu = lx.findViewById(R.id.tv_answer_fm);
        assertTrue(mu.isShown() && lx.findViewById(R.id.fsLineV).isShown());
        type(lx, a[0] + "99"); // each box takes the longer part's length
        assertEquals(a[0], zi.getText().toString());
        key(lx, -2); // the denominator is still "?": not judged
        idleFor(100);
        assertFalse(lx.findViewById(R.id.iv_wrong).isShown() || lx.findViewById(R.id.iv_right).isShown());
        mu.performClick();
        // a[1] % 9 + 1 is a single digit that differs from any positive denominator; for example,
        // 4 gives 5, 9 gives 1, and 12 gives 4.
        type(lx, "" + (Integer.parseInt(a[1]) % 9 + 1));
        key(lx, -2);
        assertTrue(lx.findViewById(R.id.iv_wrong).isShown());
        // Only the wrong part turns 0xffff8e33, while the numerator keeps 0xffffffff.
        assertEquals(0xffff8e33, mu.getCurrentTextColor());
        assertEquals(0xffffffff, zi.getCurrentTextColor());
        waitQuestion(lx, 2);
        answer(lx, TmCreatorTest.answer(question(lx)));
        assertTrue(lx.findViewById(R.id.iv_right).isShown());
        // A right fraction colours both parts 0xffc0e769.
        assertEquals(0xffc0e769, mu.getCurrentTextColor());
        assertEquals(0xffc0e769, zi.getCurrentTextColor());
    }

    @Test
    public void leftRoundStopsItsClock() throws Exception {
        Activity main = AppDriver.startToMainPage();
        tile(main, "csf").performClick();
        Activity rule = started(main, LianXiRuleActivity.class);
        rule.findViewById(R.id.btn_start).performClick();
        ActivityController<LianXiActivity> c = Robolectric.buildActivity(LianXiActivity.class,
                shadowOf(rule).getNextStartedActivity()).setup();
        waitQuestion(c.get(), 1);
        // The activity is destroyed while question 1 shows, and three seconds of looper time
        // afterwards must not change tv_time.
        c.pause().stop().destroy();
        TextView time = c.get().findViewById(R.id.tv_time);
        String shown = time.getText().toString();
        idleFor(3000);
        assertEquals(shown, time.getText().toString());
    }

    /**
     * Opens a round of the given mtype the way a user would: the main page's tile, then the rules
     * page's start button.
     */
    private Activity round(String mtype) throws Exception {
        Activity main = AppDriver.startToMainPage();
        tile(main, mtype).performClick();
        Activity rule = started(main, LianXiRuleActivity.class);
        rule.findViewById(R.id.btn_start).performClick();
        return started(rule, LianXiActivity.class);
    }

    /**
     * Finds, by reflection, the IndexFlView whose private mtype field equals the argument,
     * searching the whole decor view. It returns null when no tile matches, and a following
     * performClick then throws.
     */
    public static View tile(Activity main, String mtype) throws Exception {
        Field f = IndexFlView.class.getDeclaredField("mtype");
        f.setAccessible(true);
        return find(main.getWindow().getDecorView(), v -> {
            try {
                return v instanceof IndexFlView && mtype.equals(f.get(v));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Lets 100 ms pass so the click's start has been recorded, asserts that the next started
     * intent targets cls, then builds and sets up that activity. Each call takes one intent off
     * the shadow's queue.
     */
    public static Activity started(Activity from, Class<? extends Activity> cls) {
        AppDriver.runFor(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Depth-first pre-order search: the root is tested first, then each child in order, and the
     * first match wins.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), p);
            if (r != null) return r;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String answerText(Activity lx) {
        return text(lx.getWindow().getDecorView(), R.id.tv_answer);
    }

    private static String question(Activity lx) {
        return AppDriver.mathText((MathView) lx.findViewById(R.id.mv_timu));
    }

    private static View finishView(Activity lx, int container, Class<?> cls) {
        ViewGroup fl = lx.findViewById(container);
        // Both the container being shown and its first child's class are checked, since an earlier
        // panel of another class may sit in the same container.
        idleUntil(() -> fl.isShown() && fl.getChildCount() > 0 && cls.isInstance(fl.getChildAt(0)));
        return fl.getChildAt(0);
    }

    private static void waitQuestion(Activity lx, int n) {
        // The question number alone is not enough: the right or wrong mark from the previous
        // answer must also be gone before the question counts as ready.
        idleUntil(() -> text(lx.getWindow().getDecorView(), R.id.tv_cur_xh).equals("" + n)
                && !lx.findViewById(R.id.iv_right).isShown() && !lx.findViewById(R.id.iv_wrong).isShown());
    }

    private static void key(Activity lx, int num) {
        // Only a shown key is chosen, because both keypads hold keys with the same numbers. In
        // this file, -1 deletes, -2 submits and -3 is the point.
        find(lx.findViewById(R.id.keyBoard), v -> v instanceof KeyBoardGridView && v.isShown()
                && ((KeyBoardGridView) v).getNum() == num).performClick();
    }

    private static void type(Activity lx, String s) {
        // '.' maps to -3 and each digit to its value; any other character would map to a number no
        // key has, and find would return null.
        for (char c : s.toCharArray()) key(lx, c == '.' ? -3 : c - '0');
    }

    /**
     * For "a/b", types a into the numerator, taps tv_answer_fm to move to the denominator, types
     * b, and then submits with -2. A whole or decimal answer has no '/' and skips the middle step.
     */
    private static void answer(Activity lx, String a) {
        String[] parts = a.split("/");
        type(lx, parts[0]);
        if (parts.length > 1) {
            lx.findViewById(R.id.tv_answer_fm).performClick();
            type(lx, parts[1]);
        }
        key(lx, -2);
    }

    // The round's own pauses need only the app's clock (no server), so no real waiting.
    private static void idleUntil(BooleanSupplier cond) {
        // At most 600 steps of 100 ms, which is 60 s of looper time, before the final assert
        // fails.
        for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) idleFor(100);
        assertTrue(cond.getAsBoolean());
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
