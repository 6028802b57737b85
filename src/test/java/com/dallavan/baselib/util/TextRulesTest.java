/*
 * Checks IDCard's checksum, birthday and sex rules and the StringUtil and NumUtil formatting
 * helpers on fixed examples. IDCardValidate returns an empty string for a valid number and a
 * non-empty message otherwise.
 */
package com.dallavan.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextRulesTest {

    @Test
    public void idCardChecksDigitBirthdayAndSex() {
        assertEquals("", IDCard.IDCardValidate("11010519491231002X"));
        // The check character X is accepted in either case.
        assertEquals("", IDCard.IDCardValidate("11010519491231002x"));
        // The same number with a different last character fails the checksum.
        assertFalse(IDCard.IDCardValidate("110105194912310021").isEmpty());
        // Month 13 in the birthday digits must fail.
        assertFalse(IDCard.IDCardValidate("11010519491331002X").isEmpty());
        // A 10-digit input is too short and must fail.
        assertFalse(IDCard.IDCardValidate("1101051949").isEmpty());
        assertEquals("1949-12-31", IDCard.getBirthDay("11010519491231002X"));
        // Sex comes from the 17th character: 2 is even, giving 女, and 1 in the next number is odd,
        // giving 男.
        assertEquals("女", IDCard.getSex("11010519491231002X"));
        assertEquals("男", IDCard.getSex("110105194912310010"));
    }

    @Test
    public void phoneAndMaskingAndLiteralReplace() {
        assertTrue(StringUtil.isMobilPhoneNumber("13812345678"));
        // Ten digits, or a leading 2, is not a mobile number.
        assertFalse(StringUtil.isMobilPhoneNumber("1381234567"));
        assertFalse(StringUtil.isMobilPhoneNumber("23812345678"));
        assertEquals("138****5678", StringUtil.getPhoneStr("13812345678"));
        // Keeps the first four and last four characters and masks the ten in between.
        assertEquals("1101**********002X", StringUtil.getCardStr("11010519491231002X"));
        // UpdataDialog turns the two characters \ and n of the server's text into line breaks.
        assertEquals("a\nb", StringUtil.replaceAll("a\\nb", "\\n", "\n"));
        assertEquals("无", StringUtil.notNull(null, "无"));
        // Always two decimals, whether given a double or a numeric string.
        assertEquals("12.50", NumUtil.numberFormat(12.5));
        assertEquals("0.10", NumUtil.numberFormat("0.1"));
    }
}
