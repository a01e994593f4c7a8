/*
 * Runs a timed arithmetic practice round, either with problems generated on the fly for one
 * problem type or with a saved list of earlier mistakes passed in the launching intent. initView
 * reads the extras, wires the on-screen keyboard and defers startRound. startRound resets the
 * counters and the clock, and randomTm picks each problem for renderTm to lay out as a
 * whole-number, decimal or fraction entry. The keyboard delegate's submit grades each answer,
 * records it in or removes it from the mistake store, and either loads the next problem after two
 * seconds or ends the round with a summary overlay. A main-looper Handler ticks the shared
 * spendSec counter once a second until the round ends or the page is destroyed.
 */
package com.lz.localgameqslx.activity.LianXi;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.activity.Index.NoTiliFloatView;
import com.lz.localgameqslx.bean.TimuBean;
import com.lz.localgameqslx.utils.AudioManager;
import com.lz.localgameqslx.utils.FloatShowUtil;
import com.lz.localgameqslx.utils.ScreenUtils;
import com.lz.localgameqslx.utils.TiliManager;
import com.lz.localgameqslx.utils.TimeFormatUtil;
import com.lz.localgameqslx.utils.db.DbService;
import com.lz.localgameqslx.view.FitSizeTextView;
import com.lz.localgameqslx.view.FitSizeView;
import com.lz.localgameqslx.view.MathView;

import java.util.ArrayList;
import java.util.List;

public class LianXiActivity extends BaseActivity {
    private TextView tv_cur_xh,tv_total_cnt,tv_time;
    /**
     * tv_answer_cur is whichever answer field the keyboard currently writes into: the numerator
     * field or the denominator field in fraction mode, otherwise always tv_answer.
     */
    private FitSizeTextView tv_answer, tv_answer_fm, tv_answer_cur;
    private FitSizeView fsLineV;
    private ImageView iv_right, iv_wrong;
    private MathView mv_timu;
    private View gbV;
    private FrameLayout fl_float;
    private YoYo.YoYoString gbYoYoStr;
    private KeyBoardView keyBoard;
    private String mtype,tiliScene;
    private int gradeType;//年级
    /**
     * timuBean_before keeps the last generated problem so randomTm can avoid showing the same
     * expression twice in a row.
     */
    private TimuBean timuBean,timuBean_before;
    private List<TimuBean> ctTimuBeans;
    private boolean isFromCtb = false;//是否是从错题簿进入
    private int spendSec = 0;//用时
    /**
     * Measured once from the answer field's paint and used to size the fraction boxes to the
     * longest expected number.
     */
    private float answerPerNumWidth = 0;//输入框中每个数字的宽度
    private boolean isFenShuMode = false,isXiaoShuMode = false;
    /**
     * Replaced by the list size when a mistake list is passed in, so that mode ends after every
     * saved problem has been answered once.
     */
    private int roundTmCnt = 10;//总共测试多少道题
    private int rightCnt = 0,wrongCnt = 0;//对题和错题的数量

