/*
 * Converts Chinese text with pinyin4j, either to full toneless lowercase syllables joined without
 * spaces or to one uppercase initial per character. Characters that are not converted are copied
 * unchanged.
 */
package com.bs.cloud.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换拼音或者拼音首字母
 */

public class PingYinUtil {

    /**
     * 将字符串转换成拼音
     *
     * @param inputString 要转换的汉字
     * @return 转换时文字之间没有空格
     */
    public static String getPingYin(String inputString) {

        // Lowercase output with no tone marks, and ü written as v.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Empty input returns "" before the first-character check, which also keeps substring(0,
        // 1) from failing.
        if (inputString.isEmpty()) return "";
        Pattern p = Pattern.compile("^[\u4E00-\u9FA5A-Za-z_]+$");
        // Only the first, untrimmed character is tested: unless it is a CJK ideograph, a Latin
        // letter or an underscore, the result is "". For example, "1张" returns "" while "张a1"
        // returns "zhanga1".
        Matcher m = p.matcher(inputString.substring(0, 1));
        String output = "";

        if (m.find()) {
            char[] input = inputString.trim().toCharArray();
            try {

                for (int i = 0; i < input.length; i++) {
                    if (java.lang.Character.toString(input[i]).matches(
                            "[\\u4E00-\\u9FA5]+")) {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                                input[i], format);
                        // For a character with several readings, only the first reading returned
                        // is used.
                        output += temp[0];
                    } else
                        output += java.lang.Character.toString(input[i]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error, the output built so far is returned.
                e.printStackTrace();

            }
        }
        return output;
    }

    /**
     * Gives the uppercase first letter for each character above code 128 and copies the rest, so
     * "张三ab" becomes "ZSab". A character with no pinyin reading is kept unchanged, and a format
     * error drops that character.
     */
    public static String converterToFirstSpell(String chinese) {
        String pinyinName = "";
        char[] nameChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    pinyinName += pinyins != null ? pinyins[0].charAt(0) : nameChar[i];
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }
}
