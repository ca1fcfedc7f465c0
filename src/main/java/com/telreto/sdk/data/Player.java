/*
 * Player profile model that moves between three forms: JSON read by a Gson deserializer, an
 * Android Parcel for passing between components, and the in-memory object read through getters.
 * Play styles and industry are kept as the text labels found in the JSON. They are converted to
 * and from the int constants only at the getter and setter boundary, through paired static lookup
 * tables. Following and follower relations are held as lists of player ids, whether the JSON
 * supplied ids or full player objects. writeToParcel and the Parcel constructor must handle fields
 * in the same order, so a field added to one must be added to the other at the same position.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.telreto.sdk.BaseJsonGsonDeserializer;
import com.telreto.sdk.DeserializeHelper;
import com.telreto.sdk.TelreToSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Player implements Parcelable {
    /**
     * Marks the int returned by getSex as one of NOT_SET, MALE or FEMALE; it declares no members,
     * so nothing here checks a value against those constants.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Sex {}

    /**
     * Values stored in sex; NOT_SET is 0, which is also what the int field holds when no value was
     * read.
     */
    public static final int NOT_SET = 0;
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    /**
     * Constants accepted by setPlayStyles and addPlayStyle and returned by getPlayStyles; each
     * must carry the same number in buildStylesMap and buildStyleConstantsMap, so 7 pairs with the
     * label "Team_Play".
     */
    public static final int PLAY_STYLE_COMPETITIVE = 1;
    public static final int PLAY_STYLE_FRIENDLY = 2;
    public static final int PLAY_STYLE_WAGER = 3;
    public static final int PLAY_STYLE_COUPLES = 4;
    public static final int PLAY_STYLE_BEGINNER = 5;
    public static final int PLAY_STYLE_DRINKS = 6;
    public static final int PLAY_STYLE_TEAM_PLAY = 7;
    public static final int PLAY_STYLE_PARENTS_WITH_KIDS = 8;

    /**
     * Industry constants used by getIndustry and setIndustry; the numbers repeat those in the two
     * industry tables, so 6 stands for "Food/Beverage", and getIndustry returns 0, outside this
     * range, when no label matches.
     */
    public static final int INDUSTRY_APPAREL = 1;
    public static final int INDUSTRY_AUTOMOTIVE = 2;
    public static final int INDUSTRY_EDUCATION = 3;
    public static final int INDUSTRY_ENGINEERING = 4;
    public static final int INDUSTRY_FINANCE = 5;
    public static final int INDUSTRY_FOOD_BEVERAGE = 6;
    public static final int INDUSTRY_GOVERNMENT = 7;
    public static final int INDUSTRY_INSURANCE = 8;
    public static final int INDUSTRY_LAW = 9;
    public static final int INDUSTRY_MEDIA = 10;
    public static final int INDUSTRY_MUSIC = 11;
    public static final int INDUSTRY_NON_PROFIT = 12;
    public static final int INDUSTRY_REAL_ESTATE = 13;
    public static final int INDUSTRY_RETAIL = 14;
    public static final int INDUSTRY_SPORTS = 15;
    public static final int INDUSTRY_STUDENT = 16;
    public static final int INDUSTRY_TECHNOLOGY = 17;
    public static final int INDUSTRY_OTHER = 18;

    /**
     * Values read into experienceStatus from JSON or a Parcel; nothing in this class checks that a
     * stored value is one of them.
     */
    public static final int EXPERIENCE_STATUS_NONE = 0;
    public static final int EXPERIENCE_STATUS_INTERESTED = 1;
    public static final int EXPERIENCE_STATUS_RESERVED = 2;
    public static final int EXPERIENCE_STATUS_BOOKED = 3;

    /**
     * Label-to-constant table read by getPlayStyles; the static initializers run these builders
     * once when the class loads.
     */
    private static HashMap<String,Integer> styleToConstantMap = buildStylesMap();
    /**
     * Reverse of styleToConstantMap, used when setting styles; SparseArray.get returns null for a
     * constant it lacks, and that null is then stored as a label.
     */
    private static SparseArray<String> constantToStyleMap = buildStyleConstantsMap();

    /**
     * Industry label-to-constant table read by getIndustry.
     */
    private static HashMap<String,Integer> industryToConstantMap = buildIndustriesMap();
    /**
     * Constant-to-label table read by setIndustry; an unknown constant maps to null and so clears
     * the stored industry.
     */
    private static SparseArray<String> constantToIndustryMap = buildIndustryConstantsMap();

    /**
     * Server id; isFollowing, hasFollower and removeFollowing match other players by comparing
     * this value with equals.
     */
    private String _id;
    private String name;
    private String username;
    private String birthday;
    private String email;
    private String phone;
    private String homeCity;
    private String homeState;
    private String homeCountry;
    /**
     * Two zeros until replaced; the JSON deserializer swaps in whatever array the homeLocation
     * field holds, and setHomeLocation stores the given array itself.
     */
    private double[] homeLocation = new double[2];
    private String profileImageUri;
    /**
     * Stored as the text label, not the constant, for example "Law" rather than 9.
     */
    private String industry;

    private String displayName;
    private int ageAtStart;
    private int sex;

    private List<Course> homeCourses;
    private int handicap;
    /**
     * Play style labels as sent in JSON, such as "Wager"; it stays null until set or read, and
     * writeToParcel records that null with a presence byte.
     */
    private List<String> playStyles;
    /**
     * Ids of players this player follows; getFollowing reports a null list and an empty list alike
     * as empty.
     */
    private List<String> following;
    private List<String> followers;
    private String facebookId;

    private int postCount;
    private int followingCount;
    private int followerCount;
    private int groupCount;
    private int unreadActivityCount;

    private String golfNowId;
    private String golfNowPassword;
    private String golfNowToken;

    private int experienceStatus;

    /**
     * Leaves every field at its default, with homeLocation as two zeros; the JSON deserializer
     * starts from this.
     */
    public Player(){

    }

    /**
     * A player holding only an id is enough for addFollowing, removeFollowing, isFollowing and
     * hasFollower, which read nothing but getId from their argument.
     */
    public Player(String _id){
        this._id = _id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.birthday);
        dest.writeInt(this.ageAtStart);
        dest.writeString(this.username);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.homeCity);
        dest.writeString(this.homeState);
        dest.writeString(this.homeCountry);

        // Each nullable list is preceded by a byte, 0 for null and 1 for present, so the reader
        // can restore null rather than an empty list.
        if(playStyles == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeStringList(playStyles);
        }

        // writeDoubleArray also records a null array, which createDoubleArray gives back as null.
        dest.writeDoubleArray(this.homeLocation);
        dest.writeString(this.profileImageUri);
        dest.writeInt(this.sex);
        if(homeCourses == null){
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(homeCourses);
        }

        dest.writeString(this.industry);
        dest.writeString(this.displayName);
        dest.writeInt(this.handicap);

        if(following == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(following);
        }

        if(followers == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(followers);
        }

        // followerCount is written before followingCount, the reverse of their declaration order,
        // and the reader follows the same order.
        dest.writeInt(this.postCount);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.groupCount);
        dest.writeInt(this.unreadActivityCount);

        dest.writeString(this.golfNowId);
        dest.writeString(this.golfNowPassword);
        dest.writeString(this.golfNowToken);

        dest.writeInt(this.experienceStatus);
        dest.writeString(this.facebookId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, checking the presence byte
     * before each list.
     */
    private Player(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        this.birthday = in.readString();
        this.ageAtStart = in.readInt();
        this.username = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.homeCity = in.readString();
        this.homeState = in.readString();
        this.homeCountry = in.readString();
        // Byte 1 means a list follows; any other value leaves the list null, matching the 0
        // written for null.
        if(in.readByte() == 0x01) {
            playStyles = new ArrayList<>();
            in.readStringList(playStyles);
        } else {
            playStyles = null;
        }

        this.homeLocation = in.createDoubleArray();
        this.profileImageUri = in.readString();
        this.sex = in.readInt();

        if(in.readByte() == 0x01) {
            homeCourses = new ArrayList<>();
            // Course's class loader is passed so readList can rebuild the Course elements that
            // writeList stored.
            in.readList(homeCourses, Course.class.getClassLoader());
        } else {
            homeCourses = null;
        }

        this.industry = in.readString();
        this.displayName = in.readString();
        this.handicap = in.readInt();
        if(in.readByte() == 0x01){
            following = new ArrayList<>();
            // The elements are id strings, which readList restores without needing the given class
            // loader.
            in.readList(following, Player.class.getClassLoader());
        } else {
            following = null;
        }

        if(in.readByte() == 0x01) {
            followers = new ArrayList<>();
            in.readList(followers, Player.class.getClassLoader());
        } else {
            followers = null;
        }

        // Same order as written, with followerCount read before followingCount.
        this.postCount = in.readInt();
        this.followerCount = in.readInt();
        this.followingCount = in.readInt();
        this.groupCount = in.readInt();
        this.unreadActivityCount = in.readInt();
        this.golfNowId = in.readString();
        this.golfNowPassword = in.readString();
        this.golfNowToken = in.readString();

        this.experienceStatus = in.readInt();
        this.facebookId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Player objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel source) {
            return new Player(source);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    public String getId(){
        return _id;
    }

    public String getName(){
        return this.name;
    }

    /**
     * Returns the text before the first space, so "Ada Lovelace" gives "Ada", and a name without a
     * space comes back whole.
     */
    public String getFirstName(){
        return name == null ? null : TextUtils.split(name, " ")[0];
    }

    public String getUsername(){
        return this.username;
    }

    public String getEmail(){
        return this.email;
    }

    public String getPhone(){
        return this.phone;
    }

    public String getProfileImageUri(){
        return this.profileImageUri;
    }

    public @Sex
    int getSex(){
        return this.sex;
    }

    /**
     * Stores the date as text through the shared DATE_FORMATTER, so getBirthDate relies on the
     * same formatter to read it back.
     */
    public void setBirthDate(Date birthDate){
        this.birthday = TelreToSdk.DATE_FORMATTER.format(birthDate);
    }

    /**
     * Parses the stored text on each call; a null birthday gives null, and so does text the
     * formatter rejects, after the error is logged.
     */
    public Date getBirthDate(){
        if(this.birthday != null){
            try {
                return TelreToSdk.DATE_FORMATTER.parse(this.birthday);
            } catch (ParseException e) {
                Log.e("Post", "Failed to parse date", e);
            }
        }
        return null;
    }

    /**
     * Never returns null: a missing list becomes an immutable empty list, while a present list is
     * returned itself, so changes to it change this player.
     */
    public List<Course> getHomeCourses(){
        return this.homeCourses == null ? Collections.emptyList() : this.homeCourses;
    }

    /**
     * Maps the stored label to its constant, such as "Law" to 9; a null or unknown label gives 0.
     */
    public int getIndustry(){
        if(this.industry == null || !industryToConstantMap.containsKey(this.industry)){
            return 0;
        } else {
            return industryToConstantMap.get(this.industry);
        }
    }

    public String getDisplayName(){
        return this.displayName;
    }

    public int getHandicap() {
        return handicap;
    }

    /**
     * Returns the live list when present, so callers see later addFollowing and removeFollowing
     * changes; a null list gives an immutable empty list instead.
     */
    public List<String> getFollowing(){
        return this.following == null ? Collections.<String>emptyList() : this.following;
    }

    public List<String> getFollowers() { return followers == null ? Collections.<String>emptyList() : this.followers; }

    /**
     * Creates the list on first use and appends the id without a duplicate check, so adding the
     * same player twice stores its id twice.
     */
    public void addFollowing(Player player){
        if(this.following == null){
            this.following = new ArrayList<>();
        }
        this.following.add(player.getId());
    }

    /**
     * Removes only the first matching id; the break right after the removal stops the for-each
     * loop from stepping its iterator over the changed list.
     */
    public void removeFollowing(Player player){
        if(following == null){
            return;
        }
        for(String followingId : following){
            if(followingId.equals(player.getId())){
                following.remove(followingId);
                break;
            }
        }
    }

    /**
     * Linear search of the id list by equals; a null list counts as not following.
     */
    public boolean isFollowing(Player player){
        boolean isFollowing = false;
        if(this.following != null){
            for(String followingId : following){
                if(followingId.equals(player.getId())){
                    isFollowing = true;
                    break;
                }
            }
        }
        return isFollowing;
    }

    /**
     * Same id search as isFollowing, run over followers.
     */
    public boolean hasFollower(Player player){
        boolean hasFollower = false;
        if(this.followers != null){
            for(String followerId : followers){
                if(followerId.equals(player.getId())){
                    hasFollower = true;
                    break;
                }
            }
        }
        return hasFollower;
    }

    public int getAgeAtStart() {
        return ageAtStart;
    }

    public void setAgeAtStart(int ageAtStart) {
        this.ageAtStart = ageAtStart;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public String getHomeState() {
        return homeState;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    /**
     * Returns the stored array itself, so writes into it change this player.
     */
    public double[] getHomeLocation() {
        return homeLocation;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getFollowingCount() { return followingCount; }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setHomeLocation(double[] homeLocation) {
        this.homeLocation = homeLocation;
    }

    /**
     * Replaces the array with the one the LatLngLocation builds.
     */
    public void setHomeLocation(LatLngLocation latLng) { this.homeLocation = latLng.toLatLngArray(); }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public void setHomeState(String homeState) {
        this.homeState = homeState;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Stores the label for the constant, so 13 stores "Real Estate"; a constant missing from the
     * table stores null, which getIndustry then reports as 0.
     */
    public void setIndustry(int industryConstant){
        this.industry = constantToIndustryMap.get(industryConstant);
    }

    /**
     * True when any home course has this id; equals is called on each course's id, so every course
     * in the list needs a non-null id.
     */
    public boolean isHomeCourse(String courseId){
        boolean isHomeCourse = false;
        if(homeCourses != null){
            for(Course course : homeCourses){
                if(course.getId().equals(courseId)){
                    isHomeCourse = true;
                    break;
                }
            }
        }
        return isHomeCourse;
    }

    /**
     * Stores the caller's list itself, so addHomeCourses later appends into that same list.
     */
    public void setHomeCourses(List<Course> homeCourses){
        this.homeCourses = homeCourses;
    }

    /**
     * The first call copies the given courses into a new ArrayList; later calls append to the
     * existing list.
     */
    public void addHomeCourses(List<Course> homeCourses){
        if(this.homeCourses == null){
            this.homeCourses = new ArrayList<>(homeCourses);
        } else {
            this.homeCourses.addAll(homeCourses);
        }
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setSex(int sex){
        this.sex = sex;
    }

    public void setProfileImageUri(String profileImageUri){
        this.profileImageUri = profileImageUri;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public void setHandicap(int handicap){
        this.handicap = handicap;
    }

    /**
     * Replaces all styles with the labels for the given constants, in order, so setPlayStyles(1,
     * 6) leaves "Competitive" and "Drinks"; calling it with no arguments leaves an empty, non-null
     * list.
     */
    public void setPlayStyles(int... playStyles){
        if(this.playStyles == null){
            this.playStyles = new ArrayList<>();
        }
        this.playStyles.clear();

        for(int playStyle : playStyles){
            this.playStyles.add(constantToStyleMap.get(playStyle));
        }
    }

    /**
     * Appends one label and keeps duplicates.
     */
    public void addPlayStyle(int playStyle){
        if(this.playStyles == null){
            this.playStyles = new ArrayList<>();
        }
        this.playStyles.add(constantToStyleMap.get(playStyle));
    }

    /**
     * Builds a new list on each call by turning labels back into constants; a label missing from
     * the table gives a null element, and a null list gives an empty result.
     */
    public List<Integer> getPlayStyles(){
        List<Integer> playStylesConstants = new ArrayList<>();

        if(this.playStyles != null){
            for(String playStyle : this.playStyles){
                playStylesConstants.add(styleToConstantMap.get(playStyle));
            }
        }

        return playStylesConstants;
    }

    /**
     * Returns the raw labels as a new array, or null when no styles are held, unlike
     * getPlayStyles, which returns an empty list in that case.
     */
    public String[] getPlayStyleStrings(){
        return this.playStyles == null ? null : this.playStyles.toArray(new String[this.playStyles.size()]);
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setUnreadActivityCount(int unreadActivityCount){
        this.unreadActivityCount = unreadActivityCount;
    }

    public int getUnreadActivityCount() {
        return this.unreadActivityCount;
    }

    /**
     * Reports an account whenever a GolfNow id is present; the password and token are not looked
     * at.
     */
    public boolean hasGolfNowAccount(){
        return golfNowId != null;
    }

    public String getGolfNowId(){
        return golfNowId;
    }

    public String getGolfNowPassword() {
        return golfNowPassword;
    }

    public String getGolfNowToken() {
        return golfNowToken;
    }

    public void setGolfNowId(String golfNowId) {
        this.golfNowId = golfNowId;
    }

    public void setGolfNowPassword(String golfNowPassword) {
        this.golfNowPassword = golfNowPassword;
    }

    public void setGolfNowToken(String golfNowToken) {
        this.golfNowToken = golfNowToken;
    }

    public int getExperienceStatus(){
        return experienceStatus;
    }

    @Override
    public String toString() {
        return this.displayName;
    }

    /**
     * Turns one JSON object into a Player; nested player objects under following or followers are
     * passed back to the Gson context, which may call this deserializer again for each of them.
     */
    public static class JsonGsonDeserializer extends BaseJsonGsonDeserializer implements JsonDeserializer<Player>{
        /**
         * synchronized, so calls on one deserializer instance run one at a time; setupDesetializer
         * receives this json before helper reads any field.
         */
        @Override
        public synchronized Player deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

            setupDesetializer(context, json);
            // The raw object is read directly below for following, followers and homeLocation.
            JsonObject data = json.getAsJsonObject();


            Player player = new Player();

            player._id = helper.deserialize("_id", String.class);
            player.name = helper.deserialize("name", String.class);
            player.birthday = helper.deserialize("birthday", String.class);
            player.username = helper.deserialize("username", String.class);
            player.email = helper.deserialize("email", String.class);
            player.phone = helper.deserialize("phone", String.class);
            player.homeCity = helper.deserialize("homeCity", String.class);
            player.homeState = helper.deserialize("homeState", String.class);
            player.homeCountry = helper.deserialize("homeCountry", String.class);
            player.profileImageUri = helper.deserialize("profileImageUri", String.class);
            player.industry = helper.deserialize("industry", String.class);
            player.displayName = helper.deserialize("displayName", String.class);
            player.facebookId = helper.deserialize("facebookId", String.class);
            player.golfNowId = helper.deserialize("golfNowId", String.class);
            player.golfNowPassword = helper.deserialize("golfNowPassword", String.class);
            player.golfNowToken = helper.deserialize("golfNowToken", String.class);

            player.ageAtStart = helper.deserializeInteger("ageAtStart");
            player.sex = helper.deserializeInteger("sex");
            player.handicap = helper.deserializeInteger("handicap");
            player.postCount = helper.deserializeInteger("postCount");
            player.followingCount = helper.deserializeInteger("followingCount");
            player.followerCount = helper.deserializeInteger("followerCount");
            player.groupCount = helper.deserializeInteger("groupCount");
            player.unreadActivityCount = helper.deserializeInteger("unreadActivityCount");
            player.experienceStatus = helper.deserializeInteger("experienceStatus");

            // Play styles stay as JSON labels; they become constants only in getPlayStyles.
            player.playStyles = helper.deserializeStringList("playStyles");
            player.homeCourses = helper.deserializeList("homeCourses", Course.class, DeserializeHelper.COURSE_CREATOR);


            // A missing key leaves following null; a present key gives a list, which is empty when
            // the array is.
            if(data.has("following")) {
                player.following = new ArrayList<>();
                JsonArray playersArray = data.getAsJsonArray("following");
                // Each element is either a full player object, reduced to its _id, or a plain id
                // string, so ["a1", {"_id":"b2"}] yields the ids a1 and b2.
                for (int i = 0; i < playersArray.size(); i++) {
                    if(playersArray.get(i).isJsonObject()){
                        Player friend = context.deserialize(playersArray.get(i), Player.class);
                        player.following.add(friend.getId());
                    } else {
                        player.following.add(playersArray.get(i).getAsString());
                    }
                }
            }


            // Handled exactly like following, with the same two element shapes.
            if(data.has("followers")) {
                player.followers = new ArrayList<>();
                JsonArray playersArray = data.getAsJsonArray("followers");
                for (int i = 0; i < playersArray.size(); i++) {
                    if(playersArray.get(i).isJsonObject()){
                        Player friend = context.deserialize(playersArray.get(i), Player.class);
                        player.followers.add(friend.getId());
                    } else {
                        player.followers.add(playersArray.get(i).getAsString());
                    }
                }
            }

            // default location when the field is absent
            player.homeLocation = new double[2];
            // The array is taken as Gson builds it, with no check on its length.
            if(data.has("homeLocation")){
                player.homeLocation = context.deserialize(data.get("homeLocation"), new TypeToken<double[]>() {}.getType());
            }

            return player;
        }
    }


    /**
     * Label-to-constant table for play styles; a label must match the stored text exactly,
     * including case and underscores, to be found.
     */
    private static HashMap<String,Integer> buildStylesMap(){
        HashMap<String, Integer> stringIntegerMap = new HashMap<>();

        stringIntegerMap.put("Competitive", 1);
        stringIntegerMap.put("Friendly", 2);
        stringIntegerMap.put("Wager", 3);
        stringIntegerMap.put("Couples", 4);
        stringIntegerMap.put("Beginner", 5);
        stringIntegerMap.put("Drinks", 6);
        stringIntegerMap.put("Team_Play", 7);
        stringIntegerMap.put("Parents_With_Kids", 8);

        return stringIntegerMap;
    }

    /**
     * Inverse of buildStylesMap; both tables must list the same pairs, or a style set by constant
     * would not read back as the same constant.
     */
    private static SparseArray<String> buildStyleConstantsMap(){
        SparseArray<String> intStringMap = new SparseArray<>();

        intStringMap.put(1, "Competitive");
        intStringMap.put(2, "Friendly");
        intStringMap.put(3, "Wager");
        intStringMap.put(4, "Couples");
        intStringMap.put(5, "Beginner");
        intStringMap.put(6, "Drinks");
        intStringMap.put(7, "Team_Play");
        intStringMap.put(8, "Parents_With_Kids");

        return intStringMap;
    }

    /**
     * Industry labels as they are stored, including the slash, hyphen and space in
     * "Food/Beverage", "Non-Profit" and "Real Estate".
     */
    private static HashMap<String,Integer> buildIndustriesMap(){
        HashMap<String, Integer> stringIntegerMap = new HashMap<>();

        stringIntegerMap.put("Apparel", 1);
        stringIntegerMap.put("Automotive", 2);
        stringIntegerMap.put("Education", 3);
        stringIntegerMap.put("Engineering", 4);
        stringIntegerMap.put("Finance", 5);
        stringIntegerMap.put("Food/Beverage", 6);
        stringIntegerMap.put("Government", 7);
        stringIntegerMap.put("Insurance", 8);
        stringIntegerMap.put("Law", 9);
        stringIntegerMap.put("Media", 10);
        stringIntegerMap.put("Music", 11);
        stringIntegerMap.put("Non-Profit", 12);
        stringIntegerMap.put("Real Estate", 13);
        stringIntegerMap.put("Retail", 14);
        stringIntegerMap.put("Sports", 15);
        stringIntegerMap.put("Student", 16);
        stringIntegerMap.put("Technology", 17);
        stringIntegerMap.put("Other",18);

        return stringIntegerMap;
    }

    /**
     * Inverse of buildIndustriesMap; setIndustry followed by getIndustry returns the same constant
     * only for numbers present in both tables.
     */
    private static SparseArray<String> buildIndustryConstantsMap(){
        SparseArray<String> intStringMap = new SparseArray<>();

        intStringMap.put(1, "Apparel");
        intStringMap.put(2, "Automotive");
        intStringMap.put(3, "Education");
        intStringMap.put(4, "Engineering");
        intStringMap.put(5, "Finance");
        intStringMap.put(6, "Food/Beverage");
        intStringMap.put(7, "Government");
        intStringMap.put(8, "Insurance");
        intStringMap.put(9, "Law");
        intStringMap.put(10, "Media");
        intStringMap.put(11, "Music");
        intStringMap.put(12, "Non-Profit");
        intStringMap.put(13, "Real Estate");
        intStringMap.put(14, "Retail");
        intStringMap.put(15, "Sports");
        intStringMap.put(16, "Student");
        intStringMap.put(17, "Technology");
        intStringMap.put(18, "Other");

        return intStringMap;
    }
}
