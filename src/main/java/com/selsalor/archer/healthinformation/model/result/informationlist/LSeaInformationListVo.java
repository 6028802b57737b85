/*
 * Describes one article entry and turns its raw fields into display text. The content and
 * attAddress fields arrive as JSON array strings. giveContent builds an HTML page from the content
 * blocks, and giveAttAddress returns the address strings. Times are shown either in the fixed
 * "yyyy-MM-dd HH:mm" form or as a relative label. Counts get a label prefix.
 */
package com.selsalor.archer.healthinformation.model.result.informationlist;

import com.prirora.gilgamesh.master.model.FateVo;
import com.prirora.gilgamesh.master.utils.FateDateUtil;
import com.prirora.gilgamesh.master.utils.FateNullUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LSeaInformationListVo extends FateVo {

    public String idHinfo;
    public String hinfoTitle;
    public String hinfoSumm;
    /**
     * Article time in milliseconds since the epoch; null makes both giveDtmHinfo methods return an
     * empty string.
     */
    public Long dtmHinfo;
    public Long timestamp;
    public String viewType;
    /**
     * JSON array of blocks, each with a dtype of "html" (markup under content) or "img" (URL under
     * src); giveContent skips blocks with any other dtype.
     */
    public String content;
    public String infoSour;
    /**
     * JSON array of strings, read by giveAttAddress.
     */
    public String attAddress;
    /** 阅读人数 */
    public int disRedQua;
    public int clickPeo;
    public int reportPeo;
    public int displayColQua;
    /** 评论数 */
    public int commPeo;
    public int sharePeo;
    public int likePeo;
    public int price;
    /**
     * Comma-separated keywords, split by giveKeywords.
     */
    public String keywords;
    /** 是否进入过 */
    public boolean isInto = false;

    public String giveWarning() {
        return "本文来源于" + infoSour + "，未经授权，不得转载";
    }

    public String giveSource() {
        return "来源：" + infoSour;
    }

    /**
     * 获取文章时间
     */
    public String giveDtmHinfo() {
        // Gives the absolute time to the minute, whereas giveDtmHinfo2 gives a relative label for
        // the same value.
        return (dtmHinfo == null) ? "" : FateDateUtil.getDateTime("yyyy-MM-dd HH:mm",
                dtmHinfo);
    }
    /**
     * 获取文章时间
     */
    public String giveDtmHinfo2() {
        return (dtmHinfo == null) ? "" : FateDateUtil.getRelativeTime(new Date(dtmHinfo));
    }
    /**
     * 获取文章时间
     */
    public String giveTimestamp() {
        // Same relative label as giveDtmHinfo2, but built from timestamp rather than dtmHinfo.
        return (timestamp == null) ? "" : FateDateUtil.getRelativeTime(new Date(timestamp));
    }

    /**
     * 获取文章html字符串
     */
    public String giveContent() {
        // Empty content still returns the opening tags, so the caller always gets a non-null
        // string.
        if (FateNullUtils.isEmpty(content)) {
            return "<html><body>";
        }
        // For example, [{"dtype":"html","content":"<p>a</p>"},{"dtype":"img","src":"x.png"}] gives
        // the opening tags, then "<p>a</p>", then an img tag for x.png, then the closing text.
        String htmlContent = "<html><body>";
        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // org.json getString throws when a key is missing. A block without dtype, content
                // or src therefore ends the loop, and the text built so far is returned without
                // the closing text.
                if ("html".equals(jsonObject.getString("dtype"))) {
                    if (!FateNullUtils.isEmpty(jsonObject.getString("content"))) {
                        htmlContent += jsonObject.getString("content");
                    }
                } else if ("img".equals(jsonObject.getString("dtype"))) {
                    if (!FateNullUtils.isEmpty(jsonObject.getString("src"))) {
                        htmlContent += "<img src=\"" + jsonObject.getString("src") + "\"+/>";
                    }
                }
            }
            htmlContent += "</html></body>";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return htmlContent;
    }

    /**
     * 获取关键字
     */
    public String[] giveKeywords() {
        // When FateNullUtils.isEmpty reports the keywords empty, the result is null rather than an
        // empty array, so callers check for null.
        if (FateNullUtils.isEmpty(keywords)) {
            return null;
        }
        // For example, "diet,sleep" gives ["diet", "sleep"]; spaces around the commas are kept.
        return keywords.split(",");
    }

    /**
     * Never returns null, so views can set the title without a check.
     */
    public String getHinfoTitle() {
        if (hinfoTitle == null) {
            return "";
        }
        if (hinfoTitle.isEmpty()) {
            return "";
        }
        return hinfoTitle;
    }

    /**
     * 获取评论数
     */
    public String giveCommPeo() {
        return "评论数" + commPeo;
    }

    /**
     * 阅读数
     */
    public String giveDisRedQua() {
        // A zero count shows only the label: 0 gives "阅读数" and 12 gives "阅读数12".
        if (disRedQua == 0) {
            return "阅读数";
        } else {
            return "阅读数" + disRedQua;
        }
    }

    /**
     * 获取视频内容
     */
    public List<String> giveAttAddress() {

        // Null input, empty input and a parse failure all give null, so null means no addresses.
        if (attAddress == null) {
            return null;
        }
        if (attAddress.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = null;
        try {
            List<String> attAddressList = new ArrayList<>();
            jsonArray = new JSONArray(attAddress);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is cast to String, so the array is expected to hold strings only.
                attAddressList.add((String) jsonArray.get(i));
            }
            return attAddressList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String toString() {
        // Leaves out timestamp, keywords and isInto.
        return "LSeaInformationListVo{" +
                "idHinfo=" + idHinfo +
                ", hinfoTitle='" + hinfoTitle + '\'' +
                ", hinfoSumm='" + hinfoSumm + '\'' +
                ", dtmHinfo=" + dtmHinfo +
                ", viewType='" + viewType + '\'' +
                ", content='" + content + '\'' +
                ", infoSour='" + infoSour + '\'' +
                ", attAddress='" + attAddress + '\'' +
                ", disRedQua=" + disRedQua +
                ", clickPeo=" + clickPeo +
                ", reportPeo=" + reportPeo +
                ", displayColQua=" + displayColQua +
                ", commPeo=" + commPeo +
                ", sharePeo=" + sharePeo +
                ", likePeo=" + likePeo +
                ", price=" + price +
                '}';
    }
}
