/*
 * Maps a set of link parameters, held in snake_case fields, to one action code and exposes the
 * values each action needs. getAction tests the fields in a fixed order and returns the first
 * match, so post_id outranks every flag. An experience link is then refined by its own sub-flags.
 * Flags and time-of-day fields count as set only when they equal exactly 1; 0, 2 or any other
 * value counts as unset. The fields have no setters.
 */
package com.telreto.android.data;

public class BranchLinkParams {

    // View match
    public static final int ACTION_VIEW_MATCH = 1;

    public static final int ACTION_VIEW_COURSE_PROFILE = 2;
    public static final int ACTION_GROUP_INVITE        = 3;
    public static final int ACTION_VIEW_COURSES        = 4;
    public static final int ACTION_VIEW_TEE_TIME       = 5;
    public static final int ACTION_SEARCH_TEE_TIME     = 6;
    public static final int ACTION_VIEW_TEE_TIMES      = 7;
    public static final int ACTION_REGISTER_GOLF_NOW   = 8;

    // Experiences
    public static final int ACTION_VIEW_EXPERIENCES      = 9;
    public static final int ACTION_EXPERIENCE_DETAILS    = 10;
    public static final int ACTION_EXPERIENCE_ITINERARY  = 11;
    public static final int ACTION_EXPERIENCE_INVITE     = 12;

    String post_id;
    String activity_id;
    String tagged_course_name;

    String course_id;
    String course_name;
    String course_city;
    String course_state;

    String group_id;
    String group_name;

    String tee_time_id;
    /**
     * The int and double fields are primitives, so a link that omits them reads as 0 rather than
     * null. Callers cannot tell an absent value from a real zero.
     */
    int am_time_of_day;
    int pm_time_of_day;
    int twilight_time_of_day;
    int number_of_players;
    int price_range;

    String city;
    String date;
    double latitude;
    double longitude;

    int course_profile = 0;
    int group_invite = 0;
    int discover_courses = 0;
    int tee_time_details = 0;
    int tee_time_search = 0;
    int tee_time_search_results = 0;
    int golfnow_registration = 0;
    int experience_invite = 0;

    String experience_id;
    /**
     * These two flags and experience_id are only read when experience_invite is 1; on their own
     * they select nothing.
     */
    int experience_show_itinerary = 0;
    int experience_show_invite_dialogue = 0;

    public int getAction() {
        if (post_id != null) {
            return ACTION_VIEW_MATCH;
        }

        // If course_profile and group_invite are both 1, the result is ACTION_VIEW_COURSE_PROFILE,
        // because that test comes first.
        if (course_profile == 1) {
            return ACTION_VIEW_COURSE_PROFILE;
        }

        if (group_invite == 1) {
            return ACTION_GROUP_INVITE;
        }

        if (discover_courses == 1) {
            return ACTION_VIEW_COURSES;
        }

        if (tee_time_details == 1) {
            return ACTION_VIEW_TEE_TIME;
        }

        if (tee_time_search == 1) {
            return ACTION_SEARCH_TEE_TIME;
        }

        if (tee_time_search_results == 1) {
            return ACTION_VIEW_TEE_TIMES;
        }

        if (golfnow_registration == 1) {
            return ACTION_REGISTER_GOLF_NOW;
        }

        // Within an experience link, the itinerary wins over the invite dialogue, which wins over
        // details. With experience_id set and both show flags at 0, the result is
        // ACTION_EXPERIENCE_DETAILS; with no id, it falls back to the experience list.
        if (experience_invite == 1) {
            if (experience_show_itinerary == 1) {
                return ACTION_EXPERIENCE_ITINERARY;
            }

            if (experience_show_invite_dialogue == 1) {
                return ACTION_EXPERIENCE_INVITE;
            }

            if (experience_id != null) {
                return ACTION_EXPERIENCE_DETAILS;
            }

            return ACTION_VIEW_EXPERIENCES;
        }

        // No recognized action
        return -1;
    }

    public String getPostId() {
        return post_id;
    }

    public String getActivityId() {
        return activity_id;
    }

    public String getTaggedCourseName() {
        return tagged_course_name;
    }

    public String getCourseId() {
        return course_id;
    }

    public String getCourseName() {
        return course_name;
    }

    public String getCourseCity() {
        return course_city;
    }

    public String getCourseState() {
        return course_state;
    }

    public String getGroupId() {
        return group_id;
    }

    public String getGroupName() {
        return group_name;
    }

    public String getTeeTimeId() {
        return tee_time_id;
    }

    public boolean isAmTimeOfDay() {
        return am_time_of_day == 1;
    }

    public boolean isPmTimeOfDay() {
        return pm_time_of_day == 1;
    }

    public boolean isTwilightTimeOfDay() {
        return twilight_time_of_day == 1;
    }

    public int getNumberOfPlayers() {
        return number_of_players;
    }

    public int getPriceRange() {
        return price_range;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getExperienceId() {
        return experience_id;
    }

}
