/*
 * Builds printable worksheet pages of generated arithmetic questions, then prints them or shares
 * them as a PDF. initView wires up the views, picks the question-type group that holds the
 * incoming "mtype" extra, and fakes a click on the change button, so onPageViewClick reads the
 * chosen type and count and calls setTm. setTm generates the questions and fills one run of
 * question pages and one run of answer pages through setPrintItemParams, reusing pooled page and
 * question views. Print and share draw those same pages into a PDF on a worker thread via
 * createPdfFromView, and the visibility of the four free/VIP icons is the shared state that
 * decides whether a tap is charged, sent to payment or allowed.
 */
package com.lz.localgameqslx.activity.LianXi.Print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.support.v4.content.FileProvider;
import android.support.v4.print.PrintHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.activity.LianXi.MtypeUtils;
import com.lz.localgameqslx.activity.LianXi.TmCreator;
import com.lz.localgameqslx.bean.TimuBean;
import com.lz.localgameqslx.interfac.IOnPaySuccess;
import com.lz.localgameqslx.utils.AccountManager;
import com.lz.localgameqslx.utils.ApkFile;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.CzVipManager;
import com.lz.localgameqslx.utils.HTTPUtils.HttpUtil;
import com.lz.localgameqslx.utils.LayoutParamsUtil;
import com.lz.localgameqslx.utils.QRCodeUtils.QRCodeUtil;
import com.lz.localgameqslx.utils.ScreenUtils;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameqslx.utils.ThreadPoolUtils;
import com.lz.localgameqslx.utils.TiliManager;
import com.lz.localgameqslx.utils.ToastUtils;
import com.lz.localgameqslx.view.GridsLayout;
import com.lz.localgameqslx.view.MathView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * The PDF is drawn from the children of mLinearPrintContainer, so setTm must have filled the
 * container before print or share can produce any pages.
 */
public class PrintActivity extends BaseActivity {
    /**
     * Set in attachBaseContext, which the framework calls before onCreate; the print branch
     * returns early while it is null and uses it to reach the print service.
     */
    private Context mBaseContext;
    private ImageView mImagePrintVipIcon;
    private ImageView mImagePrintFreeIcon;
    private ImageView mImageShareVipIcon;
    private ImageView mImageShareFreeIcon;
    private LinearLayout mFrameSelectCnt;
    /**
     * Shared by print and share and never reset in this class, so while the free icon shows, the
     * first of either action costs one "tl_free_print" unit and later taps on this screen cost
     * nothing more.
     */
    private boolean mBooleanHasCutLife;//一次设置只使用一次生命
    private ImageView mImageArrow;
    private TextView mTextPrintCnt;
    private LinearLayout mLinearPrintContainer;
    /**
     * Set before PDF creation starts and cleared in either callback; while true, further print
     * taps return early and btn_change_xt refuses to rebuild the pages.
     */
    private boolean mBooleanIsPrint;
    private LinearLayout mLinearPrint;
    /**
     * Same role as mBooleanIsPrint for the share action, and it also blocks page rebuilding while
     * set.
     */
    private boolean mBooleanIsShare;
    private LinearLayout mLinearShare;
    /**
     * Left offsets for question columns 0 to 3, picked by col in setPrintItemParams; the column
     * counts set in this class are 1 or 2, so col only reaches 0 or 1.
     */
    private int mIntColMargin1;
    private int mIntColMargin2;
    private int mIntColMargin3;
    private int mIntColMargin4;
    /**
     * Height of each question row; btn_change_xt resets it per question type, so it must be set
     * before setTm lays out rows.
     */
    private int mIntRowHeight;
    private int mIntRowMargin;
    /**
     * Next free slot in mListAllTextTimu; reset to 0 by setTm and advanced once per placed
     * question across all question and answer pages, so no pooled MathView is placed twice in one
     * build.
     */
    private int mIntTextIndex;
    private List<MathView> mListAllTextTimu;
    /**
     * Pool of inflated page views, grown by setTm and never shrunk; question pages take the first
     * pageCount entries and answer pages the next pageCount.
     */
    private List<View> mListAllPage;
    private int mIntScreenWidth;
    /**
     * Run once and then cleared in onActivityResult after a successful payment result.
     */
    private Runnable mRunnableAfterBuyVip;

