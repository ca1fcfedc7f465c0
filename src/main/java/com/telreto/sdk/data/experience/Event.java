/*
 * Holds one event read from JSON, with its location, dates, prices, quantities, player lists,
 * courses, media, itinerary and packages, and carries it between Android components as a
 * Parcelable. The nested JsonGsonDeserializer fills a fresh instance field by field through the
 * private no-argument constructor. writeToParcel and the private Parcel constructor copy every
 * field in one fixed order that both must keep. Most accessors return fields as stored.
 * getBookByDate parses its string on each call, and getPackage and the is* checks scan lists
 * linearly by id. MyEventPackageInfo is a small Parcelable entry of myPackages, handled the same
 * way.
 */
package com.telreto.sdk.data.experience;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telreto.sdk.BaseJsonGsonDeserializer;
import com.telreto.sdk.DeserializeHelper;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Player;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Event implements Parcelable {

    /**
     * Values a caller can pass to setType. type stays 0 until setType or the deserializer assigns
     * it.
     */
    public static final int EVENT_TYPE_LOCAL = 1;
    public static final int EVENT_TYPE_GRANDIOSE = 2;
    public static final int EVENT_TYPE_VACATION = 3;
    public static final int EVENT_TYPE_MY_UPCOMING = 4;

    private static final String TAG = "Conversation";
    private String _id;
    /**
     * These lists start empty, so an Event built from an id alone returns empty lists rather than
     * null. The deserializer and the Parcel constructor replace these instances.
     */
    private List<Double> location = new ArrayList<>();
    private String country;
    private String state;
    private String city;
    private String actualStartDate;
    private String finalPaymentDate;
    private String bookByDate;
    private String eventDates;
    private int type;

    private float startingPrice;
    private float reservePrice;
    private int remainingQuantity;
    private int originalQuantity;

    private String description;
    private String ends;
    private String starts;
    private String title;

    private EventVendor vendor;
    private String created;
    private Group group;

    private int status;
    private int unreadCount;

    private int totalMessageCount;

    private String myType;
    private boolean isUpcoming;
    private int mySpotCount;

    private float orderBalance;
    private float totalAmount;
    private float paidAmount;
    private String typeTitle;

    private List<EventItineraryItem> itinerary = new ArrayList<>();
    private List<Player> playersInterested = new ArrayList<>();
    private List<Player> playersReserved = new ArrayList<>();
    private List<Player> playersBooked = new ArrayList<>();
    private List<Course> courses = new ArrayList<>();
    private List<Attachment> media = new ArrayList<>();

    private List<EventPackageInfo> packages = new ArrayList<>();
    private List<MyEventPackageInfo> myPackages = new ArrayList<>();

    /**
     * Sets only the id. Every other field keeps its default value or its empty list.
     */
    public Event(String _id) {
        this._id = _id;
    }

    /**
     * Used only by JsonGsonDeserializer, which assigns the fields directly.
     */
    private Event() {
    }

    public String getId() {
        return _id;
    }

    public List<Double> getLocation() {
        return location;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getFinalPaymentDate() {
        return finalPaymentDate;
    }

    /**
     * Parses bookByDate with TelreToSdk.DATE_FORMATTER on each call, so each call returns a new
     * Date. A null string yields the current time. A string the formatter rejects is logged and
     * also yields the current time.
     */
    public Date getBookByDate() {
        Date res;

        try {
            res = bookByDate == null ? new Date() : TelreToSdk.DATE_FORMATTER.parse(bookByDate);
        } catch (ParseException e) {
            Log.e(TAG, "Failed to parse date", e);
            res = new Date();
        }

        return res;
    }

    public String getEventDates() {
        return eventDates;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public float getStartingPrice() {
        return startingPrice;
    }

    public float getReservePrice() {
        return reservePrice;
    }

    public int getRemainingQuantity() {
        return remainingQuantity;
    }

    public int getOriginalQuantity() {
        return originalQuantity;
    }

    public String getDescription() {
        return description;
    }

    public String getEnds() {
        return ends;
    }

    public String getStarts() {
        return starts;
    }

    public String getTitle() {
        return title;
    }

    public EventVendor getVendor() {
        return vendor;
    }

    public String getCreated() {
        return created;
    }

    public int getStatus() {
        return status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getTotalMessageCount() {
        return totalMessageCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public List<EventItineraryItem> getItinerary() {
        return itinerary;
    }

    public List<Player> getPlayersInterested() {
        return playersInterested;
    }

    public List<Player> getPlayersReserved() {
        return playersReserved;
    }

    public List<Player> getPlayersBooked() {
        return playersBooked;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    public List<Attachment> getMedia() {
        return media;
    }

    /**
     * Returns the first package whose id equals packageId, or null when none matches or the list
     * is empty. packageId must not be null, since equals is invoked on it.
     */
    public EventPackageInfo getPackage(String packageId) {

        for (EventPackageInfo e : packages) {
            if (packageId.equals(e.getId())) {
                return e;
            }
        }
        return null;
    }

    public List<EventPackageInfo> getPackages() {
        return packages;
    }

    public String getMyType() {
        return myType;
    }

    public boolean isUpcoming() {
        return isUpcoming;
    }

    public int getMySpotCount() {
        return mySpotCount;
    }

    public float getOrderBalance() {
        return orderBalance;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public float getPaidAmount() {
        return paidAmount;
    }

    /**
     * Returns true as soon as an entry of playersBooked has an id equal to playerId, and false for
     * an empty list. isReserved and isInterested below run the same scan over their own lists.
     */
    public boolean isBooked(String playerId) {
        for (Player p : playersBooked) {
            if (p.getId().equals(playerId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isReserved(String playerId) {
        for (Player p : playersReserved) {
            if (p.getId().equals(playerId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isInterested(String playerId) {
        for (Player p : playersInterested) {
            if (p.getId().equals(playerId)) {
                return true;
            }
        }
        return false;
    }

    public String getActualStartDate() {
        return actualStartDate;
    }

    public List<MyEventPackageInfo> getMyPackages() {
        return myPackages;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    /**
     * Pairs its own id with a packageId and a list of names. Event's deserializer builds instances
     * through the id constructor.
     */
    public static class MyEventPackageInfo implements Parcelable {

        public static final Parcelable.Creator<MyEventPackageInfo> CREATOR = new Parcelable.Creator<MyEventPackageInfo>() {
            @Override
            public MyEventPackageInfo createFromParcel(Parcel source) {
                return new MyEventPackageInfo(source);
            }

            @Override
            public MyEventPackageInfo[] newArray(int size) {
                return new MyEventPackageInfo[size];
            }
        };

        private String _id;
        private String packageId;
        private List<String> names = new ArrayList<>();


        public MyEventPackageInfo() {
        }

        public MyEventPackageInfo(String _id) {
            this._id = _id;
        }

        /**
         * Reads _id, packageId and names in exactly the order writeToParcel below writes them.
         * names is replaced by the list createStringArrayList builds.
         */
        protected MyEventPackageInfo(Parcel in) {
            this._id = in.readString();
            this.packageId = in.readString();
            this.names = in.createStringArrayList();
        }

        public String getId() {
            return _id;
        }

        public String getPackageId() {
            return packageId;
        }

        public List<String> getNames() {
            return names;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this._id);
            dest.writeString(this.packageId);
            dest.writeStringList(this.names);
        }
    }

    public static class JsonGsonDeserializer extends BaseJsonGsonDeserializer implements JsonDeserializer<Event> {
        /**
         * Builds an Event from one JSON object. helper and data are not declared here, so they are
         * state on the deserializer instance, and setupDesetializer runs first to prepare them for
         * this json. synchronized keeps two calls on the same instance from interleaving that
         * shared state.
         */
        @Override
        public synchronized Event deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            setupDesetializer(context, json);

            // The private constructor gives every field its default or an empty list before the
            // steps below assign it.
            final Event e = new Event();
            e._id = helper.deserialize("_id", String.class);
            e.country = helper.deserialize("country", String.class);
            e.state = helper.deserialize("state", String.class);
            e.city = helper.deserialize("city", String.class);
            e.actualStartDate = helper.deserialize("actualStartDate", String.class);
            e.finalPaymentDate = helper.deserialize("finalPaymentDate", String.class);
            e.bookByDate = helper.deserialize("bookByDate", String.class);
            e.eventDates = helper.deserialize("eventDates", String.class);
            e.type = helper.deserializeInteger( "type");
            e.startingPrice = helper.deserializeFloat("startingPrice");
            e.reservePrice = helper.deserializeFloat("reservePrice");
            e.remainingQuantity = helper.deserializeInteger("remainingQuantity");
            e.originalQuantity = helper.deserializeInteger("originalQuantity");
            e.description = helper.deserialize("description", String.class);
            e.ends = helper.deserialize("ends", String.class);
            e.starts = helper.deserialize("starts", String.class);
            e.title = helper.deserialize("title", String.class);
            e.created = helper.deserialize("created", String.class);
            // group holds a Group built from the id string alone, not from a nested object.
            e.group = new Group(helper.<String>deserialize("group", String.class));
            e.status = helper.deserializeInteger("status");
            e.typeTitle = helper.deserialize("typeTitle", String.class);

            e.myType = helper.deserialize("myType", String.class);
            e.isUpcoming = helper.deserializeBoolean("isUpcoming");
            e.mySpotCount = helper.deserializeInteger("mySpotCount");
            e.orderBalance = helper.deserializeFloat("orderBalance");
            e.totalAmount = helper.deserializeFloat("totalAmount");
            e.paidAmount = helper.deserializeFloat("paidAmount");


            // location and itinerary go straight through the Gson context. The TypeToken keeps the
            // List element type that erasure would otherwise drop, so elements come back as Double
            // and EventItineraryItem.
            e.location = context.deserialize(data.get("location"), new TypeToken<List<Double>>() {
            }.getType());
            e.itinerary = context.deserialize(data.get("itinerary"), new TypeToken<List<EventItineraryItem>>() {
            }.getType());
            // The player, course and media lists pass a creator from DeserializeHelper along with
            // the class. The vendor and package fields below do the same with inline creators.
            e.playersInterested = helper.deserializeList("playersInterested", Player.class, DeserializeHelper.PLAYER_CREATOR);
            e.playersReserved = helper.deserializeList("playersReserved", Player.class, DeserializeHelper.PLAYER_CREATOR);
            e.playersBooked = helper.deserializeList("playersBooked", Player.class, DeserializeHelper.PLAYER_CREATOR);
            e.courses = helper.deserializeList("courses", Course.class, DeserializeHelper.COURSE_CREATOR);
            e.media = helper.deserializeList("media", Attachment.class, DeserializeHelper.ATTACHMENT_CREATOR);
            // Each inline creator returns an object that holds only the id passed to it.
            e.vendor = helper.deserialize("vendor", EventVendor.class, new DeserializeHelper.ObjectCreator<EventVendor>() {
                @Override
                public EventVendor createObject(String objectId) {
                    return new EventVendor(objectId);
                }
            });

            e.myPackages = helper.deserializeList("myPackages", Event.MyEventPackageInfo.class, new DeserializeHelper.ObjectCreator<Event.MyEventPackageInfo>() {
                @Override
                public MyEventPackageInfo createObject(String objectId) {
                    return new MyEventPackageInfo(objectId);
                }
            });

            // A missing key or a JSON null leaves the count at 0, and any other value is read with
            // getAsInt. totalMessageCount below follows the same rule.
            if (data.has("unreadCount") && !data.get("unreadCount").isJsonNull()) {
                e.unreadCount = data.get("unreadCount").getAsInt();
            } else {
                e.unreadCount = 0;
            }

            if (data.has("totalMessageCount") && !data.get("totalMessageCount").isJsonNull()) {
                e.totalMessageCount = data.get("totalMessageCount").getAsInt();
            } else {
                e.totalMessageCount = 0;
            }

            e.packages = helper.deserializeList("packages", EventPackageInfo.class, new DeserializeHelper.ObjectCreator<EventPackageInfo>() {
                @Override
                public EventPackageInfo createObject(String objectId) {
                    return new EventPackageInfo(objectId);
                }
            });

            return e;
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in one fixed order, and the Parcel constructor reads them back in that
     * same order. Adding, removing or reordering a field here needs the same change there.
     * Otherwise every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeList(this.location);
        dest.writeString(this.country);
        dest.writeString(this.state);
        dest.writeString(this.city);
        dest.writeString(this.actualStartDate);
        dest.writeString(this.finalPaymentDate);
        dest.writeString(this.bookByDate);
        dest.writeString(this.eventDates);
        dest.writeInt(this.type);
        dest.writeFloat(this.startingPrice);
        dest.writeFloat(this.reservePrice);
        dest.writeInt(this.remainingQuantity);
        dest.writeInt(this.originalQuantity);
        dest.writeString(this.description);
        dest.writeString(this.ends);
        dest.writeString(this.starts);
        dest.writeString(this.title);
        // writeParcelable records the class name of vendor and group so that readParcelable can
        // find the matching CREATOR.
        dest.writeParcelable(this.vendor, flags);
        dest.writeString(this.created);
        dest.writeParcelable(this.group, flags);
        dest.writeInt(this.status);
        dest.writeInt(this.unreadCount);
        dest.writeInt(this.totalMessageCount);
        dest.writeString(this.myType);
        // The boolean travels as one byte, 1 for true and 0 for false. The reader treats only 1 as
        // true.
        dest.writeByte(this.isUpcoming ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mySpotCount);
        dest.writeFloat(this.orderBalance);
        dest.writeFloat(this.totalAmount);
        dest.writeFloat(this.paidAmount);
        dest.writeString(this.typeTitle);
        // Each typed list is written as a count followed by its elements. A null list is written
        // as -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.itinerary);
        dest.writeTypedList(this.playersInterested);
        dest.writeTypedList(this.playersReserved);
        dest.writeTypedList(this.playersBooked);
        dest.writeTypedList(this.courses);
        dest.writeTypedList(this.media);
        dest.writeTypedList(this.packages);
        dest.writeTypedList(this.myPackages);
    }

    /**
     * Mirror of writeToParcel, reached through CREATOR.
     */
    private Event(Parcel in) {
        this._id = in.readString();
        // location gets a fresh list because readList appends into the list it is given. Double's
        // class loader serves the element lookup.
        this.location = new ArrayList<Double>();
        in.readList(this.location, Double.class.getClassLoader());
        this.country = in.readString();
        this.state = in.readString();
        this.city = in.readString();
        this.actualStartDate = in.readString();
        this.finalPaymentDate = in.readString();
        this.bookByDate = in.readString();
        this.eventDates = in.readString();
        this.type = in.readInt();
        this.startingPrice = in.readFloat();
        this.reservePrice = in.readFloat();
        this.remainingQuantity = in.readInt();
        this.originalQuantity = in.readInt();
        this.description = in.readString();
        this.ends = in.readString();
        this.starts = in.readString();
        this.title = in.readString();
        // The class loaders of EventVendor and Group let readParcelable resolve the class name
        // stored by writeParcelable.
        this.vendor = in.readParcelable(EventVendor.class.getClassLoader());
        this.created = in.readString();
        this.group = in.readParcelable(Group.class.getClassLoader());
        this.status = in.readInt();
        this.unreadCount = in.readInt();
        this.totalMessageCount = in.readInt();
        this.myType = in.readString();
        this.isUpcoming = in.readByte() == 1;
        this.mySpotCount = in.readInt();
        this.orderBalance = in.readFloat();
        this.totalAmount = in.readFloat();
        this.paidAmount = in.readFloat();
        this.typeTitle = in.readString();
        this.itinerary = in.createTypedArrayList(EventItineraryItem.CREATOR);
        this.playersInterested = in.createTypedArrayList(Player.CREATOR);
        this.playersReserved = in.createTypedArrayList(Player.CREATOR);
        this.playersBooked = in.createTypedArrayList(Player.CREATOR);
        this.courses = in.createTypedArrayList(Course.CREATOR);
        this.media = in.createTypedArrayList(Attachment.CREATOR);
        this.packages = in.createTypedArrayList(EventPackageInfo.CREATOR);
        this.myPackages = in.createTypedArrayList(MyEventPackageInfo.CREATOR);
    }

    /**
     * Android calls this creator to rebuild an Event from a Parcel and to allocate Event arrays of
     * a given size.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
