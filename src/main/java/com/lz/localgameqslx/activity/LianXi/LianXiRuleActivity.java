/*
 * Shows the rules page for one mental-arithmetic technique, chosen by the "mtype" string extra,
 * and lets the user close it, open a print page or start practising. initView reads the launch
 * extras, matches mtype against a chain of fixed keys to fill a title, a method description and a
 * list of worked examples, then puts the text into the layout and adds one example view per entry.
 * The fields keep the launch extras so that onPageViewClick can pass them on later. When "origin"
 * is 1, the action buttons are hidden and the closing animation is suppressed in finish.
 */
package com.lz.localgameqslx.activity.LianXi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.activity.LianXi.LianXiRuleLitiView.LitiBean;
import com.lz.localgameqslx.activity.LianXi.Print.PrintActivity;
import com.lz.localgameqslx.utils.ScreenUtils;
import com.lz.localgameqslx.view.MathView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance shows content for a single mtype, fixed when the activity is created; nothing
 * changes the page after initView runs.
 */
public class LianXiRuleActivity extends BaseActivity {
    /**
     * Launch mode read from the "origin" extra. The value 1 hides the button bar and turns off the
     * exit transition; every other value, including the missing-extra default of 0, keeps both.
     */
    private int origin;
    /**
     * Read only to be forwarded unchanged to LianXiActivity when practice starts; it has no effect
     * on this page.
     */
    private int gradeType;
    /**
     * Key that selects the page content and is forwarded to both PrintActivity and LianXiActivity,
     * so all three screens work from the same technique.
     */
    private String mtype;
    /**
     * Like gradeType, only carried through to LianXiActivity; it is null when the launching intent
     * did not set it.
     */
    private String tiliScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxi_rule);
        // Must run after setContentView, because every findViewById call in initView looks up
        // views in that layout and would return null before it is set.
        initView();
    }

    private void initView() {
        Intent intent = getIntent();

        // A missing int extra falls back to 0, and a missing string extra comes back as null, so
        // mtype may be null below.
        origin = intent.getIntExtra("origin", 0);
        gradeType = intent.getIntExtra("gradeType", 0);
        mtype = intent.getStringExtra("mtype");
        tiliScene = intent.getStringExtra("tiliScene");

        // All three buttons share the inherited mClickListener; onPageViewClick tells them apart
        // by view id.
        findViewById(R.id.btn_close).setOnClickListener(mClickListener);
        findViewById(R.id.btn_print).setOnClickListener(mClickListener);
        findViewById(R.id.btn_start).setOnClickListener(mClickListener);

        // Hiding the whole button container removes close, print and start together, so with
        // origin 1 the page is read-only and can only be left through finish, for example with the
        // back key.
        if (origin == 1) {
            FrameLayout flBtns = findViewById(R.id.fl_btns);
            flBtns.setVisibility(View.GONE);
        }

        // These defaults remain if no branch matches: an unknown or null mtype gives an empty
        // title, an empty method text and no examples, without raising an error.
        String title = "";
        String methodContent = "";
        List<LitiBean> litiList = new ArrayList<>();
        // Calling equals on the constant keeps a null mtype safe: each comparison just returns
        // false and the chain falls through to the empty defaults.
        if ("jfjhl".equals(mtype)) {
            title = "加法交换律";
            methodContent = "两个数相加，交换加数的位置,和不变。";
            // The first LitiBean argument is the question and the second is the worked solution.
            // Each "\n" starts a new step line, so "2+3+8\n=2+8+3\n=10+3\n=13" shows four lines
            // ending at the answer.
            litiList.add(new LitiBean("2+3+8=？",
                    "2+3+8\n=2+8+3\n=10+3\n=13"));
            litiList.add(new LitiBean("4+5+6=？",
                    "4+5+6\n=4+6+5\n=10+5\n=15"));
        } else if ("jfjhel".equals(mtype)) {
            title = "加法结合律";
            methodContent = "三个数相加，先把前两个数相加，或者先把后两个数相加，和不变。";
            litiList.add(new LitiBean("2+3+7=？",
                    "2+3+7\n=2+（3+7）\n=2+10\n=12"));
            litiList.add(new LitiBean("3+4+6=？",
                    "3+4+6\n=3+（4+6）\n=3+10\n=13"));
        } else if ("csf".equals(mtype)) {
            title = "凑十法";
            methodContent = "在计算20以内进位加法时，把其中一个加数分解,与另一个加数凑成10，再加上剩下的部分。";
            litiList.add(new LitiBean("9+7=？",
                    "9+7\n=9+1+6\n=10+6\n=16"));
            litiList.add(new LitiBean("8+6=？",
                    "8+6\n=8+2+4\n=10+4\n=14"));
        } else if ("posf".equals(mtype)) {
            title = "破十法";
            methodContent = "主要用于计算20以内的退位减法。当被减数个位上的数不够减时，就用10减去减数，再加上被减数个位上的数。";
            litiList.add(new LitiBean("12-7=？",
                    "12-7\n=10-7+2\n=3+2\n=5"));
            litiList.add(new LitiBean("15-8=？",
                    "15-8\n=10-8+5\n=2+5\n=7"));
        } else if ("psf".equals(mtype)) {
            title = "平十法";
            methodContent = "主要用于计算20以内的退位减法。当减数小于被减数的个位数字时，可以先把减数分成与被减数个位数字相同的数和另一个数，然后用被减数先减去与个位数字相同的数，得到一个整十数，再用所得结果减去另一个数。";
            litiList.add(new LitiBean("13-7=？",
                    "13-7\n=13-3-4\n=10-4\n=6"));
            litiList.add(new LitiBean("14-6=？",
                    "14-6\n=14-4-2\n=10-2\n=8"));
        } else if ("czf".equals(mtype)) {
            title = "凑整法";
            methodContent = "两个数相加，若能恰好凑成整十、整百、整千、整万…则先计算。如：1+9=10，5+5=10，又如：12+88=100，35＋65=100。";
            litiList.add(new LitiBean("53+55+47=？",
                    "53+55+47\n=（53+47）+55\n=100+55\n=155"));
            litiList.add(new LitiBean("23+39+61=？",
                    "23+39+61\n=23+（39+61）\n=23+100\n=123"));
        } else if ("jzsf".equals(mtype)) {
            title = "基准数法";
            methodContent = "先观察各个加数的大小接近什么数字，再把每个加数先按接近的数字相加，然后再把少算的加上，把多算的减去。";
            // Some solutions start with an explanatory sentence before the arithmetic lines. It is
            // part of the same string, so it is numbered and shown together with the steps.
            litiList.add(new LitiBean("23+22+24+18+19+17=？",
                    "通过观察发现所有的加项比较接近20，所以\n23+22+24+18+19+17\n=20×6+3+2+4-2-1-3\n=120+9-6\n=123"));
            litiList.add(new LitiBean("103+102+101+99+98=？",
                    "所有加项比较接近100，所以\n103+102+101+99+98\n=100×5+3+2+1-1-2\n=500+3\n=503"));
        } else if ("jkhf".equals(mtype)) {
            title = "加括号法";
            methodContent = "把几个互为“补数”的减数先加起来，再从被减数中减去。";
            litiList.add(new LitiBean("400-63-37=？",
                    "400-63-37\n=400-（63＋37）\n=400-100\n=300"));
            litiList.add(new LitiBean("1000-90-80-10-20=？",
                    "1000-90-80-10-20\n=1000-（90＋80＋10＋20）\n=1000-200\n=800"));
        } else if ("xchj".equals(mtype)) {
            title = "先凑后减";
            methodContent = "对于没有直接凑整的数的，可以先凑整，最后再减去凑整的数。";
            litiList.add(new LitiBean("38+29+19=？",
                    "38+29+19\n=（38+2）+（29+1）+（19+1）-4\n=40+30+20-4\n=90-4\n=86"));
            litiList.add(new LitiBean("47+16+57=？",
                    "47+16+57\n=（47+3）+（16+4）+（57+3）-10\n=50+20+60-10\n=130-10\n=120"));
        } else if ("jjmsf".equals(mtype)) {
            title = "加减满算法";
            methodContent = "如果互为补数的两数相减，将数字大的数乘以2，再减其满数，即可得到答案。";
            litiList.add(new LitiBean("786-214=？",
                    "786-214\n=786×2-1000\n=1572-1000\n=572"));
            litiList.add(new LitiBean("73-27=？",
                    "73-27\n=73×2-100\n=146-100\n=46"));
        } else if ("dcsl".equals(mtype)) {
            title = "等差数列";
            methodContent = "等差连续数的个数是奇数时，它们的和等于中间数乘以个数；\n等差连续数的个数是偶数时，它们的和等于首数与末数之和乘以个数的一半。";
            litiList.add(new LitiBean("1+2+3+4+5+6+7+8+9=？",
                    "中间数是5，共9个数，所以\n1+2+3+4+5+6+7+8+9=5×9=45"));
            litiList.add(new LitiBean("1+2+3+4+5+6+7+8+9+10=？",
                    "共10个数，个数的一半是5，首数是1，末数是10，所以\n1+2+3+4+5+6+7+8+9+10\n=(1+10)×5\n=11×5\n=55"));
        } else if ("glfz".equals(mtype)) {
            title = "规律分组";
            methodContent = "按照数或者符号的规律进行分组。";
            litiList.add(new LitiBean("11-10+9-8+7-6+5-4+3-2+1=？",
                    "11-10+9-8+7-6+5-4+3-2+1\n=(11-10)+(9-8)+(7-6)+(5-4)+(3-2)+1\n=1+1+1+1+1+1\n=6 "));
            // This question has an embedded "\n" to wrap the long expression, and the answer's
            // continuation lines start with four spaces, so the layout depends on the spaces
            // inside the literals.
            litiList.add(new LitiBean("100+102-104+106-108+110-112+114\n-116+118=？",
                    "100+102-104+106-108+110\n    -112+114-116+118\n=（118-116）+（114-112）+（110-108）\n    +（106-104）+102+100\n=2+2+2+2+102+100\n=210"));
        } else if ("qczjf".equals(mtype)) {
            title = "求差直减法";
            methodContent = "在做减法时，如果被减数的末几位不够减，那么可以先将减数分解成与被减数的末几位相同的数和另一个数，然后再一次减去这两个数，即可以得到结果。";
            litiList.add(new LitiBean("478-49=？",
                    "478-49\n=478-48-1\n=430-1\n=429"));
            litiList.add(new LitiBean("143-65=？",
                    "143-65\n=143-43-22\n=100-22\n=78"));
        } else if ("cf_sdjg".equals(mtype)) {
            title = "四大金刚";
            methodContent = "固定搭配的四大金刚：\n2x5=10， 4x25=100， \n8x125=1000 ，16x625=10000。";
            litiList.add(new LitiBean("3×5×2=？",
                    "3×5×2\n=3×(5×2)\n=3×10\n=30"));
            litiList.add(new LitiBean("24×125=？",
                    "24×125\n=3×8×125\n=3×(8×125)\n=3×1000\n=3000"));
        } else if ("cf_lxjg".equals(mtype)) {
            title = "两小金刚";
            methodContent = "固定搭配的小金刚：\n3x37=111 ， 7x11x13=1001。";
            litiList.add(new LitiBean("3×9×37=？",
                    "3×9×37\n=3×37×9\n=111×9\n=999"));
            litiList.add(new LitiBean("21×11×13=？",
                    "21×11×13\n=3×7×11×13\n=3×1001\n=3003"));
        } else if ("cf_11_any".equals(mtype)) {
            title = "11乘以任意数";
            methodContent = "首尾不动，中间为原数字两两相加";
            litiList.add(new LitiBean("11×12345=？",
                    "1+2=3\n2+3=5\n3+4=7\n4+5=9\n1和5分别在首尾，所以\n11×12345=135795。"));
            litiList.add(new LitiBean("11×34567=？",
                    "3+4=7\n4+5=9\n5+6=11\n6+7=13\n和满十要进一，3和7分别在首尾，所以\n11×34567=380237。"));
        } else if ("cf_1n_any".equals(mtype)) {
            title = "十几乘以任意数";
            methodContent = "第二乘数首位不动向下落，第一因数的个位乘以第二因数后面每一个数字，加下一位数，再向下落，满十要进一。";
            // Runs of spaces before the partial results shift each row one step further right, so
            // that 3, 11, 12 and 18 line up in staggered columns that add to 4238. Changing the
            // spacing breaks that alignment.
            litiList.add(new LitiBean("13×326=？",
                    "13个位数是3，\n3×3+2=11,\n3×2+6=12,\n3×6=18，\n第二乘数首位是3，\n按顺序向下落  \n             3\n             11\n               12\n                 18\n          —————\n              4238\n所以13×326=4238"));
            litiList.add(new LitiBean("15×145=？",
                    "15个位数是5,\n5×1+4=9,\n5×4+5=25，\n5×5=25，\n第二乘数首位是1，\n     按顺序向下落  \n                   1\n                   09\n                     25\n                       25\n               —————\n                    2175"));
        } else if ("cf_1n_1n".equals(mtype)) {
            title = "十几乘十几";
            methodContent = "头乘头，尾加尾，尾乘尾";
            litiList.add(new LitiBean("12×14=？",
                    "百位数为1×1=1\n十位数为2+4=6\n个位数为2×4=8\n所以12×14=168"));
            litiList.add(new LitiBean("19×17=？",
                    "百位数为1×1=1\n十位数为9+7=16\n个位数为9×7=63\n满十要进一，所以19×17=323"));
        } else if ("cf_10n_10n".equals(mtype)) {
            title = "一百零几乘一百零几";
            methodContent = "一数加上另一数的尾数，尾数之积后面接（未满10的，前面补零）";
            litiList.add(new LitiBean("103×102=？",
                    "103+2=105，\n3×2=6，\n所以103×102=10506"));
            litiList.add(new LitiBean("105×106=？",
                    "105+6=111,\n5×6=30，\n所以105×106=11130"));
        } else if ("cf_tslwsxc1".equals(mtype)) {
            title = "特殊两位数相乘1";
            methodContent = "十位数相同，个位数互补的两位数乘法\n如果两个两位数的十位相同（AB×AC），B+C=10，\n那么他们乘积的前两位就是A×（A+1），后两位是B×C";
            litiList.add(new LitiBean("52×58=？",
                    "5×(5+1)=30\n2×8=16\n所以52x58=3016"));
            litiList.add(new LitiBean("41×49=？",
                    "4×(4+1)=20\n1×9=9\n所以41×49=2009"));
        } else if ("cf_tslwsxc2".equals(mtype)) {
            title = "特殊两位数相乘2";
            methodContent = "十位数互补，个位数相同的两位数乘法\n十位相乘加个位，个位相乘写后面（未满10补零）";
            litiList.add(new LitiBean("85×25=？",
                    "十位相乘加个位，8×2+5=21，\n个位相乘写后面，5×5=25，\n所以85×25=2125"));
            litiList.add(new LitiBean("41×61=？",
                    "十位相乘加个位，4×6+1=25，\n个位相乘写后面，1×1=1，\n所以41×61=2501"));
        } else if ("chu_sbbf".equals(mtype)) {
            title = "商不变法";
            methodContent = "被除数和除数同时乘以或除以相同的数（这个数不等于零），所得的商不变。这就是商不变的性质。";
            litiList.add(new LitiBean("12400÷25=？",
                    "12400÷25\n=(12400×4)÷(25×4)\n＝49600÷100\n＝496，\n计算熟练后可直接列式为：\n12400÷25\n＝124×4\n＝496。"));
            litiList.add(new LitiBean("374000÷125=？",
                    "374000÷125\n＝(374000×8)÷(125×8) \n＝2992000÷1000 \n＝2992，\n计算熟练后可直接列式为：\n374000÷125\n＝374×8\n＝2992"));
        } else if ("chu_jhcsf".equals(mtype)) {
            title = "交换除数法";
            methodContent = "在连除运算中有这样的性质： 一个数除以另一个数所得的商，再除以第三个数，等于第一个数除以第三个数所得的商，再除以第二个数。\n用字母表示为： a÷b÷c＝a÷c÷b 利用这个性质可以使连除运算简便。";
            // Branches add different numbers of examples: this one and a few others add one, most
            // add two and "tqgys" adds four. The list below therefore holds between zero and four
            // entries.
            litiList.add(new LitiBean("45000÷125÷15 =？",
                    "45000÷125÷15\n＝45000÷15÷125\n＝3000÷125\n＝3×8\n＝24"));
        } else if ("chu_any_5or25".equals(mtype)) {
            title = "任意数除以5或25";
            methodContent = "任意数除以5的方法就是先乘以2再除以10，除以25的方法就是先乘以4再除以100。";
            litiList.add(new LitiBean("120÷5=？",
                    "120÷5\n=(120×2)÷10\n=240÷10\n=24"));
            litiList.add(new LitiBean("240÷25=？",
                    "240÷25\n=(240×4)÷100\n=960÷100\n=9.6"));
        } else if ("chu_jkhf".equals(mtype)) {
            title = "加括号法";
            methodContent = "连除运算中利用添括号法则的方法，在连除算式中，一个数除以另一个数所得的商再除以第三个数，等于第一个数除以第二、三两个数的积。\n用字母表示为：a ÷b÷c＝a÷（b×c），利用这个法则可以把两个除数相乘。如果积是整十、整百、整千，可以使计算简便。";
            litiList.add(new LitiBean("4900÷4÷25=？",
                    "4900÷4÷25\n=4900÷(4×25)\n＝4900÷100\n＝49 "));
        } else if ("lxxxf".equals(mtype)) {
            title = "裂项相消法";
            methodContent = "方法一（裂差型）：\n对于形如{1/n(n+1)}的分数,可以拆分成{1/n} - {1/(n+1)}。\n方法二（裂和型）：\n对于形如{a+b/ab} (a、b互质)的分数,可以拆分成\n{1/a}+{1/b}";
            // Brace groups such as {1/2} or {a^2} are stored literally in these strings; how they
            // are drawn is left to MathView and LianXiRuleLitiView.
            litiList.add(new LitiBean("{1/2}+{1/6}+{1/12}+...+{1/56}=？",
                    "{1/2}+{1/6}+{1/12}+...+{1/56}\n={1/1×2}+{1/2×3}+{1/3×4}+...+{1/7×8}\n=1-{1/2}+{1/2}-{1/3}+{1/3}-{1/4}+...+{1/7}-{1/8}\n=1-{1/8}\n={7/8}"));
            litiList.add(new LitiBean("1-{5/6}+{7/12}-{9/20}+{11/30}-{13/42}+{15/56}-{17/72}+{19/90}=?",
                    "1-{5/6}+{7/12}-{9/20}+{11/30}-{13/42}+{15/56}-{17/72}+{19/90}\n=1-{2+3/2×3}+{3+4/3×4}-{4+5/4×5}+{5+6/5×6}-{6+7/6×7}+{7+8/7×8}-{8+9/8×9}\n    +{9+10/9×10}\n=1-({1/2}+{1/3})+({1/3}+{1/4})-({1/4}+{1/5})+({1/5}+{1/6})-({1/6}+{1/7})\n    +({1/7}+{1/8})-({1/8}+{1/9})+({1/9}+{1/10})\n=1-{1/2}+{1/10}\n={3/5}"));
        } else if ("fscffpl".equals(mtype)) {
            title = "分数乘法分配律";
            methodContent = "提取共同分数因数进行简便计算，或者交换分数乘法中分子的位置，再提取共同分数因数进行简便计算。";
            litiList.add(new LitiBean("{3/5}×{7/9}+{3/5}×{2/9}=？",
                    "{3/5}×{7/9}+{3/5}×{2/9}\n={3/5}×({7/9}+{2/9})\n={3/5}×1\n={3/5}\n\n对于一些复杂的式子,可能需要先对式子进行变形，再运用乘法分配律。"));
            litiList.add(new LitiBean("{7/18}×{11/23}+{7/23}×{12/18}=？",
                    "{7/18}×{11/23}+{7/23}×{12/18}\n={7/18}×{11/23}+{7/18}×{12/23}\n={7/18}×({11/23}+{12/23})\n={7/18}×1\n={7/18}"));
        } else if ("zhwzsjs".equals(mtype)) {
            title = "转化为整数计算";
            methodContent = "根据小数的性质，将小数乘法或除法转化为整数乘法或除法进行计算，最后再根据因数和积的小数位数关系确定小数点的位置。";
            litiList.add(new LitiBean("2.5×3.2=？",
                    "2.5×3.2\n=2.5×(4×0.8)\n=2.5×4×0.8\n=10×0.8\n=8"));
        } else if ("cffpl".equals(mtype)) {
            title = "乘法分配律";
            methodContent = "与整数乘法分配律类似，将小数与整数或小数与小数的和或差与另一个数相乘，转化为分别相乘再相加或相减。";
            litiList.add(new LitiBean("3.5×9.9=？",
                    "3.5×9.9\n=3.5×(10-0.1)\n=3.5×10-3.5×0.1\n=35-0.35\n=34.65"));
        } else if ("tqgys".equals(mtype)) {
            title = "提取公因数";
            methodContent = "方法一：直接提取\n方法二：隐藏乘“1”类型\n方法三：多次提取\n方法四：变形之后再提取";
            // The four examples follow the four methods listed in methodContent, in the same
            // order: direct extraction, a hidden factor of 1, repeated extraction, and rewriting
            // before extraction.
            litiList.add(new LitiBean("16×32+16×68=？",
                    "16×32+16×68\n=16×(32+68)\n=16×100\n=1600"));
            litiList.add(new LitiBean("77×99+77=？",
                    "77×99+77\n=77×99+77×1\n=77×(99+1)\n=77×100\n=7700"));
            litiList.add(new LitiBean("57×36+64×32+64×25=？",
                    "57×36+64×32+64×25\n=57×36+64×(32+25)\n=57×36+64×57\n=57×(36+64)\n=57×100\n=5700"));
            litiList.add(new LitiBean("33×16+99×28=？",
                    "33×16+99×28\n=33×16+33×3×28\n=33×(16+3×28)\n=33×(16+84)\n=33×100\n=3300"));
        } else if ("lypfcgs".equals(mtype)) {
            title = "利用平方差公式";
            methodContent = "对于形如{a^2}- {b^2}的式子,可利用平方差公式\n{a^2}- {b^2}=(a + b)×(a - b)进行简便计算。";
            litiList.add(new LitiBean("{19^2}- {18^2}=？",
                    "{19^2}- {18^2}\n=(19+18)×(19-18)\n=37×1\n=37"));
        }

        // The title is set even when it is the empty default, so an unmatched mtype leaves a blank
        // heading instead of any placeholder text from the layout.
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);

        MathView mvMethod = findViewById(R.id.mv_method);
        // The method view gets an explicit width: the screen width minus the pixel value that
        // getFitScreenSizeDp2Px returns for 80. The width is set before setText.
        mvMethod.setContainerWidth(ScreenUtils.getScreenWidth(this) - ScreenUtils.getFitScreenSizeDp2Px(this, 80));
        mvMethod.setText(methodContent);

        LinearLayout llLitiList = findViewById(R.id.ll_liti_list);
        // Examples are numbered from 1, so the first bean is passed as 1 and, for "tqgys", the
        // last as 4. An empty list adds nothing and leaves ll_liti_list as the layout defined it.
        for (int i = 0; i < litiList.size(); i++) {
            LianXiRuleLitiView litiView = new LianXiRuleLitiView(this);
            litiView.setData(i + 1, litiList.get(i));
            // Each example view fills the container's width and takes only the height its content
            // needs, so longer solutions push the later examples further down the vertical list.
            llLitiList.addView(litiView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition is called right after super.finish so that it applies to this
        // closing transition. With origin 1 both animations are 0, so the page disappears without
        // animation.
        super.finish();
        if (origin == 1) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        // When mAntiShake.check reports true the click is dropped, so a quick repeat tap does not
        // start a second activity or call finish twice.
        if (mAntiShake.check(v)) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.btn_close) {
            finish();
        } else if (vid == R.id.btn_print) {
            // Printing passes only mtype. This page stays open underneath, so returning from the
            // print page comes back here.
            Intent intent = new Intent(this, PrintActivity.class);
            intent.putExtra("mtype", mtype);
            startActivity(intent);
        } else if (vid == R.id.btn_start) {
            // Practice gets all three values that this page received (gradeType, mtype and
            // tiliScene), passed on exactly as read in initView.
            Intent intent = new Intent(this, LianXiActivity.class);
            intent.putExtra("gradeType", gradeType);
            intent.putExtra("mtype", mtype);
            intent.putExtra("tiliScene", tiliScene);
            startActivity(intent);
            // Finishing after the start call removes this page from the back stack, so leaving the
            // practice screen does not return to the rules.
            finish();
        }
    }

    /**
     * Declares three callbacks that match the close, print and start buttons one to one. This
     * class does not implement it.
     */
    public interface IOnLianXiRuleDelegate {
        void close();

        void print();

        void start();
    }
}
