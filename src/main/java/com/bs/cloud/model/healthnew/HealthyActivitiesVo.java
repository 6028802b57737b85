/*
 * Holds one health activity or lecture as received. Two getters turn raw values into display text:
 * a job-title code into a title label, and the read count into a short form.
 */
package com.bs.cloud.model.healthnew;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

public class HealthyActivitiesVo extends BaseVo {

    /**
     * "id":24,
     * "atype":"1",
     * "title":"111",
     * "img":"http://xxxxxxxxxxxxxxxx",
     * "speakers":"111",
     * "startTime":"1629292171000",
     * "address":"111",
     * "createUser":"",
     * "peopleClassifyIds":"-1",
     * "readCount":0
     * "fee":"-1",
     * "lectureTime":"-1",
     * "contact":"-1",
     * "contactPhone":"-1",
     * "createDt":"-1",
     */

    public long id;
    public int atype;
    public String title;
    public String img;
    public String speakers;
    public String startTime;
    public String address;
    public String createUser;
    public String peopleClassifyIds;
    public String fee;
    public String lectureTime;
    public String contact;
    public String jobTitle;//医生头衔（职称）
    public String contactPhone;
    public String createDt;
    public int readCount;

    /**
     * Maps codes 231–235 to title labels. Empty input, "999" and any other code all return "".
     */
    public String getJobTitle() {
        String jobStr = "";
        if (TextUtils.isEmpty(jobTitle))
            return jobStr;
        if (jobTitle.equals("231")) {
            jobStr = "主任医师";
        } else if (jobTitle.equals("232")) {
            jobStr = "副主任医师";
        } else if (jobTitle.equals("233")) {
            jobStr = "主治医师";
        } else if (jobTitle.equals("234")) {
            jobStr = "医师";
        } else if (jobTitle.equals("235")) {
            jobStr = "医士";
        } else if (jobTitle.equals("999")) {

        }
        return jobStr;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Counts up to 9999 are shown as is. Larger ones are given in thousands with one truncated
     * decimal, dropped when the remainder is under 100. Example: 12345 gives 12 and 345, so
     * "12.3k"; 10050 gives "10k"; 12999 gives "12.9k".
     */
    public String getReadCount() {
        if (readCount > 9999) {
            int thousands = readCount / 1000;
            int pointNum = readCount % 1000;
            if (pointNum > 99) {
                return thousands + "." + pointNum / 100 + "k";
            } else {
                return thousands + "k";
            }
        } else {
            return "" + readCount;
        }
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
