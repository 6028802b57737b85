/*
 * Loads an administrative-region list from a JSON asset once and keeps it in static collections
 * that every lookup method reads. getInstance calls parser while allMap is still null. parser
 * rebuilds each collection, indexes every node by regionCode in allMap, and sorts nodes by their
 * level string into per-level lists and buckets keyed by parent code. The instance methods do no
 * loading, so getInstance must run before getCityName or searchCity read allMap and cityList.
 */
package com.bs.cloud.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.util.PingYinUtil;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行政区域缓存类
 */
public class RegionCache {
    /**
     * 单例
     */
    public static RegionCache cache = new RegionCache();

    /**
     * (HashMap)所有节点的HashMap
     */
    public static HashMap<String, BaseRegionVo> allMap;

    /**
     * 所有节点list(含省、市、区)
     */
    public static List<BaseRegionVo> allRegions;

    /**
     * 省份list
     */
    public static ArrayList<BaseRegionVo> provinceList;

    /**
     * 城市list
     */
    public static ArrayList<BaseRegionVo> cityList;

    /**
     * 区县list
     */
    public static ArrayList<BaseRegionVo> districtsList;

    /**
     * citysMap(省-市)
     */
    public static HashMap<String, ArrayList<BaseRegionVo>> citysMap;

    /**
     * districtsMap(市-区)
     */
    public static HashMap<String, ArrayList<BaseRegionVo>> districtsMap;

    /**
     * streetsMap(区-街道)
     */
    public static HashMap<String, ArrayList<BaseRegionVo>> streetsMap;

