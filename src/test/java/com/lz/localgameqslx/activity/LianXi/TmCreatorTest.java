/*
 * Generates 3000 questions of each type in TYPES with TmCreator and checks that each stored result
 * equals an independent exact evaluation of the question text. The result must also be in the
 * format the answer keypad accepts. Eval parses the text by recursive descent into reduced
 * BigInteger fractions. answer then turns that fraction into either a/b or a plain decimal string
 * for comparison.
 */
package com.lz.localgameqslx.activity.LianXi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lz.localgameqslx.bean.TimuBean;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.BigInteger;

/** Every question type's stored answer is the true value of its question, in the form a user types. */
public class TmCreatorTest {
    /**
     * Each value must have a non-empty name from MtypeUtils and must produce question text that
     * Eval can parse.
     */
    static final String[] TYPES = {"xchj", "jkhf", "jjmsf", "jfjhl", "jfjhel", "dcsl", "glfz", "qczjf", "csf", "posf",
            "psf", "czf", "cf_sdjg", "cf_lxjg", "cf_11_any", "cf_1n_any", "cf_1n_1n", "cf_10n_10n", "cf_tslwsxc1",
            "cf_tslwsxc2", "jzsf", "lypfcgs", "lxxxf", "chu_sbbf", "chu_jhcsf", "chu_any_5or25", "chu_jkhf", "cffpl",
            "fscffpl", "zhwzsjs", "tqgys"};

    @Test
    public void everyTypeStoresItsTrueValue() {
        for (String type : TYPES) {
            assertFalse(type, MtypeUtils.getMtypeName(type).isEmpty());
            for (int i = 0; i < 3000; i++) {
                TimuBean bean = TmCreator.createTm(type);
                String result = bean.getResult();
                // The values are compared as strings, so "2.50" and "2.5" differ. The stored
                // result must be in exactly the form that answer builds.
                assertEquals(type + ": " + bean.getTimu(), answer(bean.getTimu()), result);
                // The keypad has no minus key and takes 9 characters at most.
                assertTrue(type + ": " + result, result.matches("\\d+(\\.\\d+)?|\\d+/\\d+") && result.length() <= 9);
            }
        }
    }

    /** The answer a user types for a question text: a reduced fraction when the question holds one, else a decimal. */
    static String answer(String timu) {
        // Spaces are removed before parsing, so Eval sees only digits, dots, braces, parentheses
        // and operator characters.
        BigInteger[] v = new Eval(timu.replace(" ", "")).all();
        // Fractions come out reduced with a positive denominator, so a whole value in a fraction
        // question still reads like "2/1".
        if (timu.contains("/")) return v[0] + "/" + v[1];
        // Exact division throws for a value that does not terminate, such as 1/3.
        // stripTrailingZeros followed by toPlainString turns 5/2 into "2.5" and 100/1 into "100"
        // rather than "1E+2".
        return new BigDecimal(v[0]).divide(new BigDecimal(v[1])).stripTrailingZeros().toPlainString();
    }

    /** + - × ÷, parentheses, {a/b} and {a^b}, in exact fractions {numerator, denominator}. */
    private static class Eval {
        final String s;
        /**
         * Index of the next unread character of s.
         */
        int p;

        Eval(String s) {
            this.s = s;
        }

        BigInteger[] all() {
            BigInteger[] v = expr();
            // Any text left over after a full expression, such as a stray ')', fails the question.
            if (p != s.length()) throw new IllegalArgumentException("unread: " + s.substring(p));
            return v;
        }

        boolean eat(char c) {
            if (p < s.length() && s.charAt(p) == c) {
                p++;
                return true;
            }
            return false;
        }

        BigInteger[] expr() {
            BigInteger[] v = term();
            while (true) {
                if (eat('+')) v = add(v, term(), 1);
                else if (eat('-')) v = add(v, term(), -1);
                else return v;
            }
        }

        BigInteger[] term() {
            BigInteger[] v = factor();
            while (true) {
                if (eat('×')) v = mul(v, factor());
                else if (eat('÷')) {
                    BigInteger[] d = factor();
                    // Division multiplies by the reciprocal. A zero divisor gives a zero
                    // denominator, which norm rejects.
                    v = mul(v, new BigInteger[]{d[1], d[0]});
                } else return v;
            }
        }

        BigInteger[] factor() {
            if (eat('(')) {
                BigInteger[] v = expr();
                if (!eat(')')) throw new IllegalArgumentException(s);
                return v;
            }
            if (eat('{')) {
                BigInteger[] a = expr();
                BigInteger[] r;
                if (eat('/')) {
                    BigInteger[] b = expr();
                    r = mul(a, new BigInteger[]{b[1], b[0]});
                } else if (eat('^')) {
                    // Only the exponent's numerator is used, as an int; a value too large for an
                    // int throws.
                    int k = expr()[0].intValueExact();
                    r = new BigInteger[]{a[0].pow(k), a[1].pow(k)};
                } else throw new IllegalArgumentException(s);
                if (!eat('}')) throw new IllegalArgumentException(s);
                return r;
            }
            // Reads a number literal. "2.5" has unscaled value 25 and scale 1, giving 25/10, which
            // reduces to 5/2. An empty literal makes BigDecimal throw, and there is no unary
            // minus, so "-3" fails.
            int start = p;
            while (p < s.length() && (Character.isDigit(s.charAt(p)) || s.charAt(p) == '.')) p++;
            BigDecimal d = new BigDecimal(s.substring(start, p));
            return norm(d.unscaledValue(), BigInteger.TEN.pow(d.scale()));
        }

        static BigInteger[] add(BigInteger[] a, BigInteger[] b, int sign) {
            // Computes a/b ± c/d as (a·d ± c·b)/(b·d), then reduces it.
            BigInteger n = a[0].multiply(b[1]).add(b[0].multiply(a[1]).multiply(BigInteger.valueOf(sign)));
            return norm(n, a[1].multiply(b[1]));
        }

        static BigInteger[] mul(BigInteger[] a, BigInteger[] b) {
            return norm(a[0].multiply(b[0]), a[1].multiply(b[1]));
        }

        static BigInteger[] norm(BigInteger n, BigInteger d) {
            if (d.signum() == 0) throw new ArithmeticException("division by zero");
            // Dividing by the gcd times the denominator's sign keeps the denominator positive. For
            // example, 3/-6 gives g = -3 and so -1/2, and a zero numerator gives 0/1.
            BigInteger g = n.gcd(d).multiply(BigInteger.valueOf(d.signum()));
            return new BigInteger[]{n.divide(g), d.divide(g)};
        }
    }
}
