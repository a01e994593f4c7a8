/*
 * Maps an mtype code to the Chinese name of its calculation method, as shown in the wrong-question
 * book rows. Codes are tested in a fixed else-if chain with exact, case-sensitive matching, and
 * the first match wins.
 */
package com.lz.localgameqslx.activity.LianXi;

public class MtypeUtils {
    public static String getMtypeName(String mtype) {
        // Stays the empty string for null or any unlisted code, so callers get a blank label
        // rather than an exception.
        String ret = "";
        // Calling equals on the literal keeps a null mtype from throwing.
        if ("xchj".equals(mtype))
            ret = "先凑后减";
        else if ("jkhf".equals(mtype))
            ret = "加括号法";
        else if ("jjmsf".equals(mtype))
            ret = "加减满算法";
        else if ("jfjhl".equals(mtype))
            ret = "加法交换律";
        else if ("jfjhel".equals(mtype))
            ret = "加法结合律";
        else if ("dcsl".equals(mtype))
            ret = "等差数列";
        else if ("glfz".equals(mtype))
            ret = "规律分组";
        else if ("qczjf".equals(mtype))
            ret = "求差直减法";
        else if ("csf".equals(mtype))
            ret = "凑十法";
        else if ("posf".equals(mtype))
            ret = "破十法";
        else if ("psf".equals(mtype))
            ret = "平十法";
        else if ("czf".equals(mtype))
            ret = "凑整法";
        else if ("cf_sdjg".equals(mtype))
            ret = "四大金刚";
        else if ("cf_lxjg".equals(mtype))
            ret = "两小金刚";
        else if ("cf_11_any".equals(mtype))
            ret = "11乘以任意数";
        else if ("cf_1n_any".equals(mtype))
            ret = "十几乘以任意数";
        else if ("cf_1n_1n".equals(mtype))
            ret = "十几乘十几";
        else if ("cf_10n_10n".equals(mtype))
            ret = "一百零几乘一百零几";
        else if ("cf_tslwsxc1".equals(mtype))
            ret = "特殊两位数相乘1";
        else if ("cf_tslwsxc2".equals(mtype))
            ret = "特殊两位数相乘2";
        else if ("jzsf".equals(mtype))
            ret = "基准数法";
        else if("lypfcgs".equals(mtype))
            ret="利用平方差公式";

        else if ("lxxxf".equals(mtype))
            ret = "裂项相消法";
        else if ("chu_sbbf".equals(mtype))
            ret = "商不变法";
        else if ("chu_jhcsf".equals(mtype))
            ret = "交换除数法";
        else if ("chu_any_5or25".equals(mtype))
            ret = "任意数除以5或25";
        else if ("chu_jkhf".equals(mtype))
            ret = "加括号法";
        else if ("cffpl".equals(mtype))
            ret = "乘法分配律";
        else if ("fscffpl".equals(mtype))
            ret = "分数乘法分配律";
        else if ("zhwzsjs".equals(mtype))
            ret = "转化为整数计算";
        else if("tqgys".equals(mtype))
            ret="提取公因数";

        // The names are not unique, since jkhf and chu_jkhf both map to 加括号法. Use the code, not
        // the name, to tell types apart.
        return ret;
    }
}
