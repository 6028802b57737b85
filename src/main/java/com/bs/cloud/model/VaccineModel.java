/*
 * Groups the vaccine detail entries shown for one age.
 */
package com.bs.cloud.model;

import java.util.ArrayList;
import java.util.List;

public class VaccineModel {
    public String age;
    public List<VaccineDetailModel> vaccineDetail;

    public static class VaccineDetailModel {
        public String title;
        public String subTitle;
    }

    /**
     * Reads the varargs as title/subTitle pairs, since ++i consumes the second of each pair. For
     * example, ("a","b","c","d") gives two entries, and with an odd count the last argument is
     * dropped.
     */
    public static VaccineModel instance(String age, String... args) {
        VaccineModel model = new VaccineModel();
        VaccineDetailModel vdModel;

        model.age = age;
        model.vaccineDetail = new ArrayList<>();
        for (int i = 0; i < args.length - 1; i++) {
            vdModel = new VaccineDetailModel();
            vdModel.title = args[i];
            vdModel.subTitle = args[++i];
            model.vaccineDetail.add(vdModel);
        }
        return model;
    }
}
