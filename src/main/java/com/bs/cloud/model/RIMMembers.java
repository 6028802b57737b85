/*
 * Holds one member's id, nickname, image path and master flag, and derives the flag's boolean and
 * an avatar address from them.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

import com.bs.cloud.Constants;
import com.bs.cloud.util.ImageUrlUtil;

public class RIMMembers extends BaseVo {
    public String id;
    public String nickName;
    public String imgUrl;
    public String isMaster;

    /**
     * True only when the string field is exactly "1"; null or any other value is false.
     */
    public boolean isMaster(){
        return TextUtils.equals(isMaster, "1");
    }

    public String getAvatar(){
        // When the built address is null or empty, a fixed remote image address is used, so this
        // never returns an empty string.
        String avatar = ImageUrlUtil.getUrl(Constants.HttpImgUrl, imgUrl);
        if(TextUtils.isEmpty(avatar)){
            avatar = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1567139409337&di=737088a3a40f89be5d3117e4b9f789f7&imgtype=0&src=http%3A%2F%2Fphotocdn.sohu.com%2F20110518%2FImg307890814.jpg";
        }
        return avatar;
    }
}