    /**
     * 返回RegionCache缓存类单例
     */
    public static RegionCache getInstance() {
        // If opening the asset throws, parser never runs and the next call tries again. Once
        // parser has started, allMap is non-null, so later calls never reload, even after a failed
        // parse.
        if (allMap == null) {
            try {
                parser(AppContext.getContext().getAssets().open("hcn_orgin.txt"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cache;
    }

    /**
     * 解析行政区域json数据
     *
     * @param jsonData
     */
    public static void parser(InputStream jsonData) {
        // Every collection is replaced before reading, so a second call discards the earlier data
        // instead of appending to it, and a failed parse leaves empty, non-null collections.
        allRegions = new ArrayList<>();
        allMap = new HashMap<>();
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        districtsList = new ArrayList<>();
        citysMap = new HashMap<>();
        districtsMap = new HashMap<>();
        streetsMap = new HashMap<>();
        try {
            // The buffer is sized from available() and filled by a single read, and new String
            // decodes the bytes with the platform default charset.
            byte[] bytes = new byte[jsonData.available()];
            jsonData.read(bytes);
            allRegions = JSON.parseArray(new String(bytes), BaseRegionVo.class);
            BaseRegionVo region;
            int size = allRegions.size();
            for (int i = 0; i < size; i++) {
                region = allRegions.get(i);
                // When nodes share a regionCode, the last one wins in allMap, while each one still
                // lands in its level list.
                allMap.put(region.regionCode, region);
                if ("1".equals(region.level)) {
                    provinceList.add(region);
                }
                if ("2".equals(region.level)) {
                    // Only level-2 nodes get a pinyin value, and searchCity matches against it.
                    region.pinyin = PingYinUtil.getPingYin(region.city);
                    cityList.add(region);
                    // Buckets cities by parent code in file order: the first city with parent P
                    // creates citysMap[P], and the second is appended to that list.
                    if (citysMap.containsKey(region.parent)) {
                        citysMap.get(region.parent).add(region);
                    } else {
                        ArrayList<BaseRegionVo> citys = new ArrayList<>();
                        citys.add(region);
                        citysMap.put(region.parent, citys);
                    }
                }
                if ("3".equals(region.level)) {
                    districtsList.add(region);
                    if (districtsMap.containsKey(region.parent)) {
                        districtsMap.get(region.parent).add(region);
                    } else {
                        // This local list shadows the static districtsList, which already received
                        // the node above; here it serves only as the new per-parent bucket.
                        ArrayList<BaseRegionVo> districtsList = new ArrayList<>();
                        districtsList.add(region);
                        districtsMap.put(region.parent, districtsList);
                    }
                }
                // Level-4 nodes go only into streetsMap and allMap and have no flat list.
                if ("4".equals(region.level)) {
                    if (streetsMap.containsKey(region.parent)) {
                        streetsMap.get(region.parent).add(region);
                    } else {
                        ArrayList<BaseRegionVo> streets = new ArrayList<>();
                        streets.add(region);
                        streetsMap.put(region.parent, streets);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop, and nodes handled before it stay in the collections.
            e.printStackTrace();
        }
    }

    /**
     * 根据各级区域编码获取具体的区域名称拼接字符串
     */
    public String getCityName(String provinceCode, String cityCode, String districtCode, String streetCode) {
        // Appends up to four names with no separator, reading the province field of the province
        // node, the city field of the city node, and so on. An empty or unknown code is skipped,
        // so a province code plus a district code yields those two names joined.
        StringBuffer sb = new StringBuffer();
        if (!StringUtil.isEmpty(provinceCode) && allMap.containsKey(provinceCode)) {
            sb.append(allMap.get(provinceCode).province);
        }
        if (!StringUtil.isEmpty(cityCode) && allMap.containsKey(cityCode)) {
            sb.append(allMap.get(cityCode).city);
        }
        if (!StringUtil.isEmpty(districtCode) && allMap.containsKey(districtCode)) {
            sb.append(allMap.get(districtCode).district);
        }
        if (!StringUtil.isEmpty(streetCode) && allMap.containsKey(streetCode)) {
            sb.append(allMap.get(streetCode).street);
        }
        return sb.toString();
    }

    /**
     * 返回城市列表
     */
    public ArrayList<BaseRegionVo> getCityList() {
        // Returns the cached static list itself, so a caller that modifies it changes the cache
        // for everyone.
        return cityList;
    }

    /**
     * 根据关键字从全部城市找出想要的城市
     */
    public ArrayList<BaseRegionVo> searchCity(String keyWord) {
        // A city matches when its pinyin starts with the keyword or its name contains the keyword,
        // which also covers the other three checks. An empty keyword matches every city.
        ArrayList<BaseRegionVo> tempList = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            BaseRegionVo vo = cityList.get(i);
            if (vo.pinyin.equals(keyWord) ||
                    vo.pinyin.startsWith(keyWord) ||
                    vo.city.startsWith(keyWord) ||
                    vo.city.contains(keyWord) ||
                    vo.city.equals(keyWord)) {
                tempList.add(vo);
            }
        }
        return tempList;
    }

    /**
     * 根据城市名称获取BaseRegionVo
     */
    public BaseRegionVo getCityVoByName(String fact) {
        // A linear scan that stops on the first exact name match and resets vo to null at the last
        // index when nothing matched. With three cities and a match at index 1, that node is
        // returned. An empty list skips the loop and returns null.
        if (!StringUtil.isEmpty(fact)) {
            BaseRegionVo vo = null;
            int count = cityList.size();
            for (int i = 0; i < count; i++) {
                vo = cityList.get(i);
                if (fact.equals(vo.city))
                    break;
                if (i == count - 1)
                    vo = null;
            }
            return vo;
        }
        return null;
    }

    /**
     * Runs the same scan as getCityVoByName over the city list.
     */
    public BaseRegionVo getByName(String fact) {
        if (!StringUtil.isEmpty(fact)) {
            BaseRegionVo vo = null;
            int count = cityList.size();
            for (int i = 0; i < count; i++) {
                vo = cityList.get(i);
                if (fact.equals(vo.city))
                    break;
                if (i == count - 1)
                    vo = null;
            }
            return vo;
        }
        return null;
    }

    /**
     * 根据区域编号获取区域节点
     */
    public BaseRegionVo getDistrictByDistrictCode(String districtCode) {
        // Scans districtsList rather than allMap. TextUtils.equals treats two nulls as equal, so a
        // null code matches a district whose regionCode is null.
        if (districtsList != null && !districtsList.isEmpty()) {
            for (BaseRegionVo baseRegionVo : districtsList) {
                if (TextUtils.equals(baseRegionVo.regionCode, districtCode)) {
                    return baseRegionVo;
                }
            }
        }
        return null;
    }

    /**
     * 根据城市编号获取城市节点
     */
    public BaseRegionVo getCityByCityCode(String cityCode) {
        if (cityList != null && !cityList.isEmpty()) {
            for (BaseRegionVo baseRegionVo : cityList) {
                if (TextUtils.equals(baseRegionVo.regionCode, cityCode)) {
                    return baseRegionVo;
                }
            }
        }
        return null;
    }

    /**
     * 根据区域编号获取市节点
     */
    public BaseRegionVo getCityByDistrictCode(String districtCode) {
        // Treats the district's parent code as a city code, and returns null when the district is
        // unknown or its parent is not in cityList.
        BaseRegionVo districtByDistrictCode = getDistrictByDistrictCode(districtCode);
        if (districtByDistrictCode == null) {
            return null;
        }
        return getCityByCityCode(districtByDistrictCode.parent);
    }
}
