/*
 * A home-screen tile that reads its mtype attribute and fills an inflated card with a display
 * name, a sample formula, an optional top line and one of four colour palettes chosen for that
 * mtype. The mtype also yields two scene keys: tiliScene with a "tl_" prefix, and unlockScene
 * unchanged. A click looks up IndexActivity's fl_float container and hands the unlock step to
 * LockPointsManager. On success, enterMode either shows a NoTiliFloatView in that container or
 * starts LianXiRuleActivity. Children declared inside the tag in XML are moved into ll_box during
 * measurement.
 */
package com.lz.localgameqslx.activity.Index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.LianXi.LianXiRuleActivity;
import com.lz.localgameqslx.bean.LockPointBean;
import com.lz.localgameqslx.utils.AppManager;
import com.lz.localgameqslx.utils.FloatShowUtil;
import com.lz.localgameqslx.utils.LockPointsManager;
import com.lz.localgameqslx.utils.TiliManager;
import com.lz.localgameqslx.utils.ViewUtil;
import com.lz.localgameqslx.view.FitSizeFrameLayout;
import com.lz.localgameqslx.view.MathView;

/**
 * 首页的分类点击类型的自定义view
 */
public class IndexFlView extends FitSizeFrameLayout {
    private LinearLayout ll_box;
    private TextView tv_ds_t;
    private MathView tv_ds;
    private TextView tv_wh;
    private TextView tv_name;
    private String mtype = ""; //type是什么 请查看attrs.xml定义
    private FrameLayout flFloat;
    private String tiliScene; //用于体力检测
    private String unlockScene; //用于解锁检测
    private int gradeType;
    public IndexFlView(Context context) {
        this(context,null);
    }

    public IndexFlView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndexFlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //1.加载attr属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.IndexFlView);
        // getString returns null when the attribute is absent. The equals checks below then match
        // nothing, and string concatenation makes tiliScene "tl_null".
        mtype = typedArray.getString(R.styleable.IndexFlView_mtype);
        typedArray.recycle();
        // tiliScene keys the energy check and is passed on to NoTiliFloatView and
        // LianXiRuleActivity. unlockScene keys the lock checks in the click handler and in
        // refreshLockStatus. For mtype "csf" they are "tl_csf" and "csf".
        tiliScene = "tl_" + mtype;
        unlockScene = mtype;

