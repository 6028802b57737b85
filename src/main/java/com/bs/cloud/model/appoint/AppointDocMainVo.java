/*
 * Combines a doctor's profile, schedule entries and collection id, and lays the schedule out as a
 * seven-day grid. initWeekPlan must run before the date and period getters are read, because those
 * lists start empty and are rebuilt only there. Each day adds one entry to every period list, an
 * empty RegplansVo when nothing matches, so all four lists keep the same length and index i is the
 * same day in each.
 */
package com.bs.cloud.model.appoint;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AppointDocMainVo extends BaseVo {
    public AppointDocDetailVo doctorModel;        // 医生详情
    public ArrayList<RegplansVo> regPlans;       // 排号列表
    public RegDeptBaseVo mainOrgRegDoc;     // 主要医生信息
    public int collectionId;                // 收藏id
    public ArrayList<RegDeptBaseVo> orgRegDocs;  // 医生信息

    // 显示在页面的数据
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<RegplansVo> amPlans = new ArrayList<>();
    ArrayList<RegplansVo> pmPlans = new ArrayList<>();
    ArrayList<RegplansVo> ntPlans = new ArrayList<>();

    public ArrayList<String> getDateList() {
        return dateList;
    }

    public ArrayList<RegplansVo> getAmPlans() {
        return amPlans;
    }

    public ArrayList<RegplansVo> getPmPlans() {
        return pmPlans;
    }

    public ArrayList<RegplansVo> getNtPlans() {
        return ntPlans;
    }

    public boolean hasAm() {
        return hasPlanTime(RegplansVo.PLAN_TIME_AM);
    }

    public boolean hasPm() {
        return hasPlanTime(RegplansVo.PLAN_TIME_PM);
    }

    public boolean hasNt() {
        return hasPlanTime(RegplansVo.PLAN_TIME_NT);
    }

    /**
     * Linear scan of regPlans; false when the list is null or empty.
     */
    private boolean hasPlanTime(String planTime) {
        if (hasPlan()) {
            for (RegplansVo planVo : regPlans) {
                if (TextUtils.equals(planTime, planVo.planTime)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 初始化数据
     */
    public void initWeekPlan(long startDate) {
        // Clearing first makes a repeat call rebuild the grid instead of appending a second week.
        dateList.clear();
        amPlans.clear();
        pmPlans.clear();
        ntPlans.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        for (int i = 0; i < 7; i++) {
            // Day 0 is startDate itself and each later pass adds one day, so a Monday start yields
            // Monday through Sunday.
            calendar.add(Calendar.DATE, i == 0 ? 0 : 1);
            String week = DateUtil.getWeek(calendar.getTimeInMillis());
            String date = DateUtil.getDateTime("MM.dd", calendar.getTimeInMillis());
            dateList.add(week + "\n" + date);
            amPlans.add(getPlan(RegplansVo.PLAN_TIME_AM, regPlans, calendar.getTimeInMillis()));
            pmPlans.add(getPlan(RegplansVo.PLAN_TIME_PM, regPlans, calendar.getTimeInMillis()));
            ntPlans.add(getPlan(RegplansVo.PLAN_TIME_NT, regPlans, calendar.getTimeInMillis()));
        }
    }

    /**
     * The first plan on the same day with a matching period wins; entries with a null workDate
     * never match.
     */
    private RegplansVo getPlan(String planTime, ArrayList<RegplansVo> plans, long date) {
        if (plans == null || plans.isEmpty()) {
            return new RegplansVo();
        }

        for (RegplansVo planVo : plans) {
            boolean isSameDay = DateUtil.isSameDay(date, planVo.workDate);
            boolean isSamePlanTime = TextUtils.equals(planTime, planVo.planTime);
            if (planVo.workDate != null && isSameDay && isSamePlanTime) {
                return planVo;
            }
        }
        return new RegplansVo();
    }

    public boolean hasPlan() {
        return regPlans != null && !regPlans.isEmpty();
    }

    // 从明天开始
    public long getPlanStartDate() {
        // Adds 86,400,000 ms, one day, to now, so the grid starts at this moment tomorrow rather
        // than at midnight.
        return System.currentTimeMillis() + 86400000L;
    }

    /**
     * A positive id means collected; 0, the default, means not.
     */
    public boolean isCollect() {
        return collectionId > 0;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }
}
