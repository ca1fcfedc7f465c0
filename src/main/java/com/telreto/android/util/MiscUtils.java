/*
 * Turns course, player and price data into display strings, and maps state and province names both
 * ways through one fixed table of two-letter codes and full names. A second fixed table of rate
 * tag codes is filled once in a static block, and incoming code lists are filtered against it. The
 * course and player line builders leave out parts that are missing or empty rather than printing
 * placeholders. Case changes use Locale.US, and numbers use fixed DecimalFormat patterns.
 */
package com.telreto.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.telreto.android.R;
import com.telreto.android.data.TeeTimeCodeInfo;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.SlotReservationInfo;
import com.telreto.sdk.data.teetime.Amount;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Text formatting shared by the screens: states, prices, distances, player and course lines.
 */
public final class MiscUtils {

    /**
     * Pairs of code then full name for the US states, DC and the Canadian provinces; both lookups
     * scan it in order.
     */
    private static final String[][] STATES = {
            {"AL", "Alabama"}, {"AK", "Alaska"}, {"AZ", "Arizona"}, {"AR", "Arkansas"}, {"CA", "California"},
            {"CO", "Colorado"}, {"CT", "Connecticut"}, {"DE", "Delaware"}, {"DC", "District of Columbia"},
            {"FL", "Florida"}, {"GA", "Georgia"}, {"HI", "Hawaii"}, {"ID", "Idaho"}, {"IL", "Illinois"},
            {"IN", "Indiana"}, {"IA", "Iowa"}, {"KS", "Kansas"}, {"KY", "Kentucky"}, {"LA", "Louisiana"},
            {"ME", "Maine"}, {"MD", "Maryland"}, {"MA", "Massachusetts"}, {"MI", "Michigan"}, {"MN", "Minnesota"},
            {"MS", "Mississippi"}, {"MO", "Missouri"}, {"MT", "Montana"}, {"NE", "Nebraska"}, {"NV", "Nevada"},
            {"NH", "New Hampshire"}, {"NJ", "New Jersey"}, {"NM", "New Mexico"}, {"NY", "New York"},
            {"NC", "North Carolina"}, {"ND", "North Dakota"}, {"OH", "Ohio"}, {"OK", "Oklahoma"}, {"OR", "Oregon"},
            {"PA", "Pennsylvania"}, {"RI", "Rhode Island"}, {"SC", "South Carolina"}, {"SD", "South Dakota"},
            {"TN", "Tennessee"}, {"TX", "Texas"}, {"UT", "Utah"}, {"VT", "Vermont"}, {"VA", "Virginia"},
            {"WA", "Washington"}, {"WV", "West Virginia"}, {"WI", "Wisconsin"}, {"WY", "Wyoming"},
            {"AB", "Alberta"}, {"BC", "British Columbia"}, {"MB", "Manitoba"}, {"NB", "New Brunswick"},
            {"NL", "Newfoundland and Labrador"}, {"NS", "Nova Scotia"}, {"ON", "Ontario"},
            {"PE", "Prince Edward Island"}, {"QC", "Quebec"}, {"SK", "Saskatchewan"},
    };

    /** GolfNow rate tag codes: code, title, description, icon (0 for none). */
    private static final Map<String, TeeTimeCodeInfo> TEE_TIME_CODES = new LinkedHashMap<>();

    static {
        // The LinkedHashMap keeps this insertion order, but mapTeeTimeCodes returns codes in the
        // caller's order instead.
        addCode("HotDeal", "Hot Deal", "A discounted tee time", R.drawable.ic_code_hot_deal);
        addCode("CartIncluded", "Cart included", "The green fee includes a cart", R.drawable.ic_code_cart);
        addCode("Prepaid", "Prepaid", "Paid online when booked", R.drawable.ic_code_prepaid);
        addCode("NoRefund", "No refund", "The booking cannot be refunded", 0);
    }