        //下面写自己的逻辑 布局加载等
        View view = View.inflate(context, R.layout.index_fl_view,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Tag 99 marks the inflated card as this view's own child, so onMeasure can tell it apart
        // from children declared in XML and leave it in place.
        view.setTag(99);
        this.addView(view,layoutParams);

        ll_box = findViewById(R.id.ll_box);
        tv_ds_t = findViewById(R.id.tv_ds_t);
        tv_ds = findViewById(R.id.tv_ds);
        tv_wh = findViewById(R.id.tv_wh);
        tv_name = findViewById(R.id.tv_name);
        String name = "";
        String ds = "";
        String ds_t = "";
        // type only selects the palette below and repeats 0 to 3 along the chain, so several
        // mtypes share a value. An mtype that matches no branch keeps empty texts and palette 0.
        int type = 0;
        //给UI进行赋值  这里需要进行一个枚举
        if ("jfjhl".equals(mtype)){
            name = "加法交换律";
            ds = "2+7+8=";
            ds_t = "";
            type = 0;
        }else if ("jfjhel".equals(mtype)){
            name = "加法结合律";
            ds = "2+3+7=";
            ds_t = "";
            type = 1;
        }else if ("csf".equals(mtype)){
            name = "凑十法";
            ds = "9+5=";
            ds_t = "";
            type = 2;
        }else if ("posf".equals(mtype)){
            name = "破十法";
            ds = "13-5=";
            ds_t = "";
            type = 3;
        }else if ("psf".equals(mtype)){
            name = "平十法";
            ds = "15-7=";
            ds_t = "";
            type = 0;
        }else if ("czf".equals(mtype)){
            name = "凑整法";
            ds = "53+55+47=";
            ds_t = "";
            type = 1;
        }else if ("jzsf".equals(mtype)){
            name = "基准数法";
            ds = "+9+7=";
            // A non-empty ds_t is shown as a separate line above ds. For "jzsf" that puts
            // "13+12+14+8" on top and "+9+7=" beneath it.
            ds_t = "13+12+14+8";
            type = 2;
        }else if ("jkhf".equals(mtype)){
            name = "加括号法";
            ds = "100-23-17=";
            ds_t = "";
            type = 3;
        }else if ("xchj".equals(mtype)){
            name = "先凑后减";
            ds = "38+29+19=";
            ds_t = "";
            type = 0;
        }else if ("jjmsf".equals(mtype)){
            name = "加减满算法";
            ds = "73-27=";
            ds_t = "";
            type = 1;
        }else if ("dcsl".equals(mtype)){
            name = "等差数列";
            ds = "9+10=";
            ds_t = "1+2+3+......+";
            type = 2;
        }else if ("glfz".equals(mtype)){
            name = "规律分组";
            ds = "+5-4+3-2+1=";
            ds_t = "11-10+9-8+7-6";
            type = 3;
        }else if ("qczjf".equals(mtype)){
            name = "求差直减法";
            ds = "143-65=";
            ds_t = "";
            type = 0;
        }else if ("cf_sdjg".equals(mtype)){
            name = "四大金刚";
            ds = "2×6×5=";
            ds_t = "";
            type = 0;
        }else if ("cf_lxjg".equals(mtype)){
            name = "两小金刚";
            ds = "77×16×13=";
            ds_t = "";
            type = 1;
        }else if ("cf_11_any".equals(mtype)){
            name = "11乘以任意数";
            ds = "11×35=";
            ds_t = "";
            type = 2;
        }else if ("cf_1n_any".equals(mtype)){
            name = "十几乘以任意数";
            ds = "13×326=";
            ds_t = "";
            type = 3;
        }else if ("cf_1n_1n".equals(mtype)){
            name = "十几乘十几";
            ds = "12×14=";
            ds_t = "";
            type = 0;
        }else if ("cf_10n_10n".equals(mtype)){
            name = "一百零几乘一百零几";
            ds = "103×102=";
            ds_t = "";
            type = 1;
        }else if ("cf_tslwsxc1".equals(mtype)){
            name = "特殊两位数相乘1";
            ds = "52x58=";
            ds_t = "";
            type = 2;
        }else if ("cf_tslwsxc2".equals(mtype)){
            name = "特殊两位数相乘2";
            ds = "85×25=";
            ds_t = "";
            type = 3;
        }else if ("chu_sbbf".equals(mtype)){
            name = "商不变法";
            ds = "12400÷25=";
            ds_t = "";
            type = 0;
        }else if ("chu_jhcsf".equals(mtype)){
            name = "交换除数法";
            ds = "÷15 =";
            ds_t = "45000÷125";
            type = 1;
        }else if ("chu_any_5or25".equals(mtype)){
            name = "任意数除以5或25";
            ds = "120÷5=";
            ds_t = "";
            type = 2;
        }else if ("chu_jkhf".equals(mtype)){
            name = "加括号法";
            ds = "4900÷4÷25=";
            ds_t = "";
            type = 3;
        }else if ("lxxxf".equals(mtype)){
            name = "裂项相消法";
            ds = "{1/2}+{1/6}+...+{1/90}=";
            ds_t = "";
            type = 0;
        }else if ("fscffpl".equals(mtype)){
            name = "分数乘法分配律";
            ds = "{3/5}×{7/9}+{3/5}×{2/9}=";
            ds_t = "";
            type = 1;
        }else if ("zhwzsjs".equals(mtype)){
            name = "转化为整数计算";
            ds = "2.5x3.2=";
            ds_t = "";
            type = 2;
        }else if ("cffpl".equals(mtype)){
            name = "乘法分配律";
            ds = "3.5×9.9=";
            ds_t = "";
            type = 3;
        }else if ("tqgys".equals(mtype)){
            name = "提取公因数";
            ds = "16×32+16×68=";
            ds_t = "";
            type = 0;
        }else if ("lypfcgs".equals(mtype)){
            name = "利用平方差公式";
            ds = "{17^2}-{16^2}=";
            ds_t = "";
            type = 1;
        }
        // The defaults equal case 0, so a type outside 0 to 3 still gets a full colour set.
        // Palettes 0 and 3 share text colours, as do 1 and 2; each pair differs only in the box
        // background.
        int llBoxColor = Color.parseColor("#e1e9ff");
        int color_tvtop = Color.parseColor("#372897");
        int color_tvbom = Color.parseColor("#7473f6");
        if (type == 0){
            llBoxColor = Color.parseColor("#e1e9ff");
            color_tvtop = Color.parseColor("#372897");
            color_tvbom = Color.parseColor("#7473f6");
        }else if(type == 1){
            llBoxColor = Color.parseColor("#e3f1c3");
            color_tvtop = Color.parseColor("#0a3e36");
            color_tvbom = Color.parseColor("#8bc60c");
        }else if(type == 2){
            llBoxColor = Color.parseColor("#caec80");
            color_tvtop = Color.parseColor("#0a3e36");
            color_tvbom = Color.parseColor("#8bc60c");
        }else if(type == 3){
            llBoxColor = Color.parseColor("#c8d7ff");
            color_tvtop = Color.parseColor("#372897");
            color_tvbom = Color.parseColor("#7473f6");
        }
        //1赋值背景色
        ll_box.setBackgroundColor(llBoxColor);
        // With no top line, the top TextView is removed from layout and the formula gets size 16.
        // With one, both lines use 15, and the top line's unit is set explicitly to dip.
        if (TextUtils.isEmpty(ds_t)){
            tv_ds_t.setVisibility(GONE);
            tv_ds.setTextSize(16f);
        }else {
            tv_ds_t.setText(ds_t);
            tv_ds_t.setTextColor(color_tvtop);
            tv_ds_t.setVisibility(VISIBLE);
            tv_ds_t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            tv_ds.setTextSize(15f);
        }
        tv_ds.setText(ds); //公式比较特殊，因为是带..或者有格式，需要用这个mathview进行解析渲染
        tv_ds.setTextColor(color_tvtop);
        tv_wh.setTextColor(color_tvbom);
        tv_name.setText(name);

        //添加点击事件
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is looked up on each click rather than in the constructor. It is
                // kept in flFloat because enterMode reuses it for the no-energy popup. If
                // IndexActivity is not found, flFloat keeps whatever an earlier click stored, or
                // null if none did.
                Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
                if (indexActivity != null) {
                    flFloat = indexActivity.findViewById(R.id.fl_float);
                }
                // enterMode runs only from this onSuccess callback, so whatever LockPointsManager
                // decides for the scene gates entry. The type argument is ignored.
                LockPointsManager.getInstance(getContext()).unlockScene(unlockScene, tiliScene, flFloat, new LockPointsManager.IUnlockSuccess() {
                    @Override
                    public void onSuccess(int type) {
                        enterMode();

                    }
                }); //解锁后重新调用一次
            }
        });
    }

    /**
     * 添加新控件的时候，需要将其移除，我们只用了第一个控件
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra children are relocated after super.onMeasure has run. Once every untagged
        // child has been moved, only the card remains, so later passes skip the block until new
        // children are added.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int childCount = this.getChildCount();
            if(childCount > 1){
                // Extra content replaces the formula area: the top line, the formula and tv_wh are
                // hidden, while tv_name stays visible.
                tv_ds_t.setVisibility(GONE);
                tv_ds.setVisibility(GONE);
                tv_wh.setVisibility(GONE);
                // Example with children [card(99), A, B]: at i=1 A moves, so i and childCount drop
                // to 0 and 2. The loop raises i back to 1, where B now sits; B moves, childCount
                // becomes 1, and the loop stops.
                for(int i = 0; i < childCount; i++){
                    View child = this.getChildAt(i);
                    if (child.getTag() == null || ((int)child.getTag()) != 99){
                        ViewUtil.removeFromParent(child); //添加到其他容器中，必须先从本身移除
                        //再次添加到我们布局里
                        ll_box.addView(child);
                        // The next child has moved into this index.
                        i--;
                        childCount--;
                    }
                }
            }
    }

    /**
     * Checks energy for tiliScene on every entry. When none is left, it shows a popup whose
     * success callback calls enterMode again, so the check repeats before the rule page opens. The
     * popup's close callback does nothing, leaving the user on the home screen.
     */
    private void enterMode(){
        //判断体力是否可以进入，如果不能进入需要观看广告
        boolean hasTili = TiliManager.getInstance(getContext()).hasTili(tiliScene);
        if (!hasTili){
            //没有体力，则需要观看广告
            NoTiliFloatView noTiliFloatView = new NoTiliFloatView(getContext());
            // isVip is false, so the popup asks TiliManager itself which of its two panels to
            // show.
            noTiliFloatView.setTiliScene(tiliScene,"今日练习次数已用完","免费练习次数已用完",false);
            noTiliFloatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                @Override
                public void success() {
                    //有体力了，则重新调用进入方法
                    enterMode();
                }

                @Override
                public void close() {
                }
            });
            // The popup goes into the flFloat container captured by the most recent click.
            FloatShowUtil.ShowFC(flFloat,noTiliFloatView);
            return;
        }

        //进入练习规则页
        Intent intent = new Intent(getContext(), LianXiRuleActivity.class);
        // gradeType is read at launch, so setGradeType must be called before the tile is tapped
        // for its value to reach LianXiRuleActivity; otherwise 0 is sent.
        intent.putExtra("gradeType",gradeType);
        intent.putExtra("mtype",mtype);
        intent.putExtra("tiliScene",tiliScene);
        getContext().startActivity(intent);

    }

    public void setGradeType(int gradeType){
        this.gradeType = gradeType;
    }

    /**
     * Syncs the img_suo lock icon with the lock state of unlockScene. Locktype 0 hides it, and
     * locktype 1 or 2 shows it only while isUnlock() is false. Any other locktype leaves its
     * visibility unchanged. Nothing in this class calls it, so callers must invoke it to refresh
     * the icon.
     */
    public void refreshLockStatus(){
        View view = findViewById(R.id.img_suo);
        LockPointBean lockPointBean = LockPointsManager.getInstance(getContext()).checkUnLockStatus(unlockScene);
        if (lockPointBean.getLocktype() == 0){
            //没有上锁
            view.setVisibility(GONE);
        }else {
            if (lockPointBean.getLocktype() == 1 || lockPointBean.getLocktype() == 2){
                if (lockPointBean.isUnlock()){
                    view.setVisibility(GONE);
                }else {
                    view.setVisibility(VISIBLE);
                }
            }
        }
    }
}
