/*
 * Holds a group's id, name, owner and image id, and turns the image id into an avatar address.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

import com.bs.cloud.Constants;
import com.bs.cloud.util.ImageUrlUtil;

public class RIMGroup extends BaseVo {
    public String groupId;
    public String groupName;
    public String groupMaster;//群主
    public String addTime;
    public String imgId;

    public String getAvatar(){
        // ImageUrlUtil joins the image id onto Constants.HttpImgUrl; a null or empty result
        // becomes "".
        String avatar = ImageUrlUtil.getUrl(Constants.HttpImgUrl, imgId);
        if(TextUtils.isEmpty(avatar)){
            return "";
        }
        return avatar;
    }
}
