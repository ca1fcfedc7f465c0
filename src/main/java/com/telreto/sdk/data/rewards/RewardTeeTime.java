/*
 * One tee time inside a reward, with date and time strings, price and course. The combined
 * date-time string is parsed on each call with the SDK's shared formatter.
 */
package com.telreto.sdk.data.rewards;

import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.Course;

import java.text.ParseException;
import java.util.Date;

public class RewardTeeTime {
    private String dateOfMatch;
    private String timeOfMatch;
    private String dateAndTimeOfMatch;
    private float price;
    private Course course;

    public String getDateOfMatch() {
        return dateOfMatch;
    }

    public String getTimeOfMatch() {
        return timeOfMatch;
    }

    /**
     * Returns null, after printing the stack trace, when the string does not match the formatter's
     * pattern.
     */
    public Date getDateAndTimeOfMatch() {
        Date date = null;
        try {
            date = TelreToSdk.DATE_FORMATTER.parse(dateAndTimeOfMatch);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Requires course to be non-null, or this call throws a NullPointerException.
     */
    public String getCourseName() {
        return course.getName();
    }
}
