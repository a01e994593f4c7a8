/*
 * Builds one random mental-arithmetic exercise for each call, picked by a type-code string, and
 * returns it as a TimuBean holding the expression text and the answer text. Each branch draws
 * numbers from RandomUtils under limits that give the expression a shortcut: pairs summing to 10
 * or 100, factors whose product is a power of ten, telescoping fractions, and so on. The answer is
 * computed directly from those numbers. Integer branches fill timu and result and fall through to
 * the shared setters at the end, while fraction and decimal branches set a string answer and
 * return early. fsYueFen and findMaxDivisor reduce fraction strings, and findDivisors supplies
 * divisor pairs for chained division; every member is static and no state is kept between calls.
 */
package com.lz.localgameqslx.activity.LianXi;

import com.lz.localgameqslx.bean.TimuBean;
import com.lz.localgameqslx.utils.RandomUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TmCreator {

    /**
     * An unrecognised tmType matches no branch, so the bean gets an empty expression and the
     * answer "0". Fractions are written as {n/d} and squares as {a^2}.
     */
    public static TimuBean createTm(String tmType) {
        TimuBean timuBean = new TimuBean();
        
        String timu = "";
        int result = 0;
        
        if ("jfjhl".equals(tmType)) {
            // 加法进位类 - 如：4+7+6=17，第一个数与最后一个数和为10
            int a = RandomUtils.getRandom(1, 9);
            int b = 10 - a;
            // Only a and b are removed, so c differs from both; when a=5, b is also 5 and eight
            // candidates remain. Example: a=4, b=6, c=7 gives "4+7+6" = 17.
            List<Integer> others = new ArrayList<>();
            for (int n = 1; n <= 9; n++) {
                if (n != a && n != b) {
                    others.add(n);
                }
            }
            Collections.shuffle(others);
            int c = others.get(0);
            timu = a + "+" + c + "+" + b;
            result = a + c + b;
        } else if ("jfjhel".equals(tmType)) {
            // 加法进位类二类 - 如：5+3+7=15
            // 后两个数相加为10
            int a = RandomUtils.getRandom(1, 9);
            int b = 10 - a;
            
            List<Integer> others = new ArrayList<>();
            for (int n = 1; n <= 9; n++) {
                if (n != a && n != b) {
                    others.add(n);
                }
            }
            Collections.shuffle(others);
            int c = others.get(0);
            // Same draw as jfjhl, but c leads, so the pair making 10 sits in the last two places:
            // 3+4+6 = 13.
            timu = c + "+" + a + "+" + b;
            result = c + a + b;
        } else if ("csf".equals(tmType)) {
            // 凑十法 - 如：8+7=15
            // 确保两个数的和大于10
            int a = RandomUtils.getRandom(2, 9);
            // The lower bound 11-a forces a+b ≥ 11, so every sum carries. With a=2 the range is
            // 9..9; with a=8, b runs 3..9.
            int b = RandomUtils.getRandom(11 - a, 9);
            timu = a + "+" + b;
            result = a + b;
        } else if ("posf".equals(tmType) || "psf".equals(tmType)) {
            // 破十法 - 如：13-8=5
            // 确保减数大于被减数的个位数
            int a = RandomUtils.getRandom(11, 18);
            // The ones digit of a is a-10, so b ≥ a-9 is always larger than it and the ones must
            // borrow. For a=13, b runs 4..9 (13-8=5); for a=18, only b=9 fits.
            int b = RandomUtils.getRandom(a - 9, 9);
            timu = a + "-" + b;
            result = a - b;
        } else if ("czf".equals(tmType)) {
            // 凑整法 - 如：7+4+3=14
            // 其中两个数和为10或100
            int total = RandomUtils.getRandom(1, 100) % 2 == 0 ? 10 : 100;
            int a = RandomUtils.getRandom(1, total - 1);
            int b = total - a;
            List<Integer> others = new ArrayList<>();
            for (int n = 1; n < total; n++) {
                if (n != a && n != b) {
                    others.add(n);
                }
            }
            Collections.shuffle(others);
            int c = others.get(0);
            // The coin flip swaps a and c, so the pair summing to total sits either in places 1
            // and 3 or in places 2 and 3. With a=7, b=3, c=4: no swap gives "7+4+3", a swap gives
            // "4+7+3"; both equal 14.
            if (RandomUtils.getRandom(1, 100) % 2 != 0) {
                int temp = a;
                a = c;
                c = temp;
            }
            timu = a + "+" + c + "+" + b;
            result = a + c + b;
        } else if ("jzsf".equals(tmType)) {
            // 五个接近同一整十数的数相加 - 如：19+22+18+21+20
            int a = RandomUtils.getRandom(1, 5) * 10;
            int b = RandomUtils.getRandom(1, 5) * (RandomUtils.getRandom(0, 1) == 0 ? 1 : -1) + a;
            int c = RandomUtils.getRandom(1, 5) * (RandomUtils.getRandom(0, 1) == 0 ? 1 : -1) + a;
            int d = RandomUtils.getRandom(1, 5) * (RandomUtils.getRandom(0, 1) == 0 ? 1 : -1) + a;
            int e = RandomUtils.getRandom(1, 5) * (RandomUtils.getRandom(0, 1) == 0 ? 1 : -1) + a;
            // The sign test is inverted here, but either way the sign is + or - from one coin
            // flip, like the other terms.
            int f = a + RandomUtils.getRandom(1, 5) * (RandomUtils.getRandom(0, 1) != 0 ? -1 : 1);
            timu = b + "+" + c + "+" + d + "+" + e + "+" + f;
            result = b + c + d + e + f;
        } else if ("jkhf".equals(tmType)) {
            //连减，减数之和为100
            //随机生成一个三位整数
            int a=RandomUtils.getRandom(101,199);
            //0：减两个数，1：减四个数
            int zhuShu = RandomUtils.getRandom(0, 1);
            
            int b=0,c=0,d=0,e=0;
            if(zhuShu==0){
                // Both two-term and four-term forms subtract exactly 100, so result is always
                // a-100, between 1 and 99.
                b=RandomUtils.getRandom(1,99);
                c=100-b;
                timu=a+"-"+b+"-"+c;
                result=a-b-c;
            }else{
                // Because b+c ≤ 90, the bound 95-b-c is at least 5, so d's range is never empty
                // and e ends at least 5. Example: b=30, c=40, d=20 gives e=10.
                b=RandomUtils.getRandom(1,50);
                c=RandomUtils.getRandom(1,90-b);
                d=RandomUtils.getRandom(1,95-b-c);
                e=100-b-c-d;
                timu=a+"-"+b+"-"+c+"-"+d+"-"+e;
                result=a-b-c-d-e;
            }
            
        } else if ("xchj".equals(tmType)) {
            // 三个接近同一整十数的数相加 - 如：29+32+28
            int a = RandomUtils.getRandom(1, 5) * 10;
            int b = RandomUtils.getRandom(1, 5) * (RandomUtils.getRandom(0, 1) == 0 ? 1 : -1) + a;
            int c = RandomUtils.getRandom(1, 5) * (RandomUtils.getRandom(0, 1) == 0 ? 1 : -1) + a;
            // Three-term version of jzsf: with a=30, 29+32+28 = 89.
            int d = a + RandomUtils.getRandom(1, 5) * (RandomUtils.getRandom(0, 1) != 0 ? -1 : 1);
            
            timu = b + "+" + c + "+" + d;
            result = b + c + d;
        } else if ("jjmsf".equals(tmType)) {
            // 两数之和为100或1000的减法 - 如：72-28=44
            int total = RandomUtils.getRandom(0, 1) == 0 ? 100 : 1000;
            int a = 0;
            // The loop redraws until a's ones digit is nonzero, so b is not a round number either;
            // if all 100 draws end in 0, the last one is kept.
            for (int i = 0; i < 100; i++) {
                a = RandomUtils.getRandom(total / 2 + 1, total - 1);
                if (a % 10 > 0) break;
            }
            // a is above total/2, so b < a and the answer 2a-total is positive and even.
            int b = total - a;
            timu = a + "-" + b;
            result = a - b;
        } else if ("dcsl".equals(tmType)) {
            // 等差数列求和，如：3+4+5+6+7=25
            int a =RandomUtils.getRandom(1, 3);
            // maxB = 50-6a caps b so the sixth term b+5a stays below 50. For a=3, b ≤ 32 and the
            // largest term is at most 47.
            int maxB = 50-a*6;
            // b is the first term and a the common difference: a=2, b=3 gives 3+5+7+9+11 = 35.
            int b = RandomUtils.getRandom(1, maxB);
            
            int c = b + a * 1;
            int d = b + a * 2;
            int e= b + a * 3;
            int f = b + a * 4;
            int g = b + a * 5;
            // A coin flip picks five or six terms; g is shown only in the six-term form.
            int h=RandomUtils.getRandom(0, 1);
            if(h==0){
                //五个数
                timu = b + "+" + c + "+" + d+"+" + e+"+" + f;
                result = b + c + d+e+f;
            }else{
                //六个数
                timu = b + "+" + c + "+" + d+"+" + e+"+" + f+"+" + g;
                result = b + c + d+e+f+g;
            }
        } else if ("glfz".equals(tmType)) {
            // 递减数列交替加减，如：50-49+48-47+46-45+44-43
            int a = RandomUtils.getRandom(1, 3);
            // min = 7a keeps the eighth term k = b-7a at zero or above.
            int min = 7*a;
            
            int b = RandomUtils.getRandom(min, 50);
            int c = b - a * 1;
            int d = b - a * 2;
            int e = b - a * 3;
            int f = b - a * 4;
            int g = b - a * 5;
            int h = b - a * 6;
            int k = b - min;
            timu = b + "-" + c + "+" + d+"-" + e+"+" + f+"-" + g+"+" + h+"-"+k;
            // Each "x-(x-a)" pair equals a, and there are four pairs, so result is always 4a: a=1,
            // b=50 gives 50-49+48-47+46-45+44-43 = 4.
            result = b-c+ d-e+ f-g+ h-k;
        } else if ("qczjf".equals(tmType)) {
            //减法前借整十的个位不够的类型
            int a = RandomUtils.getRandom(10, 19)*10+RandomUtils.getRandom(1, 8);
            // b's ones digit is greater than a's, so the ones must borrow. a ≥ 101 against b ≤ 99
            // keeps the result positive.
            int b = RandomUtils.getRandom(1, 9)*10+RandomUtils.getRandom(a%10+1, 9);
            timu=a+"-"+b;
            result=a-b;
        } else if ("cf_sdjg".equals(tmType)) {
            // 乘法速算-特殊结构（如4×25、8×125）
            int[][][] ns = {
                {{2, 5}},
                {{4, 25}, {2, 2, 25}},
                {{8, 125}, {2, 4, 125}},
                {{16, 625}, {2, 8, 625}, {4, 4, 625}}
            };
            // In row i every factor set multiplies to 10^(i+1): 2×5, 4×25, 2×2×25, and so on.
            int i = RandomUtils.getRandom(0, 3);
            int[][] factorSets = ns[i];
            int setIndex = RandomUtils.getRandom(0, factorSets.length-1);
            int[] n = factorSets[setIndex];
            
            int[] factors=new int[n.length];
            for(int j=0;j<n.length;j++){
                int factor = n[j];
                factors[j]=factor;
                if(j==0){
                    // Only the first factor is scaled by 2..9, so the product becomes that
                    // multiplier times the power of ten. Example: row 2, set {2,4,125}, multiplier
                    // 3 gives "6×4×125" = 3000.
                    int nuwWei = RandomUtils.getRandom(2, 9);
                    factors[j]=factor*nuwWei;
                    // timu still holds "", so the first factor is written with no leading ×.
                    timu+=factors[j];
                    result=factors[j];
                }else {
                    timu+="×"+factors[j];
                    result=result*factors[j];
                }
                
            }
        } else if ("cf_lxjg".equals(tmType)) {
            int n1,n2,n3;
            // This path uses 3×37 = 111. n1 = 3k with k from 2 to 4, and n2 ≤ 10/k keeps k·n2 at
            // most 10. Example: n1=9, k=3, n2 from 2 to 3, and 9×3×37 = 999.
            if(RandomUtils.getRandom(0, 1)==0){
                n1=RandomUtils.getRandom(2, 4)*3;
                n2=RandomUtils.getRandom(2, 10/(n1/3));
                n3=37;
            }else{
                // This path uses 7×11×13 = 1001, scaling either the 7 or the 11 by 2..9: 21×11×13
                // = 3003.
                if(RandomUtils.getRandom(0, 1)==0){
                    n1=RandomUtils.getRandom(2, 9)*7;
                    n2=11;
                    n3=13;
                }else{
                    n1=7;
                    n2=RandomUtils.getRandom(2, 9)*11;
                    n3=13;
                }
            }

            timu=""+n1+"×"+n2+"×"+n3;
            result=n1*n2*n3;
        } else if ("cf_11_any".equals(tmType)) {
            int a=RandomUtils.getRandom(11,999);
            int b=RandomUtils.getRandom(0, 1);
            // The flip only decides whether 11 is written first; the product is the same.
            timu=b==0?11+"×"+a:a+"×"+11;
            result=a*11;
        } else if ("cf_1n_any".equals(tmType)) {
            int a=RandomUtils.getRandom(11,19);
            int b=RandomUtils.getRandom(11,999);
            int b1=RandomUtils.getRandom(0, 1);
            timu=b1==0?a+"×"+b:b+"×"+a;
            result=a*b;
        } else if ("cf_1n_1n".equals(tmType)) {
            int a=RandomUtils.getRandom(11,19);
            int b=RandomUtils.getRandom(11,19);
            
            timu=a+"×"+b;
            result=a*b;
        } else if ("cf_10n_10n".equals(tmType)) {
            int a=RandomUtils.getRandom(101,109);
            int b=RandomUtils.getRandom(101,109);
            
            timu=a+"×"+b;
            result=a*b;
        } else if ("cf_tslwsxc1".equals(tmType)) {
            int a=RandomUtils.getRandom(1,9)*10;
            int b=RandomUtils.getRandom(1,9);
            
            // c and d share the tens digit and their ones digits sum to 10: a=30, b=4 gives 34×36
            // = 1224.
            int c=a+b;
            int d=a+(10-b);
            
            timu=c+"×"+d;
            result=c*d;
        } else if ("cf_tslwsxc2".equals(tmType)) {
            int a=RandomUtils.getRandom(1,9)*10;
            int b=RandomUtils.getRandom(1,9);
            
            int c=a+b;
            // Here the tens digits sum to 10 and the ones digits match: a=30, b=4 gives 34×74 =
            // 2516.
            int d=100-a+b;
            timu=c+"×"+d;
            result=c*d;
        } else if ("chu_sbbf".equals(tmType)) {
            int[][][] ns = {
                {{25, 4}},
                {{125, 8}},
            };
            int i = RandomUtils.getRandom(0, 1);
            int[][] berNs = ns[i];
            int[] faN= berNs[RandomUtils.getRandom(0, berNs.length-1)];
            
            
            // a is the divisor times 2..9 times 10 or 100, so the division is exact: 125×3×100 =
            // 37500, and 37500÷125 = 300.
            int a=faN[0]*RandomUtils.getRandom(2, 9)*(int)Math.pow(10,RandomUtils.getRandom(1, 2));
            
            timu=a+"÷"+faN[0];
            result=a/faN[0];
        } else if ("chu_jhcsf".equals(tmType)) {
            int a,b;
            if(RandomUtils.getRandom(0, 1)==0){
                a=RandomUtils.getRandom(1, 10)*(int)Math.pow(10,RandomUtils.getRandom(1, 2));
                b=25;
            }else{
                a=RandomUtils.getRandom(1, 10)*500;
                b=125;
            }
            
            int d=RandomUtils.getRandom(2, 20);
            // Multiplying by d means the trailing ÷d cancels it, so the answer equals the unscaled
            // a divided by b.
            a=a*d;
            timu=a+"÷"+b+"÷"+d;
            // a÷25 need not be whole (180÷25÷9 = 0.8), so the quotient is kept as a decimal.
            timuBean.setTimu(timu);
            // The quotient is (multiple of 10)/25 or (multiple of 500)/125, which always has a
            // finite decimal expansion, so divide needs no rounding mode.
            timuBean.setResult(new BigDecimal(a).divide(new BigDecimal(b*d)).stripTrailingZeros().toPlainString());
            return timuBean;
        } else if ("chu_any_5or25".equals(tmType)) {
            //除法 5或25 的因数
            int n=RandomUtils.getRandom(0, 1)==0?5:25;
            
            //被除数需要大于100
            
            int x=100/n+1;
            // x is 21 for 5 and 5 for 25, so the dividend is at least 105 or 125, and the answer
            // is simply xx.
            int xx=RandomUtils.getRandom(x, x+10);
            
            int a=xx*n;
            
            timu=a+"÷"+n;
            result=a/n;
        } else if ("chu_jkhf".equals(tmType)) {
            //连除，两个除数之积为10的整次幂，如1200÷4÷25=12
            int a=(int)Math.pow(10,RandomUtils.getRandom(1, 3));
            
            // findDivisors leaves out 1 and a itself, so both b and c = a/b are at least 2.
            List<Integer> divisors = findDivisors(a);
            Collections.shuffle(divisors);
            int b=divisors.get(RandomUtils.getRandom(0, divisors.size()-1));
            
            int c=a/b;
            int d=RandomUtils.getRandom(2, 20);
            // The dividend is rebuilt as b·c·d, so the answer is d: b=4, c=25, d=12 gives
            // 1200÷4÷25 = 12.
            a=b*c*d;
            timu=a+"÷"+b+"÷"+c;
            result=a/b/c;
        } else if ("lxxxf".equals(tmType)) {
            //裂项求和-生成+或-的式子，如{1/6}+{1/12}+{1/20}
            int isZheng=RandomUtils.getRandom(0, 1);
            if(isZheng==0){
                int yin=RandomUtils.getRandom(1, 5);
                int zoS=RandomUtils.getRandom(2, 6);
                String tm="";
                // The loop writes zoS+1 terms with x running from yin to yin+zoS, and each term
                // 1/(x(x+1)) equals 1/x - 1/(x+1).
                for(int j=0;j<=zoS;j++){
                    if(j>0){
                        tm+="+";
                    }
                    int x=yin+j;
                    tm+="{"+1+"/"+(x*(x+1))+"}";
                }
                //答案
                int a=zoS+1;
                // The sum telescopes to 1/yin - 1/(yin+zoS+1) = a/b. Example: yin=2, zoS=2 gives
                // {1/6}+{1/12}+{1/20} = 3/10.
                int b=yin*(zoS+yin+1);
                String resultTm = fsYueFen(a+"/"+b);
                
                timuBean.setTimu(tm);
                timuBean.setResult(resultTm);
                return timuBean;
            }else{
                int yin=RandomUtils.getRandom(2, 3);
                int zoS=RandomUtils.getRandom(2, 6);
                // The leading 1 has no braces; the loop then puts "-" before even-indexed terms
                // and "+" before odd ones.
                String tm="1";
                for(int j=0;j<=zoS;j++){
                    String s = (j%2==0)?tm+"-":tm+"+";
                    int x=yin+j;
                    int xy=x*(x+1);
                    // (2x+1)/(x(x+1)) equals 1/x + 1/(x+1), so neighbouring terms cancel.
                    tm=s+"{"+(x+x+1)+"/"+xy+"}";
                }
                //答案
                
                int jiShu=zoS%2;
                int a=0,b=0;
                if(jiShu==0){
                    a=zoS+yin+1;
                    b=(yin-1)*a-yin;
                }else{
                    a=zoS+yin+1;
                    b=(yin-1)*a+yin;
                }
                
                String resultTm = fsYueFen(b+"/"+(yin*a));
                
                timuBean.setTimu(tm);
                timuBean.setResult(resultTm);
                return timuBean;
            }
        } else if ("fscffpl".equals(tmType)) {
            //分数乘法-分配律-生成+的式子，如{1/2}×{1/4}+{1/2}×{3/4}
            int tiM=RandomUtils.getRandom(0, 1);
            if(tiM==0){
                int fenzi1=5,fenmu1=1;
                int fenzi2=5,fenmu2=9;
    
                int fenzi3=5;
                
                for(int q=0;q<100;q++){
                    //分子1<分母1；分子2<分母2；分子3<分母2
                    fenzi1=RandomUtils.getRandom(1,5);
                    fenmu1=RandomUtils.getRandom(fenzi1+1,9);
                    fenzi2=RandomUtils.getRandom(1,5);
                    fenmu2=RandomUtils.getRandom(fenzi2+1,9);
                    // fenzi3 = fenmu2 - fenzi2 makes the two second factors sum to 1, so the
                    // expression equals the shared first fraction.
                    fenzi3=fenmu2-fenzi2;
        
                    if(fenzi1<fenmu1&&fenzi2<fenmu2&&fenzi3<fenmu2){
                        break;
                    }
                }
    
                // Each fraction is reduced for display; the shared factor is written twice.
                String tm="{"+fsYueFen(fenzi1+"/"+fenmu1)+"}×{"+fsYueFen(fenzi2+"/"+fenmu2)+"}+{"+fsYueFen(fenzi1+"/"+fenmu1)+"}×{"+fsYueFen(fenzi3+"/"+fenmu2)+"}";
    
                //答案
                String resultTm=fsYueFen(fenzi1+"/"+fenmu1);
                timuBean.setTimu(tm);
                timuBean.setResult(resultTm);
                return timuBean;
            }else{
                int fenzi1=5,fenmu1=1;
                int fenzi2=5,fenmu2=9;
                
                int fenzi3=5;
                
                for(int q=0;q<100;q++){
                    //分子1<分母1；分子2<分母2；分子1<分母2；分子3<分母1
                    fenzi1=RandomUtils.getRandom(1,5);
                    fenmu1=RandomUtils.getRandom(fenzi1+1,9);
                    fenzi2=RandomUtils.getRandom(1,5);
                    fenmu2=RandomUtils.getRandom(fenzi2+1,9);
                    fenzi3=fenmu2-fenzi2;
                    
                    // The extra checks keep the fractions with swapped denominators proper, and
                    // they can fail, so the loop redraws; after 100 misses, the last draw is kept.
                    if(fenzi1<fenmu1&&fenzi2<fenmu2&&fenzi1<fenmu2&&fenzi3<fenmu1){
                        break;
                    }
                }
                
                // The sum f1·f2/(m1·m2) + f1·f3/(m2·m1) = f1·m2/(m1·m2) = f1/m1. Example: 2/5,
                // 1/4, f3=3 shows {2/5}×{1/4}+{1/2}×{3/5} = 2/5.
                String tm="{"+fsYueFen(fenzi1+"/"+fenmu1)+"}×{"+fsYueFen(fenzi2+"/"+fenmu2)+"}+{"+fsYueFen(fenzi1+"/"+fenmu2)+"}×{"+fsYueFen(fenzi3+"/"+fenmu1)+"}";
                
                //答案
                String resultTm=fsYueFen(fenzi1+"/"+fenmu1);
                timuBean.setTimu(tm);
                timuBean.setResult(resultTm);
                return timuBean;
            }
        } else if ("zhwzsjs".equals(tmType)) {
            //有特殊结构的小数乘法

            float[][] xiao = new float[][]{
                new float[]{0.5f,2f},
                new float[]{2.5f,4f},
                new float[]{1.25f,8f},
                new float[]{6.25f,16f},
                new float[]{12.5f,8f},
                new float[]{62.5f,16f}
            };
            // Each pair multiplies to 1, 10 or 100.
            int i = RandomUtils.getRandom(0, 5);
            float[] pair = xiao[i];
            float x = pair[0];
            int ceng = RandomUtils.getRandom(2, 10);
            
            // y is pair[1]·ceng/10, so ceng=10 gives whole y and smaller values give a decimal:
            // 4×0.3 = 1.2 shown as "2.5×1.2".
            float y = pair[1]*(ceng/10f)  ;
            String tm="";
            // A whole y is printed through int, so it shows without ".0".
            if(y-(int)y==0){
                tm=x+"×"+((int)y);
            }else{
                tm=x+"×"+y;
            }
            
            timuBean.setTimu(tm);
            
            // The operands are built from the float's decimal text, not its binary value.
            BigDecimal bignum1 = new BigDecimal(x+"");
            BigDecimal bignum2 = new BigDecimal(y+"");
            BigDecimal answer = bignum1.multiply(bignum2);
            
            // A stripped scale ≤ 0 means the product is whole, so it is printed as an int.
            // Otherwise exactly that many decimals are printed: 0.5×0.6 = 0.30 becomes "0.3".
            if(answer.stripTrailingZeros().scale()<=0){
                timuBean.setResult(answer.intValue()+"");
            }else{
                timuBean.setResult(String.format("%."+(answer.stripTrailingZeros().scale())+"f",answer));
            }
    
            return timuBean;
            
        } else if ("cffpl".equals(tmType)) {
            //乘法分配律-乘以9.9或10.1
            float x=RandomUtils.getRandom(1, 99)+RandomUtils.getRandom(1, 9)/10f;
            float y=RandomUtils.getRandom(0, 1)==0?9.9f:10.1f;
            
            timuBean.setTimu(x+"×"+y);
            
            BigDecimal bignum1 = new BigDecimal(x+"");
            BigDecimal bignum2 = new BigDecimal(y+"");
            BigDecimal answer = bignum1.multiply(bignum2);
            
            // Example: 12.3×9.9 = 121.77, whose stripped scale 2 gives two decimals.
            if(answer.stripTrailingZeros().scale()<=0){
                timuBean.setResult(answer.intValue()+"");
            }else{
                timuBean.setResult(String.format("%."+(answer.stripTrailingZeros().scale())+"f",answer));
            }
            
            return timuBean;
        } else if ("tqgys".equals(tmType)) {
            //提取公因数：b×f+e×(b×c)=b×a
            int x = RandomUtils.getRandom(1, 9);
            int x_ling = (int)Math.pow(10,RandomUtils.getRandom(1,2));
    
            int y = RandomUtils.getRandom(1, 4);
            int y_ling = (int)Math.pow(10,RandomUtils.getRandom(1,2));
            // With y_ling=10, z ≥ 3 makes a at least 30, so a/c-1 is at least 2 for any c up to 9
            // and e's range is never empty.
            int z = y_ling==10?RandomUtils.getRandom(3,9):RandomUtils.getRandom(1,9);
            
            int a=z*y_ling;
    
            int b = RandomUtils.getRandomFromWeiShu(1,2);
            
            int c = RandomUtils.getRandom(2, 9);
            int d = b*c;
            int e = RandomUtils.getRandom(2, a/c-1);
            // Since e ≤ a/c - 1, f = a - c·e is at least c, so f stays positive.
            int f = a-c*e;
    
            timu=b+"×"+f+"+"+e+"×"+d;
            // b·f + e·(b·c) = b·(f + c·e) = b·a. Example: b=12, c=4, a=60, e=5 gives f=40 and
            // "12×40+5×48" = 720.
            result=b*f+e*d;
        } else if ("lypfcgs".equals(tmType)) {
            //平方差公式：{16^2}-{9^2}
            int a= RandomUtils.getRandom(3, 20);
            // b stays from 2 to a-1 and within 10 of a, so the answer is positive: 16²-9² = 175.
            int b= RandomUtils.getRandom(Math.max(2,a-10), a-1);
            
            timu="{"+a+"^2}-{"+b+"^2}";
            result=a*a-b*b;
        }
        
        // Only integer branches reach here; result is turned into its decimal text.
        timuBean.setTimu(timu);
        timuBean.setResult(result+"");
        return timuBean;
    }
    
    // 约分分数字符串，不含“/”时原样返回
    private static String fsYueFen(String fsjy) {
        // Both parts must parse as int. The fraction is divided by its greatest common divisor, so
        // "6/20" becomes "3/10"; with divisor 1 the parts come back unchanged.
        if(!fsjy.contains("/")){
            return fsjy;
        }
        String[] parts=fsjy.split("/");
        int fenzi=Integer.parseInt(parts[0]);
        int fenmu=Integer.parseInt(parts[1]);
        
        int maxYue=findMaxDivisor(fenzi, fenmu);
        if(maxYue>1){
            fenzi = fenzi / maxYue;
            fenmu = fenmu / maxYue;
        }
        
        return fenzi+"/"+fenmu;
    }
    
    /**
     * Returns the divisors of n other than 1 and n, in pairs (i, n/i). 100 gives [2, 50, 4, 25, 5,
     * 20, 10], with the square root added once; a prime, or n below 4, gives an empty list.
     */
    public static List<Integer> findDivisors(int n) {
        List<Integer> divisors = new ArrayList<>();
        
        // 从 2 到 n 的平方根遍历
        for (int i = 2; i <= Math.sqrt(n); i++) {
            if (n % i == 0) {
                divisors.add(i); // i 是 n 的因数
                if (i != n / i) { // 如果 n / i 与 i 不同，也要添加 n / i
                    divisors.add(n / i);
                }
            }
        }
        
        return divisors;
    }
    
    // 辗转相除法，求最大公约数（最大因数）
    private static int findMaxDivisor(int a, int b) {
        int x, y;
        // The larger value goes to x before Euclid's remainder step: (6, 20) gives 20 % 6 = 2,
        // then 6 % 2 = 0, so the result is 2.
        if (a > b) {
            x = Math.abs(a);
            y = Math.abs(b);
        } else {
            x = Math.abs(b);
            y = Math.abs(a);
        }
        
        // A zero y would make x % y throw ArithmeticException; fsYueFen passes only positive parts
        // here.
        int remainder = x % y;
        if (remainder == 0) {
            return y; // 结束条件，当前 y 是最大因数
        } else {
            return findMaxDivisor(y, remainder); // 递归调用
        }
    }
}
