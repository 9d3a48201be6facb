/*
 * Formats decimal numbers held as strings by working on the text around the dot rather than
 * parsing them. The fraction is either cut or zero-padded to two or six digits, or dropped
 * entirely. Cutting never rounds.
 */
package com.tortenia.ibosshj.utils;

import java.util.regex.Pattern;

public class CostUtils {

        /**
         * Keeps two fraction digits: "3.149" becomes "3.14", "2.5" becomes "2.50", and "5" becomes
         * "5.00".
         */
        public static String stringSpilt(String s) {
            if (s.contains(".")) {
                // split takes a regex, so the dot is quoted; a bare "." would match every
                // character.
                String[] arrss = s.split(Pattern.quote("."));
                String wewwe = arrss[1];
                if (arrss[1].length() > 2) {
                    String b = arrss[1].substring(0, 2);
                    return (arrss[0] + "." + b);
                } else if (arrss[1].length() == 1)
                    return s + "0";
                else return s;
            }
            else
            return s + ".00";
        }

    /**
     * Keeps six fraction digits: "1.25" becomes "1.250000" and "0.12345678" becomes "0.123456".
     */
    public static String stringSpiltadd(String s) {
        if (s.contains(".")) {
            String[] arrss = s.split(Pattern.quote("."));
            String wewwe = arrss[1];
            if (arrss[1].length() > 6) {
                String b = arrss[1].substring(0, 6);
                return (arrss[0] + "." + b);
            } else if (arrss[1].length() == 1)
                return s + "00000";
            else if (arrss[1].length() == 2)
                return s + "0000";
            else if (arrss[1].length() == 3)
                return s + "000";
            else if (arrss[1].length() == 4)
                return s + "00";
            else if (arrss[1].length() == 5)
                return s + "0";
            else return s;
        }
        else
        return s + ".000000";
    }

    /**
     * Returns the text before the first dot, so "12.99" becomes "12" with no rounding.
     */
    public static String AwayDot(String s) {
        if (s.contains(".")) {
            String[] arrss = s.split(Pattern.quote("."));
            return arrss[0];
        } else
            return s;
    }
}