    /**
     * Message code for the once-a-second clock tick handled by mHandler.
     */
    private static final int ADD_TIME_GAME = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxi);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        gradeType = intent.getIntExtra("gradeType", 0);
        mtype = intent.getStringExtra("mtype");
        tiliScene = intent.getStringExtra("tiliScene");
        Bundle b = intent.getExtras();
        if (null != b) {
            // A non-null "ctTimuBeans" list switches the page into mistake-list mode; this happens
            // before the mtype check, so a missing mtype still finishes the page.
            if(null != b.getSerializable("ctTimuBeans")){
                ctTimuBeans = (List<TimuBean>) b.getSerializable("ctTimuBeans");
                roundTmCnt = ctTimuBeans.size();
                isFromCtb = true;
            }
        }
        if(TextUtils.isEmpty(mtype)){
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.btn_rule).setOnClickListener(mClickListener);
        fl_float = findViewById(R.id.fl_float);
        tv_cur_xh = findViewById(R.id.tv_cur_xh);
        tv_total_cnt = findViewById(R.id.tv_total_cnt);
        tv_time = findViewById(R.id.tv_time);
        mv_timu = findViewById(R.id.mv_timu);
        gbV = findViewById(R.id.gbV);
        tv_answer = findViewById(R.id.tv_answer);
        fsLineV = findViewById(R.id.fsLineV);
        tv_answer_fm = findViewById(R.id.tv_answer_fm);
        iv_right = findViewById(R.id.iv_right);
        iv_wrong = findViewById(R.id.iv_wrong);
        tv_answer.setOnClickListener(mClickListener);
        tv_answer_fm.setOnClickListener(mClickListener);
        // The problem view gets the screen width minus a 60dp margin as its container width.
        mv_timu.setContainerWidth(ScreenUtils.getScreenWidth(this) - ScreenUtils.getFitScreenSizeDp2Px(this, 60));
        answerPerNumWidth = tv_answer.getPaint().measureText("0");
        keyBoard = findViewById(R.id.keyBoard);
        keyBoard.setDelegate(new KeyBoardView.IOnKeyBoardGridViewDelegate() {
            @Override
            public void valueChanged(String result) {
                // An empty value shows the blue "?" placeholder in fraction mode; elsewhere it
                // leaves the field blank so the blinking cursor view stands alone.
                if (TextUtils.isEmpty(result)) {
                    if (isFenShuMode) {
                        tv_answer_cur.setText("?");
                        tv_answer_cur.setTextColor(Color.parseColor("#7aa5ff"));
                    } else {
                        tv_answer_cur.setText("");
                    }
                } else {
                    tv_answer_cur.setText(result);
                    tv_answer_cur.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            @Override
            public void submit(String answer) {
                // In fraction mode the keyboard's own answer is ignored: both boxes must be
                // filled, and the answer is rebuilt as numerator + "/" + denominator, so an empty
                // box only shakes and grading is skipped.
                if (isFenShuMode) {
                    if (tv_answer.getText().equals("?")) {
                        YoYo.with(Techniques.Shake).duration(200).playOn(tv_answer);
                        return;
                    } else if (tv_answer_fm.getText().equals("?")) {
                        YoYo.with(Techniques.Shake).duration(200).playOn(tv_answer_fm);
                        return;
                    }
                    answer = tv_answer.getText() + "/" + tv_answer_fm.getText();
                }else if(null != gbYoYoStr){
                    gbYoYoStr.stop();
                    gbV.setVisibility(View.INVISIBLE);
                }
                // Grading is an exact string comparison with the stored result, so an equal value
                // in another form, such as "2/4" against "1/2", counts as wrong.
                if (answer.equals(timuBean.getResult())) {
                    AudioManager.getInstance().palyVoice(LianXiActivity.this, R.raw.answer_right);
                    if (isFenShuMode) {
                        tv_answer.setTextColor(Color.parseColor("#c0e769"));
                        tv_answer.setStroke(3, Color.parseColor("#c0e769"));
                        tv_answer_fm.setTextColor(Color.parseColor("#c0e769"));
                        tv_answer_fm.setStroke(3, Color.parseColor("#c0e769"));
                    }
                    iv_right.setVisibility(View.VISIBLE);
                    rightCnt++;
                    // In mistake-list mode a correct answer removes that problem from the store;
                    // in normal mode a correct answer stores nothing.
                    if(isFromCtb){
                        DbService.getInstance(LianXiActivity.this).deleteCtMx(gradeType,mtype,timuBean);
                    }
                } else {
                    AudioManager.getInstance().palyVoice(LianXiActivity.this, R.raw.answer_error);
                    // For fractions each part is judged on its own: with the result "3/4" and the
                    // answer "3/5" only the denominator box turns orange.
                    if (isFenShuMode) {
                        String[] answers = answer.split("/");
                        boolean ziWrong = false, muWrong = false;
                        String[] correctResult = timuBean.getResult().split("/");
                        if (!answers[0].equals(correctResult[0])) {
                            ziWrong = true;
                        }
                        if (!answers[1].equals(correctResult[1])) {
                            muWrong = true;
                        }
                        if (ziWrong) {
                            tv_answer.setTextColor(Color.parseColor("#ff8e33"));
                            tv_answer.setStroke(3, Color.parseColor("#ff8e33"));
                        }
                        if (muWrong) {
                            tv_answer_fm.setTextColor(Color.parseColor("#ff8e33"));
                            tv_answer_fm.setStroke(3, Color.parseColor("#ff8e33"));
                        }
                    }
                    iv_wrong.setVisibility(View.VISIBLE);
                    wrongCnt++;
                    // Wrong answers are saved to the mistake store only in normal mode, so
                    // replaying the mistake list does not add them again.
                    if(!isFromCtb){
                        DbService.getInstance(LianXiActivity.this).insertCtMx(gradeType,mtype,timuBean);
                    }
                }
                // The keyboard stays disabled until renderTm enables it for the next problem, so
                // no second answer can be submitted during the two-second feedback pause.
                keyBoard.setEnabled(false);
                // Once the number of answered problems reaches roundTmCnt the clock stops and the
                // summary is shown instead of a new problem.
                if((rightCnt + wrongCnt) >= roundTmCnt){
                    if(!isFromCtb){
                        cancleAddTimer();
                        // Only normal rounds spend a practice allowance for tiliScene;
                        // mistake-list rounds skip this.
                        TiliManager.getInstance(LianXiActivity.this).cutTili(tiliScene);
                        tv_answer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                keyBoard.setVisibility(View.INVISIBLE);
                                LianXiFinishView finishView = new LianXiFinishView(LianXiActivity.this);
                                finishView.setData(isFromCtb,spendSec,rightCnt,wrongCnt);
                                finishView.setDelegate(new LianXiFinishView.ILianXiFinishViewDelegate() {
                                    @Override
                                    public void again() {
                                        // Replaying needs a remaining allowance; without one a
                                        // second overlay in fl_float2 offers more, and its success
                                        // callback closes both overlays before a fresh round
                                        // starts.
                                        if (TiliManager.getInstance(LianXiActivity.this).hasTili(tiliScene)) {
                                            FloatShowUtil.HideFC(fl_float);
                                            startRound();
                                        } else {
                                            FrameLayout fl_float2 = findViewById(R.id.fl_float2);
                                            NoTiliFloatView notilView = new NoTiliFloatView(LianXiActivity.this);
                                            notilView.setTiliScene(tiliScene,"今日练习次数已用完","免费练习次数已用完",false);
                                            notilView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                                                @Override
                                                public void success() {
                                                    FloatShowUtil.HideFC(fl_float2);
                                                    FloatShowUtil.HideFC(fl_float);
                                                    startRound();
                                                }

                                                @Override
                                                public void close() {

                                                }
                                            });
                                            FloatShowUtil.ShowFC(fl_float2,notilView);
                                        }
                                    }
                                });
                                FloatShowUtil.ShowFC(fl_float,finishView);
                            }
                        }, 2000);
                    }else{
                        cancleAddTimer();
                        tv_answer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                keyBoard.setVisibility(View.INVISIBLE);
                                LianXiFinishView finishView = new LianXiFinishView(LianXiActivity.this);
                                finishView.setData(isFromCtb,spendSec,rightCnt,wrongCnt);
                                finishView.setDelegate(new LianXiFinishView.ILianXiFinishViewDelegate() {
                                    @Override
                                    public void again() {

                                    }
                                });
                                FloatShowUtil.ShowFC(fl_float,finishView);
                            }
                        }, 2000);
                    }
                    // Returning here keeps the delayed randomTm call below from loading a problem
                    // past the end of the round.
                    return;
                }
                // The two-second delay leaves the right or wrong mark and the coloured boxes on
                // screen before the next problem replaces them.
                tv_answer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        randomTm();
                    }
                }, 2000);
            }
        });
        // startRound is queued on the view's message queue rather than called directly, so the
        // first problem is rendered only after onCreate has returned.
        mv_timu.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRound();
            }
        }, 10);
        LinearLayout ll_game_board = findViewById(R.id.ll_game_board);
        // After layout, if the keyboard's bottom edge lies below the board, the board is made as
        // tall as the keyboard and scaled down around its top edge to fit. For example, with a
        // 1000px board and a keyboard bottom of 1250px, the height becomes 1250 and the scale 0.8.
        ll_game_board.post(new Runnable() {
            @Override
            public void run() {
                int boardHeight = ll_game_board.getHeight();
                int keyBoardY = keyBoard.getBottom();
                if (keyBoardY > boardHeight) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) ll_game_board.getLayoutParams();
                    llp.height = keyBoardY;
                    ll_game_board.setLayoutParams(llp);
                    float scale = boardHeight * 1.0f / keyBoardY;
                    ll_game_board.setPivotY(0f);
                    ll_game_board.setScaleX(scale);
                    ll_game_board.setScaleY(scale);
                }
            }
        });
    }

    /**
     * Opens the rule page for the current mtype, passing origin through, and suppresses the
     * transition animation.
     */
    private void showRule(int origin) {
        Intent intent = new Intent(this, LianXiRuleActivity.class);
        intent.putExtra("mtype",mtype);
        intent.putExtra("origin",origin);
        startActivity(intent);
        overridePendingTransition(0,0);
    }

    /**
     * Resets counts and the clock for a new round; it is used both for the first round and for
     * replays from the summary overlay.
     */
    private void startRound() {
        rightCnt = 0;
        wrongCnt = 0;
        tv_cur_xh.setText(""+(rightCnt + wrongCnt + 1));
        tv_total_cnt.setText(""+roundTmCnt);
        spendSec = 0;
        startAddTimer();
        randomTm();
        keyBoard.setVisibility(View.VISIBLE);
    }

    private void randomTm() {
        if(!isFromCtb){
            // Up to 100 attempts are made to get an expression different from the previous one; if
            // all of them repeat, the last one generated is shown anyway and timuBean_before is
            // left unchanged.
            for(int i = 0; i < 100; i++){
                timuBean = TmCreator.createTm(mtype);
                if(null == timuBean_before || !timuBean_before.getTimu().equals(timuBean.getTimu())){
                    timuBean_before = timuBean;
                    break;
                }
            }
        }else{
            // In mistake-list mode the answered count is the index of the next problem: after
            // three answers it takes item 3, the fourth problem, and startRound's reset makes the
            // first one item 0.
            timuBean = ctTimuBeans.get(rightCnt + wrongCnt);
        }
        renderTm(timuBean);
    }

    /**
     * Resets the answer area and chooses the entry mode from the expected result: a "/" means
     * fraction mode with two boxes, a "." means decimal mode, and anything else means whole
     * numbers.
     */
    private void renderTm(TimuBean timuBean) {
        tv_cur_xh.setText(""+(rightCnt + wrongCnt + 1));
        mv_timu.setText("");
        tv_answer.setText("?");
        tv_answer.setTextColor(Color.parseColor("#7aa5ff"));
        tv_answer.setStroke(3, Color.parseColor("#7aa5ff"));
        iv_right.setVisibility(View.GONE);
        iv_wrong.setVisibility(View.GONE);
        // Outside fraction mode the keyboard accepts up to 9 characters; in fraction mode the
        // limit is the longer of the two parts, so "12/5" gives 2.
        int maxLength = 9;
        if (timuBean.getResult().contains("/")) {
            isFenShuMode = true;
            isXiaoShuMode = false;
            String[] answers = timuBean.getResult().split("/");
            String ziStr = answers[0];
            String muStr = answers[1];
            maxLength = Math.max(ziStr.length(), muStr.length());
            mv_timu.setAutoSizeTextType(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        } else {
            if (timuBean.getResult().contains(".")) {
                isXiaoShuMode = true;
                isFenShuMode = false;
            } else {
                isFenShuMode = false;
                isXiaoShuMode = false;
            }
        }
        if (isFenShuMode) {
            fsLineV.setVisibility(View.VISIBLE);
            gbV.setVisibility(View.GONE);
            tv_answer_fm.setVisibility(View.VISIBLE);
        } else {
            fsLineV.setVisibility(View.GONE);
            gbV.setVisibility(View.VISIBLE);
            tv_answer_fm.setVisibility(View.GONE);
            // Whole-number and decimal answers are shown without a box or minimum width, followed
            // by the blinking cursor view gbV.
            tv_answer.setText("");
            tv_answer.setBackgroundColor(Color.TRANSPARENT);
            tv_answer.setStroke(0, Color.TRANSPARENT);
            tv_answer.setMinWidth(0);
            tv_answer.setMinimumWidth(0);
            // A cursor animation still running from the previous problem is stopped before a new
            // one starts, so they never stack.
            if(null != gbYoYoStr){
                gbYoYoStr.stop();
            }
            gbYoYoStr = YoYo.with(new BaseViewAnimator() {
                        @Override
                        public void prepare(View target) {
                            // The alpha keyframes are seven ones followed by seven zeros, so
                            // within each one-second repeat the cursor is visible for the first
                            // part and hidden for the rest.
                            getAnimatorAgent().playTogether(
                                    ObjectAnimator.ofFloat(target, "alpha", 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0)
                            );
                        }
                    })
                    .repeat(YoYo.INFINITE)
                    .interpolate(new AccelerateInterpolator())
                    .duration(1000)
                    .playOn(gbV);
        }
        if(isXiaoShuMode){
            keyBoard.setKeyBoardMode(KeyBoardView.KeyBoardMode.XiaoShu);
        }else{
            keyBoard.setKeyBoardMode(KeyBoardView.KeyBoardMode.ZhengShu);
        }
        // Operators are padded with spaces for display, so "3+4×2" is shown as "3 + 4 × 2".
        String timuStr = timuBean.getTimu();
        timuStr = timuStr.replace("+", " + ");
        timuStr = timuStr.replace("-", " - ");
        timuStr = timuStr.replace("×", " × ");
        timuStr = timuStr.replace("÷", " ÷ ");
        mv_timu.setText(timuStr);
        if (isFenShuMode) {
            // Each fraction box is as wide as maxLength digits plus 20dp, so a one-digit width of
            // 30px and maxLength 3 give 90px plus 20dp. The fraction line gets the same width.
            int width = (int) (answerPerNumWidth * maxLength) + ScreenUtils.dp2px(this, 20);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tv_answer.getLayoutParams();
            llp.width = width;
            tv_answer.setLayoutParams(llp);
            llp = (LinearLayout.LayoutParams) fsLineV.getLayoutParams();
            llp.width = width;
            fsLineV.setLayoutParams(llp);
            llp = (LinearLayout.LayoutParams) tv_answer_fm.getLayoutParams();
            llp.width = width;
            tv_answer_fm.setLayoutParams(llp);
            tv_answer_fm.setText("?");
            tv_answer_fm.setTextColor(Color.parseColor("#7aa5ff"));
            tv_answer_fm.setStroke(3, Color.parseColor("#7aa5ff"));
        }
        // Selecting the numerator first makes it the keyboard target, and the reset that follows
        // clears any digits left from the previous problem.
        selectAnswerGrid(tv_answer);
        keyBoard.setEnabled(true);
        keyBoard.setMaxLength(maxLength);
        keyBoard.reset();
    }

    //按运算符拆分题目，每段保留其前面的运算符
    private List<String> splitTimuByYsf(String timuStr){
        List<String> splitList = new ArrayList<>();
        String[] parts = timuStr.split("\\+");
        for(int i = 0; i < parts.length; i++){
            String part = parts[i];
            if(i == 0){
                splitList.add(part);
            }else{
                splitList.add("+" + part);
            }
        }
        List<String> byMinus = new ArrayList<>();
        for(int i = 0; i < splitList.size(); i++){
            String p = splitList.get(i);
            String[] pieces = p.split("-");
            for(int j = 0; j < pieces.length; j++){
                String piece = pieces[j];
                if(j == 0){
                    byMinus.add(piece);
                }else{
                    byMinus.add("-" + piece);
                }
            }
        }
        List<String> byTimes = new ArrayList<>();
        for(int i = 0; i < byMinus.size(); i++){
            String p = byMinus.get(i);
            String[] pieces = p.split("×");
            for(int j = 0; j < pieces.length; j++){
                String piece = pieces[j];
                if(j == 0){
                    byTimes.add(piece);
                }else{
                    byTimes.add("×" + piece);
                }
            }
        }
        List<String> byDivide = new ArrayList<>();
        for(int i = 0; i < byTimes.size(); i++){
            String p = byTimes.get(i);
            String[] pieces = p.split("÷");
            for(int j = 0; j < pieces.length; j++){
                String piece = pieces[j];
                if(j == 0){
                    byDivide.add(piece);
                }else{
                    byDivide.add("÷" + piece);
                }
            }
        }
        return byDivide;
    }

    /**
     * Removing any pending tick before scheduling keeps at most one tick queued, so calling this
     * twice does not make the clock run faster.
     */
    private void startAddTimer() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1000);
    }

    /**
     * Removing the pending tick is enough to stop the clock, because each tick schedules the next
     * one.
     */
    private void cancleAddTimer() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
    }

    @Override
    protected void onDestroy() {
        // A left round's clock stops with its page.
        cancleAddTimer();
        super.onDestroy();
    }

    /**
     * Each tick adds one second, updates the clock and schedules the next tick. Only
     * cancleAddTimer ends the chain, at the latest when the page is destroyed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ADD_TIME_GAME) {
                spendSec = spendSec + 1;
                if (null != tv_time) {
                    tv_time.setText(TimeFormatUtil.second2TimeSecond(spendSec));
                }
                startAddTimer();
            }
        }
    };

    /**
     * Makes answerView the keyboard's target and loads the keyboard with that field's digits, or
     * resets it when the field shows "?" or is empty. In fraction mode the previously selected
     * box's border goes back to blue and the new box is outlined green.
     */
    private void selectAnswerGrid(FitSizeTextView answerView) {
        // Outside fraction mode there is a single field and no highlight, so only the target and
        // the keyboard value are updated.
        if (!isFenShuMode) {
            tv_answer_cur = answerView;
            if (tv_answer_cur.getText().equals("?") || tv_answer_cur.getText().equals("")) {
                keyBoard.reset();
            } else {
                keyBoard.setValue(tv_answer_cur.getText().toString());
            }
            return;
        }
        if (null != tv_answer_cur) {
            tv_answer_cur.setStroke(3, Color.parseColor("#7aa5ff"));
        }
        tv_answer_cur = answerView;
        tv_answer_cur.setStroke(3, Color.parseColor("#c0e769"));
        if (tv_answer_cur.getText().equals("?") || tv_answer_cur.getText().equals("")) {
            keyBoard.reset();
        } else {
            keyBoard.setValue(tv_answer_cur.getText().toString());
        }
    }

    @Override
    protected void onPageViewClick(View view) {
        // A click that mAntiShake.check flags is dropped before any of the actions below run.
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_rule) {
            showRule(1);
        } else if (id == R.id.tv_answer) {
            selectAnswerGrid(tv_answer);
        } else if (id == R.id.tv_answer_fm) {
            selectAnswerGrid(tv_answer_fm);
        }
    }
}
