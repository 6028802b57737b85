/*
 * Builds relative request paths for the health-information service: string constants name each
 * endpoint, and the static builders append a query string whose idUsr is read from
 * LSeaInletnAllocation.baseIdUser at each call, so a change to that field shows up in the next
 * path built. Values are joined by plain concatenation with no URL encoding, and a null argument
 * or user id appears as the text "null".
 */
package com.selsalor.archer.healthinformation.http;

import com.selsalor.archer.healthinformation.LSeaInletnAllocation;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaPageVo;

public class LSeaNetUrl {

    /**
     * Paths have no leading slash and no query part; the builders below add the query.
     */
    public static final String HOT_WORDS = "hinfo/view/usract/findHotWord";//热词加载
    public static final String TAGS_NEGLECT = "hinfo/view/usract/update/notLike";//不喜欢
    public static final String INFORMATION_LIST = "hinfo/view/infobase/list/find";//资讯列表
    public static final String SEARCH = "hinfo/view/infobase/find/search";//关键字搜索
    public static final String ADD_READ = "hinfo/view/dyn/read/add";//保存发起阅读动态
    public static final String RECOMMEND_LIST = "hinfo/view/infobase/content/find";//推荐列表
    public static final String GIVE_LIKE = "hinfo/view/dyn/like/add";//点赞
    public static final String DEL_LIKE = "hinfo/view/dyn/like/delete";//取消点赞
    public static final String ADD_COLLECT = "hinfo/view/dyn/collect/add";//发起收藏
    public static final String DEL_COLLECT = "hinfo/view/dyn/collect/delete";//取消收藏
    public static final String ADD_SHARE = "hinfo/view/dyn/share/add";//保存发起分享动态
    public static final String USER_ID = "hinfo/view/usract/init";//获取用户id
    public static final String COMMENT_LIST = "hinfo/view/comm/find/findPageListComm";//获取评论列表
    public static final String COMMENT_DETAIL = "hinfo/view/comm/find/findPageListReply";//获取评论详情
    public static final String DEL_COMMENT = "hinfo/view/comm/del/delComm";//删除评论
    public static final String COLLECT_LIST = "hinfo/view/dyn/collect/find/page";//获取收藏列表
    public static final String COLUMN_TITLE = "hinfo/view/usract/finddefcol";//获取栏目
    public static final String AMEND_TITLE = "hinfo/view/usract/updatecol";//更新栏目
    public static final String ALL_TITLE = "hinfo/view/usract/findAllcol";//获取所有栏目列表
    public static final String ADD_SUBSCRIBE = "hinfo/view/usract/add/subscribe";//保存订阅信息
    public static final String FIND_SUBSCRIBE = "hinfo/view/usract/findsubscribe";//获取用户订阅信息

    /**
     * Example: getCollectList(2, 20) gives COLLECT_LIST + "?idUsr=<user
     * id>&pageNumber=2&pageSize=20"; page values pass through unchecked.
     */
    public static String getCollectList(int pageNumber, int pageSize) {
        return COLLECT_LIST + "?idUsr=" + LSeaInletnAllocation.baseIdUser+ "&pageNumber=" + pageNumber+ "&pageSize=" + pageSize;
    }

    public static String getRecommendList(String id) {
        return RECOMMEND_LIST + "?idUsr=" + LSeaInletnAllocation.baseIdUser +"&idHinfo="+id;
    }

    public static String getColumnTitle() {
        return COLUMN_TITLE + "?idUsr=" + LSeaInletnAllocation.baseIdUser;
    }

    public static String getAllTitle() {
        return ALL_TITLE + "?idUsr=" + LSeaInletnAllocation.baseIdUser;
    }

    /**
     * Fixed first-load form: always actionType=refresh and no time bounds.
     */
    public static String getInformationList(String cdType) {
        return INFORMATION_LIST + "?cdType=" + cdType + "&actionType=refresh" + "&idUsr=" + LSeaInletnAllocation.baseIdUser;
    }

    /**
     * actionType 为 null 时按 “pull” 请求，并携带最大、最小时间；
     * 否则使用传入的 actionType，vo 不为 null 时携带最大、最小时间
     */

    public static String getInformationList(String cdType, String actionType, LSeaPageVo vo) {
        // A given actionType is sent as-is, and time bounds are added only when vo is present,
        // e.g. actionType "load" with vo.min 10 and vo.max 20 ends the path with
        // "&minTime=10&maxTime=20".
        if (actionType != null) {
            if (vo == null) {
                return INFORMATION_LIST + "?cdType=" + cdType + "&actionType=" + actionType + "&idUsr=" + LSeaInletnAllocation.baseIdUser;
            }
            return INFORMATION_LIST + "?cdType=" + cdType + "&actionType=" + actionType + "&idUsr=" + LSeaInletnAllocation.baseIdUser + "&minTime=" + vo.min + "&maxTime=" + vo.max;
        } else {
            // With no actionType the request defaults to pull and reads vo.min and vo.max
            // unconditionally, so vo must not be null here.
            return INFORMATION_LIST + "?cdType=" + cdType + "&actionType=pull" + "&idUsr=" + LSeaInletnAllocation.baseIdUser + "&minTime=" + vo.min + "&maxTime=" + vo.max;
        }
    }

}
