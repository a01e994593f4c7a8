/*
 * Opens the print activity as a user does, by clicking a print button on a real starting page, and
 * checks the sheets it builds in ll_print_container, its type and count selectors, and what
 * printing and sharing cost. The helpers find those views, and qrCode also waits for an image that
 * arrives after the page is built. The tests cover how the question count splits into question and
 * answer pages, the layout for each type, the dashed rule's pixels, the PDF adapter's failure
 * callback, the QR code's content, and the free, paid and VIP gates. Each gate step depends on the
 * tap count and preferences that the earlier steps left.
 */
package com.lz.localgameqslx.activity.LianXi.Print;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.AppTestCase;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.LianXi.LianXiRuleActivity;
import com.lz.localgameqslx.activity.Vip.CzVipActivity;
import com.lz.localgameqslx.bean.TimuBean;
import com.lz.localgameqslx.view.GridsLayout;
import com.lz.localgameqslx.view.MathView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

/**
 * Robolectric runs each test on a simulated device. The server field and usePayingServer, used
 * below, come through AppTestCase.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintActivityTest extends AppTestCase {
    /**
     * Clicks button on from and builds the PrintActivity that the click started. The 600 ms run
     * before the click matches the wait the tests put before every repeated tap. The 200 ms run
     * after it lets work posted during setup finish before the caller inspects the page.
     */
    private static PrintActivity open(Activity from, int button) {
        AppDriver.runFor(600);
        from.findViewById(button).performClick();
        // The recorded intent is passed on unchanged, so any extras the calling page put on it
        // reach the print page. setup() takes the page to the resumed state.
        PrintActivity p = Robolectric.buildActivity(PrintActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppDriver.runFor(200);
        return p;
    }

    /**
     * Returns child i of the sheet container. In the tests below the question pages come first and
     * the matching answer pages follow them.
     */
    private static ViewGroup page(PrintActivity p, int i) {
        return (ViewGroup) ((ViewGroup) p.findViewById(R.id.ll_print_container)).getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches a selector grid linearly by item value and assumes every child is a
     * PrintSelectItemView. A missing value fails with that value named in the test report.
     */
    private static PrintSelectItemView item(PrintActivity p, int grid, String value) {
        for (View v : ((GridsLayout) p.findViewById(grid)).getChilds())
            if (((PrintSelectItemView) v).getValue().equals(value)) return (PrintSelectItemView) v;
        throw new AssertionError("no item " + value);
    }

    @Test
    public void fiftyQuestionsGiveTwoQuestionPagesThenTwoAnswerPages() throws Exception {
        PrintActivity p = open(AppDriver.startToMainPage(), R.id.btn_print);
        // the low-grade group, the passed type and 10 questions chosen
        assertEquals(8, ((GridsLayout) p.findViewById(R.id.fl_mtype)).getChilds().size());
        assertEquals(PrintSelectItemView.PrintSelectItemViewStatus.Selected, item(p, R.id.fl_mtype, "jfjhl").getGridStatus());
        assertEquals(4, ((GridsLayout) p.findViewById(R.id.fl_count)).getChilds().size());
        assertEquals(PrintSelectItemView.PrintSelectItemViewStatus.Selected, item(p, R.id.fl_count, "10").getGridStatus());
        // Ten questions make one question page and one answer page, hence "2/2" on the second.
        assertEquals(2, ((ViewGroup) p.findViewById(R.id.ll_print_container)).getChildCount());
        assertEquals("2/2", text(page(p, 1), R.id.tv_page_num));

        View selector = p.findViewById(R.id.fl_select_fc);
        // Tapping the count row shows the selector overlay, and tapping the overlay itself hides
        // it again without applying anything.
        p.findViewById(R.id.fl_select_cnt).performClick();
        assertEquals(View.VISIBLE, selector.getVisibility());
        selector.performClick();
        assertEquals(View.GONE, selector.getVisibility());
        // Waits before tapping the count row a second time, as open does before its click.
        AppDriver.runFor(600);
        p.findViewById(R.id.fl_select_cnt).performClick();
        item(p, R.id.fl_mtype, "csf").performClick();
        item(p, R.id.fl_count, "50").performClick();
        // The change button applies the tapped type and count, closes the overlay and rebuilds the
        // pages. The title and count rows then show the new choice.
        p.findViewById(R.id.btn_change_xt).performClick();
        AppDriver.runFor(200);
        assertEquals(View.GONE, selector.getVisibility());
        assertEquals("凑十法", text(p.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("50", text(p.getWindow().getDecorView(), R.id.tv_print_cnt));

        // Fifty questions need four pages: two of questions and two of answers.
        assertEquals(4, ((ViewGroup) p.findViewById(R.id.ll_print_container)).getChildCount());
        // Reads the generated question list through reflection, so each rendered line can be
        // matched to its bean. Renaming that private field breaks this test.
        Field f = PrintActivity.class.getDeclaredField("mListTimuBean");
        f.setAccessible(true);
        List<TimuBean> beans = (List<TimuBean>) f.get(p);
        // A full page holds 40 lines here, so 50 splits as 40 + 10, and the answer pages repeat
        // that split.
        int[] perPage = {40, 10, 40, 10};
        int q = 0;
        for (int i = 0; i < 4; i++) {
            ViewGroup pg = page(p, i);
            boolean answers = i >= 2;
            assertEquals((i + 1) + "/4", text(pg, R.id.tv_page_num));
            assertEquals(answers ? "凑十法   答案" : "凑十法   50题", text(pg, R.id.tv_title_mtype));
            ViewGroup sums = pg.findViewById(R.id.fl_suanshi_container);
            assertEquals(perPage[i], sums.getChildCount());
            // The answer pages list the same questions again from the first, so the bean index
            // restarts at page 2.
            if (i == 2) q = 0;
            for (int j = 0; j < sums.getChildCount(); j++, q++) {
                TimuBean t = beans.get(q);
                // Question pages end each line with " =", and answer pages with " = " followed by
                // the stored result, in the same order as the bean list.
                assertEquals(t.getTimu() + (answers ? " = " + t.getResult() : " ="), AppDriver.mathText((MathView) sums.getChildAt(j)));
            }
        }
    }

    @Test
    public void fractionSheetFromRulesPageUsesItsLayoutAndCarriesQrCode() throws Exception {
        Activity main = AppDriver.startToMainPage();
        // Opens the rules page directly for grade type 2 and the lxxxf type, so print starts from
        // there rather than from the main page.
        Intent rules = new Intent(main, LianXiRuleActivity.class).putExtra("gradeType", 2)
                .putExtra("mtype", "lxxxf").putExtra("tiliScene", "tl_lxxxf");
        Activity rule = Robolectric.buildActivity(LianXiRuleActivity.class, rules).setup().get();
        PrintActivity p = open(rule, R.id.btn_print);
        assertEquals("裂项相消法", text(p.getWindow().getDecorView(), R.id.tv_title));
        // Page 1 is the answer page of the default single-page run.
        ViewGroup answers = page(p, 1);
        assertEquals("2/2", text(answers, R.id.tv_page_num));
        ViewGroup sums = answers.findViewById(R.id.fl_suanshi_container);
        assertEquals(10, sums.getChildCount());
        // Every answer line must share the first line's left margin and sit lower than the line
        // before it, which gives one column of ten rows. Each line ends in a braced fraction
        // answer.
        int left = ((FrameLayout.LayoutParams) sums.getChildAt(0).getLayoutParams()).leftMargin;
        int lastTop = -1;
        for (int j = 0; j < 10; j++) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sums.getChildAt(j).getLayoutParams();
            assertEquals(left, lp.leftMargin); // one column
            assertTrue(lp.topMargin > lastTop); // ten rows
            lastTop = lp.topMargin;
            assertTrue(AppDriver.mathText((MathView) sums.getChildAt(j)).matches(".* = \\{\\d+/\\d+\\}"));
        }
        // Both pages carry a QR image, and qrCode waits for each one to load.
        qrCode(p, 0);
        qrCode(p, 1);

        // another type of the group is laid out in the default 2 columns x 20 rows
        AppDriver.runFor(600);
        p.findViewById(R.id.fl_select_cnt).performClick();
        // Taps the first offered type that is not one of the three values listed, then picks 50
        // questions.
        for (View v : ((GridsLayout) p.findViewById(R.id.fl_mtype)).getChilds())
            if (!Arrays.asList("lxxxf", "fscffpl", "lypfcgs").contains(((PrintSelectItemView) v).getValue())) {
                v.performClick();
                break;
            }
        item(p, R.id.fl_count, "50").performClick();
        p.findViewById(R.id.btn_change_xt).performClick();
        AppDriver.runFor(200);
        // As in the first test, 50 questions give four pages.
        assertEquals(4, ((ViewGroup) p.findViewById(R.id.ll_print_container)).getChildCount());
        sums = page(p, 0).findViewById(R.id.fl_suanshi_container);
        // The number of distinct left margins on the first page is the number of columns.
        Set<Integer> columns = new HashSet<>();
        for (int j = 0; j < sums.getChildCount(); j++)
            columns.add(((FrameLayout.LayoutParams) sums.getChildAt(j).getLayoutParams()).leftMargin);
        assertEquals(2, columns.size());
    }

    /**
     * NATIVE graphics mode makes draw() produce real pixels, which the check below reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sheetsDashedRuleDrawsDashesOfItsWidthAcrossItsThickness() throws Exception {
        View rule = page(open(AppDriver.startToMainPage(), R.id.btn_print), 0).findViewById(R.id.view_top_xuxian);
        // The bitmap takes the rule view's own laid-out size, so it covers the view's full width
        // and thickness.
        Bitmap b = Bitmap.createBitmap(rule.getWidth(), rule.getHeight(), Bitmap.Config.ARGB_8888);
        // The check below expects a 7 px period on both rows: x = 0..2 drawn, 3..6 blank, then
        // 7..9 drawn again. Untouched pixels of the new bitmap read 0, so any non-zero pixel
        // counts as drawn.
        rule.draw(new Canvas(b));
        // dashed_line_width 3dp drawn, dashed_line_gap 4dp blank, over the whole 2dp (mdpi: px)
        for (int y = 0; y < 2; y++)
            for (int x = 0; x < 14; x++)
                assertEquals(x + "," + y, x % 7 < 3, b.getPixel(x, y) != 0);
    }

    @Test
    public void printFrameworkToldWhenPdfCannotBeRead() throws Exception {
        // The temp file only receives the output descriptor. The adapter's input path has
        // ".missing" appended, so that file does not exist.
        File out = File.createTempFile("print", ".pdf");
        // A one-slot array lets the anonymous callback record the error it was given.
        String[] failed = {null};
        new MoPrintPdfAdapter(out.getPath() + ".missing").onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY), new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFailed(CharSequence error) {
                        failed[0] = "" + error;
                    }
                });
        // The test passes only if onWriteFailed ran before onWrite returned, because nothing waits
        // for it.
        assertNotNull("onWriteFailed", failed[0]);
    }

    /** Waits for the page's QR image and returns its bitmap. */
    private static Bitmap qrCode(PrintActivity p, int page) {
        // In the default run, page 0 is the question page and page 1 the answer page.
        ImageView iv = page(p, page).findViewById(R.id.iv_ewm);
        // The image is set some time after the page is built, so this polls instead of reading it
        // at once.
        AppDriver.waitUntil("QR code", () -> iv.getDrawable() != null);
        // Assumes the loaded drawable is a BitmapDrawable; any other kind fails the cast.
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    /**
     * Runs on a narrow 320dp mdpi screen and checks that the QR image still holds a whole,
     * readable code there.
     */
    @Test
    @Config(qualifiers = "w320dp-h640dp-mdpi")
    public void narrowScreenSheetCarriesWholeQrCodeOfShareUrl() throws Exception {
        Bitmap qr = qrCode(open(AppDriver.startToMainPage(), R.id.btn_print), 0);
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // Feeds the ARGB pixels to ZXing as a luminance source and binarises them for the QR
        // reader.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // The expected text comes from the stub server's appconfig.json, so changing share_url
        // there needs no change here.
        String config = new String(Files.readAllBytes(Paths.get("stubs/appserver/data/appconfig.json")), StandardCharsets.UTF_8);
        // PURE_BARCODE tells the reader the image holds only the code, so decoding needs the whole
        // symbol with nothing cut off.
        assertEquals(new JSONObject(config).getString("share_url"), new QRCodeReader()
                .decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void printAndShareGates() throws Exception {
        usePayingServer(); // the one VIP order below answers paid
        Activity main = AppDriver.startToMainPage();
        // The preference key that counts today's free print in localgameqslx_tili. It embeds
        // today's date as yyyyMMdd.
        String usedKey = "used_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + "_tl_free_print";
        // Baseline of the stub server's tap counter, which rises by one for each print or share
        // the app reports.
        int taps = server.getTapCount();
        // free energy: one print a day, used once however often print and share are tapped
        PrintActivity p = open(main, R.id.btn_print);
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_print_free_icon).getVisibility());
        p.findViewById(R.id.ll_print).performClick();
        AppDriver.waitUntil("print counted", () -> server.getTapCount() == taps + 1);
        p.findViewById(R.id.ll_share).performClick();
        // With no com.tencent.mm package installed, sharing only shows a toast and reports
        // nothing.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering a bare package of that name with the shadow package manager is enough for
        // the installed check.
        shadowOf(p.getPackageManager()).installPackage(wx);
        AppDriver.runFor(600);
        p.findViewById(R.id.ll_share).performClick();
        // With the package present, the share is reported as the second tap.
        AppDriver.waitUntil("share counted", () -> server.getTapCount() == taps + 2);
        // the PDF cannot be made here; the failure leaves print usable
        AppDriver.runFor(600);
        // The second print is reported too, yet the key below stays at 1 and no page opens.
        p.findViewById(R.id.ll_print).performClick();
        AppDriver.waitUntil("second print counted", () -> server.getTapCount() == taps + 3);
        assertEquals(1, main.getSharedPreferences("localgameqslx_tili", 0).getInt(usedKey, 0));
        assertNull(shadowOf(p).getNextStartedActivity());

        // energy spent: print opens the VIP page for result 1; a paid answer hides the icons and prints
        p = open(main, R.id.btn_print);
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_print_vip_icon).getVisibility());
        p.findViewById(R.id.ll_print).performClick();
        // Once the free print is used up, the print tap starts CzVipActivity for result with
        // request code 1.
        ShadowActivity.IntentForResult forResult = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(CzVipActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(1, forResult.requestCode);
        // The for-result start is also recorded as an ordinary start, and it is the next one.
        assertSame(forResult.intent, shadowOf(p).getNextStartedActivity());
        AppDriver.runFor(500);
        // No tap is reported while the VIP page is open.
        assertEquals(taps + 3, server.getTapCount());
        // Buys on the VIP page, confirms its dialog and waits for it to finish. Then it hands the
        // VIP page's result code and intent back to the print page as the result of request 1.
        ActivityController<CzVipActivity> cz = Robolectric.buildActivity(CzVipActivity.class, forResult.intent).setup();
        cz.get().findViewById(R.id.btn_buy).performClick();
        AppDriver.tapDialog(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("paid", cz.get()::isFinishing);
        shadowOf(p).receiveResult(forResult.intent, shadowOf(cz.get()).getResultCode(), shadowOf(cz.get()).getResultIntent());
        // A paid result hides the VIP cost icon, and the print then goes ahead as the fourth tap.
        assertEquals(View.GONE, p.findViewById(R.id.iv_print_vip_icon).getVisibility());
        AppDriver.waitUntil("paid print counted", () -> server.getTapCount() == taps + 4);

        // VIP: no cost icons, no energy used
        p = open(main, R.id.btn_print);
        // As a VIP, the page shows none of the four cost icons, prints without opening any page,
        // and leaves today's free-print count at 1.
        for (int id : new int[]{R.id.iv_print_free_icon, R.id.iv_print_vip_icon, R.id.iv_share_free_icon, R.id.iv_share_vip_icon})
            assertEquals(View.GONE, p.findViewById(id).getVisibility());
        p.findViewById(R.id.ll_print).performClick();
        AppDriver.waitUntil("VIP print counted", () -> server.getTapCount() == taps + 5);
        assertNull(shadowOf(p).getNextStartedActivity());
        assertEquals(1, main.getSharedPreferences("localgameqslx_tili", 0).getInt(usedKey, 0));
    }
}
