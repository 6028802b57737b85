/*
 * Shared static helpers for masking and formatting personal data, checking the network, decoding
 * QR payloads, and styling views. The loading-view helpers work together: each caches a single
 * LoadViewHelper on the page's loadLay view, so show, hide and empty calls made at different times
 * all act on the same helper.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.loading.LoadViewHelper;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 证件号打码
     */
    public static String getCardStr(String card) {
        return StringUtil.getCardStr(card);
    }

    /**
     * 手机号打码
     */
    public static String getPhoneStr(String phone) {
        return StringUtil.getPhoneStr(phone);
    }

    /**
     * 姓名打码：第二个字换成 *，如 张三 为 张*，张三丰 为 张*丰
     */
    public static String getUserName(String name) {
        // Null or empty gives "" so the result can go straight into a TextView.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Surrounding spaces are removed before the length check, so " 李 " counts as one character
        // and is returned as "李".
        name = name.trim();
        if (name.length() < 2) {
            return name;
        }
        // Only the second character is masked, so "欧阳娜娜" becomes "欧*娜娜".
        return name.substring(0, 1) + "*" + name.substring(2);
    }

    /**
     * 性别：1 男，2 女
     */
    public static String getSexStr(String sex) {
        // Any value other than "1" or "2", null included, gives an empty string.
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected active network counts; a network that is still connecting reports
        // false.
        return info != null && info.isConnected();
    }

    /**
     * 二维码内容（BASE64 的 JSON）转为对象，解析不了时为 null
     */
    public static <T> T transformZcode(String base64Str, Class<T> clz) {
        if (TextUtils.isEmpty(base64Str)) {
            return null;
        }
        try {
            // The payload must be standard Base64 of UTF-8 JSON; bad Base64, bad JSON or a type
            // mismatch all end in the catch and give null.
            String json = new String(Base64.decode(base64Str, Base64.NO_WRAP), "UTF-8");
            return JSON.parseObject(json, clz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 文本超过两行时截断加省略号（按控件宽度与字号估算）
     */
    public static String ellipsizeString(String text, TextView textView) {
        if (text == null) {
            return "";
        }
        // A width of zero or less means the view has not been laid out yet, so the text is
        // returned unchanged.
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return text;
        }
        // Twice the line width is used as the total space for two lines; line breaks at word
        // boundaries can still make the real layout differ slightly.
        CharSequence s = TextUtils.ellipsize(text, textView.getPaint(), width * 2f, TextUtils.TruncateAt.END);
        return s.toString();
    }

    /**
     * 圆角纯色背景，radius 单位 dp
     */
    public static void setBackgroudShape(View view, int colorRes, float radius) {
        // radius is in dp and converted to pixels with DensityUtil, so corners look the same on
        // every screen density.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(view.getContext(), colorRes));
        drawable.setCornerRadius(DensityUtil.dip2px(view.getContext(), radius));
        view.setBackground(drawable);
    }

    public static void setBackgroudShape(View view, int colorRes, int radius) {
        // Lets an int radius reach the float version rather than the stroke overload, which also
        // takes ints.
        setBackgroudShape(view, colorRes, (float) radius);
    }

    /**
     * 圆角描边背景，strokeWidth 与 radius 单位 dp
     */
    public static void setBackgroudShape(View view, int strokeWidth, int colorRes, int radius) {
        // Only a stroke and corners are set, with no fill color, so the area inside the border
        // shows whatever is drawn behind the view.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(DensityUtil.dip2px(view.getContext(), strokeWidth), ContextCompat.getColor(view.getContext(), colorRes));
        drawable.setCornerRadius(DensityUtil.dip2px(view.getContext(), radius));
        view.setBackground(drawable);
    }

    public static void setDrawableToTextTop(Context context, int drawableRes, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its own size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public static void setDrawableToTextRight(Context context, int drawableRes, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 文本的 [start, end) 段着色
     */
    public static void setSpannaColor(TextView textView, String text, int start, int end, int colorRes) {
        SpannableString ss = new SpannableString(text);
        // An out-of-range or empty range still sets the text, just with no color, instead of
        // throwing from setSpan.
        if (start >= 0 && end <= text.length() && start < end) {
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), colorRes)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
    }

    /**
     * Returns null when the layout has no view with id loadLay, and then the three public helpers
     * below do nothing.
     */
    private static LoadViewHelper getLoadHelper(View root) {
        View loadLay = root.findViewById(R.id.loadLay);
        if (loadLay == null) {
            return null;
        }
        // The helper is cached in a tag keyed by the loadLay id, so hideLoadView restores through
        // the same helper that showLoadView used.
        Object tag = loadLay.getTag(R.id.loadLay);
        if (tag instanceof LoadViewHelper) {
            return (LoadViewHelper) tag;
        }
        LoadViewHelper helper = new LoadViewHelper(loadLay);
        loadLay.setTag(R.id.loadLay, helper);
        return helper;
    }

    /**
     * 在页面的 loadLay 上显示加载中
     */
    public static void showLoadView(View root) {
        LoadViewHelper helper = getLoadHelper(root);
        if (helper != null) {
            helper.showLoading();
        }
    }

    public static void hideLoadView(View root) {
        LoadViewHelper helper = getLoadHelper(root);
        if (helper != null) {
            helper.restore();
        }
    }

    public static void showEmptyView(View root, String message) {
        LoadViewHelper helper = getLoadHelper(root);
        if (helper != null) {
            helper.showEmpty(message);
        }
    }
}