    /**
     * Replaced by the selected grid value each time btn_change_xt is handled; TmCreator generates
     * every question from it.
     */
    private String mtype;//主页面传递传递过来的
    private String mtypeName;
    private TextView tv_title;
    private TextView tv_print_cnt;
    private FrameLayout fl_select_fc;
    private PrintSelectItemView selectedItem_mtype;
    private PrintSelectItemView selectedItem_count;
    /**
     * Questions of the current build; setTm clears and refills it, and each page receives a
     * subList view of it, so it must not change while pages are being filled.
     */
    private List<TimuBean> mListTimuBean = new ArrayList<>();
    /**
     * Questions per page are mIntColNums × mIntRowNums, 2 × 20 = 40 by default.
     */
    private int mIntColNums = 2;
    private int mIntRowNums = 20;
    /**
     * Points to whichever group list contains mtype at start; its entries become the type choices
     * on this screen.
     */
    private List<String> listMtype;
    private List<String> listMtype_dnj = new ArrayList<>();
    private List<String> listMtype_znj = new ArrayList<>();
    private List<String> listMtype_gnj = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Must be read before the getChangeSize calls below, which scale by this width.
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        mFrameSelectCnt = findViewById(R.id.fl_select_cnt);
        mFrameSelectCnt.setOnClickListener(mClickListener);
        mTextPrintCnt = findViewById(R.id.tv_print_cnt);
        mImageArrow = findViewById(R.id.iv_arrow);
        mImageArrow.setImageResource(R.mipmap.print_btn_down);
        mListAllTextTimu = new ArrayList<>();
        mListAllPage = new ArrayList<>();
        // All sizes from getChangeSize are in units where 368 of them equal the screen width less
        // 8dp, since size × 2 / 736 = size / 368.
        mIntRowMargin = (int) getChangeSize(10);
        mIntRowHeight = (int) getChangeSize(11);
        mIntColMargin1 = (int) getChangeSize(24);
        mIntColMargin2 = (int) getChangeSize(194);
        mIntColMargin3 = (int) getChangeSize(198);
        mIntColMargin4 = (int) getChangeSize(287);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        mLinearPrintContainer = findViewById(R.id.ll_print_container);
        mImagePrintFreeIcon = findViewById(R.id.iv_print_free_icon);
        mImagePrintVipIcon = findViewById(R.id.iv_print_vip_icon);
        mImageShareFreeIcon = findViewById(R.id.iv_share_free_icon);
        mImageShareVipIcon = findViewById(R.id.iv_share_vip_icon);
        // Three icon states: VIP users see no icons, others with "tl_free_print" left see the free
        // icons, and the rest see the VIP icons; onPageViewClick later reads these visibilities to
        // decide charging.
        if (AccountManager.getInstance(this).canUseVip()) {
            mImagePrintFreeIcon.setVisibility(View.GONE);
            mImagePrintVipIcon.setVisibility(View.GONE);
            mImageShareFreeIcon.setVisibility(View.GONE);
            mImageShareVipIcon.setVisibility(View.GONE);

        } else if (TiliManager.getInstance(this).hasTili("tl_free_print")) {
            mImagePrintFreeIcon.setVisibility(View.VISIBLE);
            mImagePrintVipIcon.setVisibility(View.GONE);
            mImageShareFreeIcon.setVisibility(View.VISIBLE);
            mImageShareVipIcon.setVisibility(View.GONE);
        } else {
            mImagePrintFreeIcon.setVisibility(View.GONE);
            mImagePrintVipIcon.setVisibility(View.VISIBLE);
            mImageShareFreeIcon.setVisibility(View.GONE);
            mImageShareVipIcon.setVisibility(View.VISIBLE);
        }
        mLinearPrint = findViewById(R.id.ll_print);
        mLinearPrint.setOnClickListener(mClickListener);
        mLinearShare = findViewById(R.id.ll_share);
        mLinearShare.setOnClickListener(mClickListener);
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findViewById(R.id.scrollview));
        // The type chosen on the calling screen; it selects the group list and the preselected
        // grid item.
        mtype = getIntent().getStringExtra("mtype");
        tv_title = findViewById(R.id.tv_title);
        tv_print_cnt = findViewById(R.id.tv_print_cnt);
        fl_select_fc = findViewById(R.id.fl_select_fc);
        fl_select_fc.setOnClickListener(mClickListener);
        // Order matters: the group lists must be filled before initSelectList searches them for
        // mtype.
        initListMtype();
        initSelectList();
        TextView btn_change_xt = findViewById(R.id.btn_change_xt);
        btn_change_xt.setOnClickListener(mClickListener);
        // The simulated click builds the first set of pages from the items preselected by
        // initSelectList.
        btn_change_xt.performClick();
    }

    /**
     * 初始化各分组的题型列表
     */
    private void initListMtype() {
        // Three fixed groups of type codes; a screen offers only the types in the group that holds
        // the incoming mtype.
        listMtype_dnj.add("jfjhl");
        listMtype_dnj.add("jfjhel");
        listMtype_dnj.add("csf");
        listMtype_dnj.add("posf");
        listMtype_dnj.add("psf");
        listMtype_dnj.add("czf");
        listMtype_dnj.add("jzsf");
        listMtype_dnj.add("jkhf");

        listMtype_znj.add("xchj");
        listMtype_znj.add("jjmsf");
        listMtype_znj.add("dcsl");
        listMtype_znj.add("glfz");
        listMtype_znj.add("qczjf");
        listMtype_znj.add("cf_sdjg");
        listMtype_znj.add("cf_lxjg");

        listMtype_znj.add("cf_11_any");
        listMtype_znj.add("cf_1n_any");
        listMtype_znj.add("cf_1n_1n");
        listMtype_znj.add("cf_10n_10n");
        listMtype_znj.add("cf_tslwsxc1");
        listMtype_znj.add("cf_tslwsxc2");

        listMtype_znj.add("chu_sbbf");
        listMtype_znj.add("chu_jhcsf");
        listMtype_znj.add("chu_any_5or25");
        listMtype_znj.add("chu_jkhf");

        listMtype_gnj.add("lxxxf");
        listMtype_gnj.add("fscffpl");
        listMtype_gnj.add("zhwzsjs");
        listMtype_gnj.add("cffpl");
        listMtype_gnj.add("tqgys");
        listMtype_gnj.add("lypfcgs");

    }

    /**
     * 初始化题型和题数的选择项
     */

    private void initSelectList() {
        // The first group containing mtype wins.
        if (listMtype_dnj.contains(mtype)) {
            listMtype = listMtype_dnj;
        } else if (listMtype_znj.contains(mtype)) {
            listMtype = listMtype_znj;
        } else if (listMtype_gnj.contains(mtype)) {
            listMtype = listMtype_gnj;
        }
        GridsLayout gl_mtype = findViewById(R.id.fl_mtype);
        // Each type becomes a grid item whose label comes from MtypeUtils and whose value is the
        // code read back by btn_change_xt.
        for (String value : listMtype) {
            String mtypeName = MtypeUtils.getMtypeName(value);
            PrintSelectItemView gridItem = new PrintSelectItemView(this);
            gridItem.setValue(value);
            gridItem.setText(mtypeName);
            gl_mtype.addView(gridItem, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.getFitScreenSizeDp2Px(this, 34.0F));
            gridItem.setGridStatus(PrintSelectItemView.PrintSelectItemViewStatus.Normal);
            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: the previous item is set back to Normal before this one
                    // becomes Selected, so at most one type is selected at a time.
                    PrintSelectItemView itemView = (PrintSelectItemView) v;
                    if (selectedItem_mtype != null) {
                        selectedItem_mtype.setGridStatus(PrintSelectItemView.PrintSelectItemViewStatus.Normal);
                    }
                    itemView.setGridStatus(PrintSelectItemView.PrintSelectItemViewStatus.Selected);
                    selectedItem_mtype = itemView;
                }
            });
            // Preselects the item matching the incoming type by running its click listener.
            if (value.equals(mtype)) {
                gridItem.performClick();
            }
        }
        gl_mtype.layoutChilds();


        GridsLayout gl_count = findViewById(R.id.fl_count);
        // Fixed question counts; the value string is later parsed with Integer.parseInt, while the
        // label adds the 题 suffix.
        String[] arrCounts = new String[]{"10", "20", "30", "50"};
        for (int i = 0; i < arrCounts.length; i++) {
            String value = arrCounts[i];
            PrintSelectItemView gridItem = new PrintSelectItemView(this);
            gridItem.setValue(value);
            gridItem.setText(value + "题");
            gl_count.addView(gridItem, ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getFitScreenSizeDp2Px(this, 34.0F));
            gridItem.setGridStatus(PrintSelectItemView.PrintSelectItemViewStatus.Normal);
            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrintSelectItemView itemView = (PrintSelectItemView) v;
                    if (selectedItem_count != null) {
                        selectedItem_count.setGridStatus(PrintSelectItemView.PrintSelectItemViewStatus.Normal);
                    }
                    itemView.setGridStatus(PrintSelectItemView.PrintSelectItemViewStatus.Selected);
                    selectedItem_count = itemView;
                }
            });
            // The first count, 10, is preselected, so a count is always chosen before the initial
            // build.
            if (i == 0) {
                gridItem.performClick();
            }
        }
        gl_count.layoutChilds();
    }

    /**
     * Generates cnts questions for mtype, splits them into pages of mIntColNums × mIntRowNums, and
     * adds pageCount question pages followed by pageCount answer pages, numbered 1 to 2 ×
     * pageCount.
     */
    private void setTm(int cnts) {
        mTextPrintCnt.setText("" + cnts);
        mListTimuBean.clear();
        for (int i = 0; i < cnts; i++) {
            TimuBean timu = TmCreator.createTm(mtype);
            mListTimuBean.add(timu);

        }
        // Example: 50 questions at 40 per page give ceil(1.25) = 2 pages, so 4 page views in all;
        // at 20 per page they give 3, so 6.
        int pageCount = (int) Math.ceil(mListTimuBean.size() * 1.0F
                / (mIntColNums * mIntRowNums));

        // Detaches every page first; pooled views from mListAllPage are re-added in order below.
        mLinearPrintContainer.removeAllViews();

        // 得到题目，然后在 A4 纸中填入
        mIntTextIndex = 0;
        for (int i = 0; i < pageCount; i++) {
            View view;
            // Reuses a pooled page view when one exists at this index, otherwise inflates a new
            // one and stores it.
            if (i < mListAllPage.size()) {
                view = mListAllPage.get(i);
            } else {
                view = View.inflate(this, R.layout.view_print_item, null);
                mListAllPage.add(view);
            }
            // A view can have only one parent, so any current parent is removed before the view is
            // added again.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(view);
            }
            List<TimuBean> list;
            // Full pages take exactly the per-page count and the last page takes the rest; with 50
            // questions at 40 per page, page 2 gets subList(40, 50).
            if (i < pageCount - 1) {
                list = mListTimuBean.subList(i * (mIntColNums * mIntRowNums), (i + 1) * (mIntColNums * mIntRowNums));
            } else {
                list = mListTimuBean.subList(i * (mIntColNums * mIntRowNums),
                        mListTimuBean.size());
            }

            // The label is page/total, where the total is pageCount × 2 because answer pages
            // follow.
            setPrintItemParams(view, list, (i + 1) + "/" + pageCount * 2, false);
            mLinearPrintContainer.addView(view);
        }
        // Answer pages repeat the same subLists in the same order and use the pool entries after
        // the question pages, so answer page k matches question page k.
        for (int i = 0; i < pageCount; i++) {
            View view;
            if (pageCount + i < mListAllPage.size()) {
                view = mListAllPage.get(pageCount + i);
            } else {
                view = View.inflate(this, R.layout.view_print_item, null);
                mListAllPage.add(view);
            }
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(view);
            }
            List<TimuBean> list;
            if (i < pageCount - 1) {
                list = mListTimuBean.subList(i * (mIntColNums * mIntRowNums), (i + 1) * (mIntColNums * mIntRowNums));
            } else {
                list = mListTimuBean.subList(i * (mIntColNums * mIntRowNums),
                        mListTimuBean.size());
            }
            // Numbered after the question pages, e.g. 3/4 and 4/4 when pageCount is 2; the last
            // argument switches the text to answers.
            setPrintItemParams(view, list, (pageCount + i + 1) + "/" + pageCount * 2, true);
            mLinearPrintContainer.addView(view);
        }
    }

    /**
     * Scales a design size to pixels as size × 2 × (screen width − 8dp) / 736. On a
     * 1080-pixel-wide screen where dp2px(8) is 24, size 10 gives 10 × 2 × 1056 / 736 ≈ 28.7, which
     * callers' int casts turn into 28.
     */
    private float getChangeSize(int size) {
        return size * 2 * ((mIntScreenWidth - ScreenUtils.dp2px(this, 8))
                * 1.0F / 736.0F);
    }

    /**
     * 设置每一页打印内容的布局和题目
     */
    private void setPrintItemParams(View view, List<TimuBean> list, String pageNum, boolean isAnswer) {
        // 顶部第一行每项高度
        int topItemHeight = (int) (getChangeSize(50));
        // 顶部左边距离
        int topItemMarginLeft = (int) (getChangeSize(20));
        // 顶部每个item之间的左边距
        int topItemMarginLeft2 = (int) (getChangeSize(7));
        // 顶部时间、名字等item右边距
        int topItemMarginRight = (int) (getChangeSize(15));
        // 顶部item上边距
        int topItemMarginTop = (int) (getChangeSize(10));

        // 标题栏
        LinearLayout llTopTitle = view.findViewById(R.id.ll_top_title);
        // Every size below comes from getChangeSize, so the page scales with screen width, and the
        // PDF page later takes its size from this measured layout.
        LayoutParamsUtil.setLinearLayoutParams(llTopTitle, LinearLayout.LayoutParams.MATCH_PARENT, topItemHeight,
                null);

        // 顶部说明
        LinearLayout llTopDes = view.findViewById(R.id.ll_top_des);
        LayoutParamsUtil.setLinearLayoutParams(llTopDes, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{topItemMarginLeft, 0, 0, 0});

        // 标题设置
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getChangeSize(13));
        tvTitle.setText("巧算练习");

        // 题型和题数
        TextView tvTitleMtype = view.findViewById(R.id.tv_title_mtype);
        tvTitleMtype.setTextSize(TypedValue.COMPLEX_UNIT_PX, getChangeSize(9));
        // Question pages show the question count of the whole build, not of this page, so each
        // page of a 50-question build reads 50题; answer pages show 答案 instead.
        tvTitleMtype.setText(mtypeName + "   " + (isAnswer ? "答案" : mListTimuBean.size() + "题"));
        LayoutParamsUtil.setLinearLayoutParams(tvTitleMtype, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{0, topItemMarginLeft2, 0, 0});

        FrameLayout flExciseInfo = view.findViewById(R.id.fl_excise_info);
        LayoutParamsUtil.setLinearLayoutParams(flExciseInfo, (int) getChangeSize(165),
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{0, 0, topItemMarginRight, 0});

        // 里面的姓名 时间
        LinearLayout llTopInfo1 = view.findViewById(R.id.ll_top_info1);
        LayoutParamsUtil.setFrameLayoutParams(llTopInfo1, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{0, topItemMarginTop, 0, 0});

        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getChangeSize(8));


        TextView tvUsetime = view.findViewById(R.id.tv_usetime);
        tvUsetime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getChangeSize(8));
        LayoutParamsUtil.setLinearLayoutParams(tvUsetime, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{topItemMarginLeft2, 0, 0, 0});

        LinearLayout llTopInfo2 = view.findViewById(R.id.ll_top_info2);
        LayoutParamsUtil.setFrameLayoutParams(llTopInfo2, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{0, (int) getChangeSize(30), 0, 0});

        TextView tvDate = view.findViewById(R.id.tv_date);
        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getChangeSize(8));


        LinearLayout llRightWrong = view.findViewById(R.id.ll_top_right_wrong);
        LayoutParamsUtil.setLinearLayoutParams(llRightWrong, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{topItemMarginLeft2, 0, 0, 0});

        TextView tvRight = view.findViewById(R.id.tv_right);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getChangeSize(8));

        TextView tvWrong = view.findViewById(R.id.tv_wrong);
        tvWrong.setTextSize(TypedValue.COMPLEX_UNIT_PX, getChangeSize(8));
        LayoutParamsUtil.setLinearLayoutParams(tvWrong, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{topItemMarginLeft2, 0, 0, 0});

        View xuxianTop = view.findViewById(R.id.view_top_xuxian);
        LayoutParamsUtil.setLinearLayoutParams(xuxianTop, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                new int[]{(int) getChangeSize(20), 0, (int) getChangeSize(16), 0});

        FrameLayout flSuanshiContainer = view
                .findViewById(R.id.fl_suanshi_container);
        // In design units, the last of 20 default rows ends at 10 × 20 + 19 × 11 + 11 = 420, and
        // the last of 10 tall rows ends at 10 × 10 + 9 × 30 + 30 = 400; both fit inside this 453.
        int containerHeight = (int) getChangeSize(453);
        LayoutParamsUtil.setLinearLayoutParams(flSuanshiContainer, LinearLayout.LayoutParams.MATCH_PARENT,
                containerHeight, null);

        // 底部虚线
        View xuxian = view.findViewById(R.id.view_bottom_xuxian);
        LayoutParamsUtil.setLinearLayoutParams(xuxian, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                new int[]{(int) getChangeSize(20), 0, (int) getChangeSize(16), 0});

        FrameLayout flBottomInfo = view.findViewById(R.id.fl_bottom_info);
        LayoutParamsUtil.setLinearLayoutParams(flBottomInfo, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getChangeSize(35), null);

        TextView tvPageNum = view.findViewById(R.id.tv_page_num);
        tvPageNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getChangeSize(9));
        LayoutParamsUtil.setFrameLayoutParams(tvPageNum, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{0, 0, 0, (int) getChangeSize(14)});
        // Receives the "n/total" label built in setTm.
        tvPageNum.setText(pageNum);

        LinearLayout llEwmInfo = view.findViewById(R.id.ll_ewm_info);
        LayoutParamsUtil.setFrameLayoutParams(llEwmInfo, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{0, 0, (int) getChangeSize(16), 0});


        final TextView tvEwm = view.findViewById(R.id.tv_ewm);
        tvEwm.setTextSize(TypedValue.COMPLEX_UNIT_PX, getChangeSize(8));
        tvEwm.setLineSpacing(getChangeSize(3), 1f);
        LayoutParamsUtil.setLinearLayoutParams(tvEwm, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, new int[]{0, 0, (int) getChangeSize(11), 0});

        final ImageView iv_ewm = view.findViewById(R.id.iv_ewm);
        // The QR image is 30 units square; its bitmap is asked at that size (larger if the code needs).
        final int qrCodeSize = (int) getChangeSize(30);
        LayoutParamsUtil.setLinearLayoutParams(iv_ewm, qrCodeSize, qrCodeSize, null);
        // Each page builds its QR bitmap on a pool thread from the share URL in
        // SharedPreferencesUtil. An empty URL leaves the image unset, and the bitmap is applied on
        // the UI thread because views may only be changed there.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String shareUrl = SharedPreferencesUtil.getInstance(PrintActivity.this).getShareUrl();
                if (!TextUtils.isEmpty(shareUrl)) {
                    // Level H is the highest of ZXing's four error correction levels.
                    final Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(shareUrl,
                            qrCodeSize, qrCodeSize, ErrorCorrectionLevel.H, Color.BLACK, Color.WHITE,
                            null, 0f, null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                iv_ewm.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });

        // Clears the question area; the loop below reattaches pooled MathViews.
        flSuanshiContainer.removeAllViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MathView textTimu;
                // Takes the next pooled MathView, or creates one and adds it to the pool when the
                // pool is used up.
                if (mIntTextIndex < mListAllTextTimu.size()) {
                    textTimu = mListAllTextTimu.get(mIntTextIndex);
                } else {
                    textTimu = new MathView(this);
                    mListAllTextTimu.add(textTimu);
                }
                // Advanced for every question, reused or new, so the pool index stays unique
                // across all pages of one build.
                mIntTextIndex += 1;
                ViewParent vp = textTimu.getParent();
                if (vp != null) {
                    ViewGroup vg = (ViewGroup) vp;
                    vg.removeView(textTimu);
                }
                TimuBean timu = list.get(i);
                String strContent = timu.getTimu();
                int colNums = mIntColNums;
                // Row-major placement: with 2 columns, question index 5 sits at col 1, row 2.
                int col = i % colNums; //列
                int row = i / colNums;
                if (isAnswer) {
                    // 答案页显示结果，分数结果用花括号包起来
                    if (timu.getResult().contains("/")) {
                        textTimu.setText(strContent + " = {" + timu.getResult() + "}");
                    } else {
                        textTimu.setText(strContent + " = " + timu.getResult());
                    }
                } else {
                    textTimu.setText(strContent + " =");
                }
                textTimu.setGravity(Gravity.CENTER_VERTICAL);
                textTimu.setTextColor(Color.parseColor("#212121"));
                // The scaled pixel size goes through px2dp before it is passed to setTextSize.
                textTimu.setTextSize(ScreenUtils.px2dp(this, getChangeSize(9)));
                // Added before its layout params are read, because FrameLayout.addView supplies
                // FrameLayout params to a view that has none, which the cast below relies on.
                flSuanshiContainer.addView(textTimu);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textTimu.getLayoutParams();
                layoutParams.height = mIntRowHeight;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                // Rows are stacked with margins, one gap above each row, so row r starts at
                // rowMargin × (r + 1) + r × rowHeight. With a margin of 28 and a height of 31, row
                // 2 starts at 28 × 3 + 2 × 31 = 146.
                layoutParams.topMargin = mIntRowMargin * (row + 1) + row * mIntRowHeight;

                // Columns use fixed left offsets rather than widths, so a single-column type
                // always uses mIntColMargin1.
                if (col == 0) {
                    layoutParams.leftMargin = mIntColMargin1;
                } else if (col == 1) {
                    layoutParams.leftMargin = mIntColMargin2;
                } else if (col == 2) {
                    layoutParams.leftMargin = mIntColMargin3;
                } else if (col == 3) {
                    layoutParams.leftMargin = mIntColMargin4;
                }
                textTimu.setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    protected void onPageViewClick(View v) {
        // Returns when mAntiShake.check returns true for this view, which filters repeated taps.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_print) {
            // mBaseContext supplies the print service below; while it is null the print tap does
            // nothing.
            if (mBaseContext == null) {
                return;
            }
            // A visible VIP icon means no VIP and no free prints left, so the payment page opens,
            // and on success this tap is replayed.
            if (mImagePrintVipIcon.getVisibility() == View.VISIBLE) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        mLinearPrint.performClick();
                    }
                });
                return;
            } else if (mImagePrintFreeIcon.getVisibility() == View.VISIBLE && !mBooleanHasCutLife) { //本次设置只扣一次免费次数
                // The flag is set before cutting, so a second tap on print or share cannot charge
                // again.
                mBooleanHasCutLife = true;
                TiliManager.getInstance(this).cutTili("tl_free_print");
            }
            // Devices without framework print support stop here with a toast.
            if (!PrintHelper.systemSupportsPrint()) {
                ToastUtils.showShortToast("该设备不支持打印");
                return;
            }
            // Drops taps while a PDF for printing is still being made.
            if (mBooleanIsPrint) {
                return;
            }
            mBooleanIsPrint = true;
            // Print and share write the same file name, so each run replaces the previous PDF.
            createPdfFromView("zcxl_print.pdf", new ICreatePdfStatus() {
                @Override
                public void onCreateSuccess(String pdfFilePath) {
                    // The timestamp keeps job names distinct between prints.
                    String jobName = "zcxl_print" + System.currentTimeMillis();
                    PrintManager printManager = (PrintManager) mBaseContext
                            .getSystemService(Context.PRINT_SERVICE);
                    // Hands the PDF to MoPrintPdfAdapter with A4, colour and no-margin defaults.
                    printManager.print(jobName, new MoPrintPdfAdapter(pdfFilePath),
                            new PrintAttributes.Builder()
                                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build());
                    // Cleared once the job is handed over; these callbacks run on the worker
                    // thread of createPdfFromView.
                    PrintActivity.this.mBooleanIsPrint = false;
                }

                @Override
                public void onCreateFailed() {
                    PrintActivity.this.mBooleanIsPrint = false;
                }
            });
            // Reports the tap as "print" as soon as PDF creation starts, not after it succeeds.
            tjPrint("print");
        } else if (id == R.id.ll_share) {
            // Same charging rules as print, using the same "tl_free_print" key and the same
            // once-only flag.
            if (mImageShareVipIcon.getVisibility() == View.VISIBLE) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        mLinearShare.performClick();
                    }
                });
                return;
            } else if (mImageShareFreeIcon.getVisibility() == View.VISIBLE && !mBooleanHasCutLife) {//本次设置只扣一次免费次数
                mBooleanHasCutLife = true;
                TiliManager.getInstance(this).cutTili(
                        "tl_free_print");
            }
            // Sharing goes ahead only when the package that shareFile targets is installed.
            if (!(ApkFile.isAPKinstall(this, "com.tencent.mm"))) {
                ToastUtils.showShortToast("请先安装微信");
                return;
            }
            if (mBooleanIsShare) {
                return;
            }
            // Drops taps while a PDF for sharing is still being made.
            mBooleanIsShare = true;
            createPdfFromView("zcxl_print.pdf", new ICreatePdfStatus() {
                @Override
                public void onCreateSuccess(String pdfFilePath) {
                    shareFile(pdfFilePath);
                    PrintActivity.this.mBooleanIsShare = false;
                }

                @Override
                public void onCreateFailed() {
                    PrintActivity.this.mBooleanIsShare = false;
                }
            });
            // Reported as "print-share", once per accepted tap.
            tjPrint("print-share");
        } else if (id == R.id.fl_select_fc) {
            // 点击空白的地方，让下拉选择框消失
            if (fl_select_fc.getVisibility() == View.VISIBLE) {
                mImageArrow.setImageResource(R.mipmap.print_btn_down);
                fl_select_fc.setVisibility(View.GONE);
            }
        } else if (id == R.id.fl_select_cnt) {

            // Acts as a toggle: a second tap closes the panel through the fl_select_fc branch,
            // which also restores the down arrow.
            if (fl_select_fc.getVisibility() == View.VISIBLE) {
                fl_select_fc.performClick();
            } else {
                fl_select_fc.setVisibility(View.VISIBLE);
                mImageArrow.setImageResource(R.mipmap.print_btn_up);
            }
        } else if (id == R.id.btn_change_xt) {
            // The pages are being drawn into a PDF, so they stay as they are until it is written.
            if (mBooleanIsPrint || mBooleanIsShare) {
                return;
            }
            //一开始的设置会进到这里
            mtype = selectedItem_mtype.getValue();
            mtypeName = MtypeUtils.getMtypeName(mtype);
            // Count strings are the digits from arrCounts, e.g. "30" becomes 30.
            int count = Integer.parseInt(selectedItem_count.getValue());
            tv_title.setText(mtypeName);
            tv_print_cnt.setText(count + "");

            // These types lay out 10 rows with taller rows of 30 units instead of the default 2
            // columns x 20 rows. This changes questions per page and therefore the page count in
            // setTm. Every other type gets the default back.
            mIntColNums = 2;
            mIntRowNums = 20;
            mIntRowHeight = (int) getChangeSize(11);
            if ("lxxxf".equals(mtype)) {
                // One column of 10 rows gives 10 questions per page.
                mIntColNums = 1;
                mIntRowNums = 10;
                mIntRowHeight = (int) getChangeSize(30);

            }
            if ("fscffpl".equals(mtype)) {
                // 2 × 10 gives 20 per page, so 50 questions make 3 question pages.
                mIntColNums = 2;
                mIntRowNums = 10;
                mIntRowHeight = (int) getChangeSize(30);
            }
            if ("lypfcgs".equals(mtype)) {
                mIntColNums = 2;
                mIntRowNums = 10;
                mIntRowHeight = (int) getChangeSize(30);
            }
            // Rebuilds all pages, after which the panel is closed.
            setTm(count);
            mImageArrow.setImageResource(R.mipmap.print_btn_down);
            fl_select_fc.setVisibility(View.GONE);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Stored before super so the print branch can use it; the framework calls this before
        // onCreate.
        this.mBaseContext = newBase;
        super.attachBaseContext(newBase);
    }

    /**
     * Sends a form POST with action addTapTj and the given tapid, passing no callback; an empty
     * tapid sends nothing.
     */
    private void tjPrint(String tapid) {
        if (TextUtils.isEmpty(tapid)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "addTapTj");
        map.put("tapid", tapid);
        HttpUtil.getInstance().postFormRequest(this, "https://service.example//webservice/game/tongji.ashx",
                map, "", null);
    }

    /**
     * 根据布局生成pdf
     */
    private void createPdfFromView(final String pdfName,
                                   final ICreatePdfStatus iCreatePdfStatus) {
        // Runs on a pool thread and only draws the views; the print and share flags keep
        // btn_change_xt from rebuilding them meanwhile.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // One PDF page per container child, question pages first and then answer pages, in
                // container order.
                int pageCount = mLinearPrintContainer.getChildCount();
                // create a new document
                PdfDocument document = new PdfDocument();
                // write the document content
                int result = -1;
                // Output goes to the app's private files directory under pdfName.
                String outfile = PrintActivity.this.getFilesDir().getPath() + File.separator + pdfName;
                try {
                    // Inside the try, so a page that cannot be made ends in onCreateFailed too.
                    for (int i = 0; i < pageCount; i++) {
                        // Each PDF page takes the measured pixel size of its ll_page layout, so it
                        // matches the on-screen page, and page numbers start at 1.
                        LinearLayout contentLayout = mLinearPrintContainer.getChildAt(i)
                                .findViewById(R.id.ll_page);
                        // create a page description
                        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(contentLayout.getMeasuredWidth(),
                                contentLayout.getMeasuredHeight(), i + 1)
                                .setContentRect(new Rect(0, 0, contentLayout
                                        .getMeasuredWidth(), contentLayout
                                        .getMeasuredHeight())).create();
                        // start a page
                        PdfDocument.Page page = document.startPage(pageInfo);
                        // Draws the already laid-out view hierarchy onto the page canvas.
                        contentLayout.draw(page.getCanvas());
                        // finish the page
                        document.finishPage(page);
                    }
                    File outfileFile = new File(outfile);
                    // Any earlier file with the same name is deleted before writing.
                    if (outfileFile.exists()) {
                        outfileFile.delete();
                    }
                    OutputStream out = new FileOutputStream(outfileFile);
                    document.writeTo(out);
                    out.close();
                    // Reached only after the stream is written and closed; any exception leaves
                    // result at −1.
                    result = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // close the document
                    document.close();
                }
                // Callbacks run on this worker thread, after the document has been closed in
                // finally.
                if (result == 1) {
                    if (iCreatePdfStatus != null) {
                        iCreatePdfStatus.onCreateSuccess(outfile);
                    }
                } else {
                    if (iCreatePdfStatus != null) {
                        iCreatePdfStatus.onCreateFailed();
                    }
                }
            }
        });
    }

    /**
     * 分享pdf
     */
    private void shareFile(String outfile) {
        File file = new File(outfile);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 如果是7.0或以上版本
            fileUri = FileProvider.getUriForFile(getApplicationContext(),
                    ApkFile.getProviderAuthor(this), file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setType("application/pdf");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Limits the intent to one package, and resolveActivity checks that the package can take a
        // PDF before starting it.
        shareIntent.setPackage("com.tencent.mm");
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {
            ToastUtils.showShortToast("没有可以处理该pdf文件的应用");
        }
    }

    /**
     * 设置购买vip成功后，要执行的操作
     *
     * @param runnableAfterBuyVip
     */
    public void setmRunnableAfterBuyVip(Runnable runnableAfterBuyVip) {
        // Holds a runnable that runs once after the next successful payment result in
        // onActivityResult.
        this.mRunnableAfterBuyVip = runnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back with no data return here.
        if (data == null) {
            return;
        }
        // Request code 1 with RESULT_OK and a true "paysuccess" extra counts as a payment; all
        // four icons are hidden, so later taps are neither charged nor blocked.
        if (1 == requestCode
                && RESULT_OK == resultCode) {
            boolean paySuccess = data.getBooleanExtra(
                    "paysuccess", false);
            if (paySuccess) {
                mImagePrintFreeIcon.setVisibility(View.GONE);
                mImagePrintVipIcon.setVisibility(View.GONE);
                mImageShareFreeIcon.setVisibility(View.GONE);
                mImageShareVipIcon.setVisibility(View.GONE);
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    // Cleared after running so it fires only once.
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }

}