    private static void addCode(String code, String title, String description, int iconResId) {
        // The fourth argument is true exactly when an icon resource is given, so passing 0 marks a
        // code as having no icon.
        TEE_TIME_CODES.put(code, new TeeTimeCodeInfo(code, description, title, iconResId != 0, iconResId));
    }

    private MiscUtils() {
    }

    /** "Texas" or "texas" gives "TX"; a code or an unknown name comes back as it is. */
    public static String getAbbreviatedStateName(String state) {
        if (state != null) {
            for (String[] s : STATES) {
                // The input is trimmed and compared ignoring case, so " texas " gives "TX"; null
                // comes back as null.
                if (s[1].equalsIgnoreCase(state.trim())) {
                    return s[0];
                }
            }
        }
        return state;
    }

    /** "TX" gives "Texas"; a full or unknown name comes back as it is. */
    public static String getFullStateName(String state) {
        if (state != null) {
            for (String[] s : STATES) {
                // Same scan on the code column: " tx" gives "Texas".
                if (s[0].equalsIgnoreCase(state.trim())) {
                    return s[1];
                }
            }
        }
        return state;
    }

    public static String capWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return word;
        }
        // The rest is lowercased: "mcDONALD" gives "Mcdonald". Locale.US keeps the case mapping
        // independent of the device language.
        return word.substring(0, 1).toUpperCase(Locale.US) + word.substring(1).toLowerCase(Locale.US);
    }

    public static String capWords(String words) {
        if (TextUtils.isEmpty(words)) {
            return words;
        }
        StringBuilder result = new StringBuilder();
        // Splits on single spaces only. Inner runs of spaces survive because an empty word comes
        // back unchanged: "a  b" gives "A  B". Leading and trailing spaces are dropped.
        for (String word : words.split(" ")) {
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(capWord(word));
        }
        return result.toString();
    }

    /** A course's price scale as dollar signs: 3 gives "$$$". */
    public static String getPriceString(int priceScale) {
        StringBuilder result = new StringBuilder();
        // A zero or negative scale gives an empty string.
        for (int i = 0; i < priceScale; i++) {
            result.append('$');
        }
        return result.toString();
    }

    /** "18 holes | Public | $$$": the parts the course has. */
    public static String getCourseDetailsString(Course course) {
        List<String> details = new ArrayList<>();
        // Each part is added only when present, so a course with none gives an empty string;
        // status "PUBLIC" shows as "Public".
        if (course.getHoleCount() > 0) {
            details.add(course.getHoleCount() + " holes");
        }
        if (!TextUtils.isEmpty(course.getStatus())) {
            details.add(capWord(course.getStatus()));
        }
        if (course.getPriceScale() > 0) {
            details.add(getPriceString(course.getPriceScale()));
        }
        return TextUtils.join(" | ", details);
    }

    /** "1 Main St, Austin, TX 78701": the parts the course has. */
    public static String getCourseAddressString(Course course) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(course.getStreet())) {
            parts.add(course.getStreet());
        }
        if (!TextUtils.isEmpty(course.getCity())) {
            parts.add(course.getCity());
        }
        // The state is abbreviated, joined to the zip by a space and trimmed: state alone gives
        // "TX", zip alone "78701", and neither adds no part.
        String stateZip = ((course.getState() != null ? getAbbreviatedStateName(course.getState()) : "") + " "
                + (course.getZip() != null ? course.getZip() : "")).trim();
        if (!stateZip.isEmpty()) {
            parts.add(stateZip);
        }
        return TextUtils.join(", ", parts);
    }

    /** "Austin, TX", or the city alone when no state is known. */
    public static String getPlayerLocationString(Player player) {
        // With a state but no city the result starts with the separator, as ", TX".
        String city = player.getHomeCity() != null ? player.getHomeCity() : "";
        if (TextUtils.isEmpty(player.getHomeState())) {
            return city;
        }
        return city + ", " + getAbbreviatedStateName(player.getHomeState());
    }

    /** The decade of the player's age at start: 34 gives "30-39". */
    public static String getAgeString(Context context, Player player) {
        // Integer division drops the units: 34 / 10 = 3, times 10 = 30, giving "30-39"; ages 0 to
        // 9 give "0-9".
        int decade = player.getAgeAtStart() / 10 * 10;
        return decade + "-" + (decade + 9);
    }

    /** The player's name, and the roommate's after an ampersand. */
    public static String getPlayerNameString(Context context, SlotReservationInfo reservation) {
        String name = nameOf(reservation.getPlayer());
        // nameOf turns a missing player into an empty string; the ampersand part is added only
        // when a roommate is set.
        if (reservation.getRoommate() != null) {
            name += " & " + nameOf(reservation.getRoommate());
        }
        return name;
    }

    private static String nameOf(Player player) {
        if (player == null) {
            return "";
        }
        return player.getName() != null ? player.getName() : player.getDisplayName();
    }

    public static String likedPlayersTitle(Context context, int likeCount) {
        // The count is passed twice: once to pick the plural form, once as the format argument.
        return context.getResources().getQuantityString(R.plurals.likes, likeCount, likeCount);
    }

    public static String taggedPlayersTitle(Context context, int playerCount) {
        return context.getResources().getQuantityString(R.plurals.players_number, playerCount, playerCount);
    }

    /** "$45.00" for US dollars; other currencies take their own symbol. */
    public static String formatPrice(float price, String currencyCode) {
        String symbol = "$";
        // A null code and "USD" in any case keep "$". Other codes take their Locale.US symbol. An
        // unrecognised code makes getInstance throw, and the code itself plus a space is shown
        // instead.
        if (currencyCode != null && !"USD".equalsIgnoreCase(currencyCode)) {
            try {
                symbol = Currency.getInstance(currencyCode.toUpperCase(Locale.US)).getSymbol(Locale.US);
            } catch (IllegalArgumentException e) {
                symbol = currencyCode + " ";
            }
        }
        // "0.00" always gives two decimals and at least one integer digit, so 0.5 gives "0.50";
        // separators follow the default locale.
        return symbol + new DecimalFormat("0.00").format(price);
    }

    public static String formatPrice(Amount amount) {
        return formatPrice(amount.getValue(), amount.getCurrencyCode());
    }

    /** Whole prices without decimals: 45 gives "45", 45.5 gives "45.50". */
    public static String formatPriceNoCurrency(float price) {
        // A value equal to its floor is whole and prints through an int cast; any other value is
        // rounded to two decimals.
        return price == Math.floor(price) ? String.valueOf((int) price) : new DecimalFormat("0.00").format(price);
    }

    /** Meters as miles: 16093 gives "10.0 mi". */
    public static String formatDistance(float meters) {
        // 1609.344 meters make a mile, shown to one decimal: 8046.72 gives "5.0 mi".
        return new DecimalFormat("0.0").format(meters / 1609.344f) + " mi";
    }

    /** The known codes among the given rate tag codes, in the given order. */
    public static List<TeeTimeCodeInfo> mapTeeTimeCodes(List<String> codes) {
        List<TeeTimeCodeInfo> result = new ArrayList<>();
        if (codes != null) {
            for (String code : codes) {
                // Unknown codes are dropped, and a code repeated in the input appears as many
                // times in the result.
                TeeTimeCodeInfo info = TEE_TIME_CODES.get(code);
                if (info != null) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /** The known codes that have an icon for the results page. */
    public static List<TeeTimeCodeInfo> mapTeeTimeCodesWithIcons(List<String> codes) {
        List<TeeTimeCodeInfo> result = new ArrayList<>();
        // Reuses mapTeeTimeCodes, so order and repeats follow the input; only entries with
        // isVisibleOnResultsPage set are kept.
        for (TeeTimeCodeInfo info : mapTeeTimeCodes(codes)) {
            if (info.isVisibleOnResultsPage) {
                result.add(info);
            }
        }
        return result;
    }
}
