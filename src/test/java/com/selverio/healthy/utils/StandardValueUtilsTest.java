/*
 * Checks the normal, high and low judgements of StandardValueUtils, first against its default
 * ranges with number and string inputs. It then checks them again after a new systolic range has
 * been stored through the context. Strings that are not numbers, or empty ones, come back
 * "normal".
 */
package com.selverio.healthy.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bs.cloud.AppApplication;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class StandardValueUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void judgesReadingsAgainstTheDefaultRanges() {
        // Systolic 90..140 and fasting sugar 3.89..6.1 are normal, bounds included.
        assertEquals("normal", StandardValueUtils.getSystolicStatus(context, 140));
        assertEquals("high", StandardValueUtils.getSystolicStatus(context, 141));
        assertEquals("low", StandardValueUtils.getSystolicStatus(context, "89"));
        assertEquals("high", StandardValueUtils.getFastingBloodStatus(context, "7.2"));
        assertEquals("low", StandardValueUtils.getFastingBloodStatus(context, 3.5f));
        // A BMI of 65 kg at 170 cm is 22.49, inside 18.5..23.9.
        assertEquals(22.49f, StandardValueUtils.getBMI(170f, "65"), 0.001f);
        assertEquals("normal", StandardValueUtils.getBMIStatus(context, StandardValueUtils.getBMI(170f, 65f)));
    }

    @Test
    public void storedRangesReplaceTheDefaultsAndBadValuesReadNormal() {
        // Upper bound first, then lower, as the next two checks show: 135 is high and 95 is low.
        StandardValueUtils.setStandardSystolic(context, "130", "100");
        assertEquals("high", StandardValueUtils.getSystolicStatus(context, 135));
        assertEquals("low", StandardValueUtils.getSystolicStatus(context, 95));
        // A value that is not a number is not judged.
        assertEquals("normal", StandardValueUtils.getSystolicStatus(context, "abc"));
        assertEquals("normal", StandardValueUtils.getRateStatus(context, ""));
    }
}
