/*
 * Holds app-wide constants: dotted action-style names, body-area codes, status values, HTTP method
 * names, request result codes, sex and document-type codes, and jump codes. Nothing here is
 * computed; callers compare these values against data from elsewhere.
 */
package com.selsalor.excalibur;

public class LSeaConstants
{
    /**
     * Dotted names in the com.selsalor.saber namespace; any code that sends or matches one must
     * use exactly the same string.
     */
    public static final String CHAGECOLOR = "com.selsalor.saber.chagecolor";
    public static final String REFRESH = "com.selsalor.saber.refresh";
    public static final String LISTREFRESH = "com.selsalor.saber.listrefresh";
    public static final String HIDDENLOADING = "com.selsalor.saber.hiddenloading";
    public static final String FINISHERROR = "com.selsalor.saber.webview.error";
    public static final String CLOSEAPP = "com.selsalor.saber.close.app";
    public static final String VERSION_NAME = "1.01.0003";

    /**
     * Body-area codes run from A01 to A11, with A99 set apart for BODY_OTHER. They are matched as
     * strings, so "A1" would not equal BODY_HEAD.
     */
    public static final String BODY_HEAD = "A01";
    public static final String BODY_THROAT = "A02";
    public static final String BODY_CHEST = "A03";
    public static final String BODY_LEFT_UPPER_LIMB = "A04";
    public static final String BODY_RIGHT_ARM = "A05";
    public static final String BODY_STOMACH = "A06";
    public static final String BODY_WAIST = "A07";
    public static final String BODY_HIP = "A08";
    public static final String BODY_GENITAL_AREA = "A09";
    public static final String BODY_LEFT_LEG = "A10";
    public static final String BODY_RIGHT_LOWER_LIMB = "A11";
    public static final String BODY_OTHER = "A99";

    /**
     * Values skip from 0x2 to 0x9, so code testing them must use these constants rather than
     * assume a contiguous range.
     */
    public static final int CONFIRM = 0x0;
    public static final int PROCESS = 0x1;
    public static final int WIN = 0x2;
    public static final int LOSE = 0x9;

    /**
     * http请求
     */
    public static final String GET = "get";
    public static final String POST = "post";
    public static final String PUT = "put";
    public static final String DELETE = "delete";
    public static final String PATCH = "patch";

    /**
     * APPLY_FRIENDS shares the value 0 with CONFIRM, so the two groups cannot be told apart if
     * mixed in one switch. ACCREDIT is 3, and no constant here has the value 2.
     */
    public static final int APPLY_FRIENDS = 0x0;
    public static final int APPLY_APP = 0x1;
    public static final int ACCREDIT = 0x3;

    /**
     * 请求成功的参数
     */
    public static final String SUCCESSFUL_100000 = "100000";

    /**
     * 请求失败的参数
     */
    public static final String ERROR_200000 = "200000";
    /**
     * Error codes from 200000 to 200005 are strings, so response codes must be compared with
     * equals rather than as numbers.
     */
    public static final String ERROR_200001 = "200001";
    public static final String ERROR_200002 = "200002";
    public static final String ERROR_200003 = "200003";
    public static final String ERROR_200004 = "200004";
    public static final String ERROR_200005 = "200005";

    /**
     * 性别
     */
    public static final String SEX_MAN = "1";
    /**
     * Sex codes are the strings "1" and "2", not ints.
     */
    public static final String SEX_WOMAN = "2";


    //标签
    public static final String TAG = "7";
    //身份证
    public static final String IDCARD = "01";
    //护照
    public static final String PASSPORT = "03";
    //军官证
    public static final String OFFICER = "04";
    //驾照
    public static final String DRIVECARD = "05";
    //回乡证
    public static final String HKCARD = "06";
    //台湾居住证
    public static final String TWCARD = "07";
    //其他证件
    public static final String CERTIFICATE = "11";

    /**
     * JUMP_ values 1 to 5 differ from one another but overlap other int groups here, so they only
     * separate the JUMP_ cases among themselves.
     */
    public static final int JUMP_PHOTO = 0x1;
    public static final int JUMP_ALBUM = 0x2;
    public static final int JUMP_CODE = 0x3;
    public static final int JUMP_CODE_2 = 0x4;
    public static final int JUMP_CODE_3 = 0x5;
}
