/*
 * Holds one bookable tee time: its id, price and currency, a start stamp kept as text, the party
 * sizes that can still book, the players already in it, and a few display fields. Setters fill it
 * in, and getters derive answers from the stored fields, such as the largest open party size or
 * whether a given user is playing. writeToParcel and the Parcel constructor move it across Android
 * parcels. They must keep exactly the same field order, including the presence byte written ahead
 * of each list. Equality and hashing use only the id.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telreto.sdk.data.Player;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TeeTime implements Parcelable {
    String timeOfMatch;
    String teeTimeId;
    float price;
    String currency;
    String date;
    String dateOfMatchDisplay;
    String dateAndTimeOfMatch;
    String dateOfMatch;
    /**
     * Holds the party sizes that may still book. setSpotsAvailable fills it, and getSpotsAvailable
     * and isAvailableSlotsNumber read it. It stays null until set, or after a null list is
     * unparceled.
     */
    List<Integer> spotsAvailable;
    List<Player> telreToPlayers;
    String transportation;
    boolean isHotDeal;
    List<String> rateTagCodes;

    public TeeTime() {}

    public TeeTime(String id) {
        this.teeTimeId = id;
    }

    protected TeeTime(Parcel in) {
        teeTimeId = in.readString();
        // writeToParcel puts a presence byte before each list: 0x01 means list data follows, and
        // 0x00 means the list was null, so it is restored as null rather than empty.
        if (in.readByte() == 0x01) {
            spotsAvailable = new ArrayList<Integer>();
            // readList needs a class loader to rebuild the elements that writeList stored as
            // values.
            in.readList(spotsAvailable, Integer.class.getClassLoader());
        } else {
            spotsAvailable = null;
        }
        price = in.readFloat();
        currency = in.readString();
        if (in.readByte() == 0x01) {
            telreToPlayers = new ArrayList<Player>();
            in.readList(telreToPlayers, Player.class.getClassLoader());
        } else {
            telreToPlayers = null;
        }
        date = in.readString();
        dateOfMatchDisplay = in.readString();
        timeOfMatch = in.readString();
        transportation = in.readString();
        // Written as 1 or 0, so only a byte of 1 reads back as true.
        isHotDeal = in.readByte() == 1;
        if (in.readByte() == 0x01) {
            rateTagCodes = new ArrayList<String>();
            in.readStringList(rateTagCodes);
        } else {
            rateTagCodes = null;
        }
    }

    public void setTeeTimeId(String id) {
        this.teeTimeId = id;
    }

    public String getTeeTimeId() {
        return teeTimeId;
    }

    public String getCurrency() { return currency; }

    public void setDate(Date date) {
        // The pattern has no zone field, and SimpleDateFormat uses the device's default time zone,
        // so the stored text is local wall-clock time; getDate parses it with the same pattern.
        SimpleDateFormat serverDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

        this.date = serverDateFormat.format(date);
    }

    /**
     * Returns null both when no date is stored and when the stored text, for instance one given to
     * setDate(String), does not match the pattern; a parse failure is only logged. A fresh
     * formatter per call means no SimpleDateFormat instance is shared between threads.
     */
    public Date getDate() {
        if (this.date != null) {
            SimpleDateFormat serverDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

            try {
                Date date = serverDateFormat.parse(this.date);
                return date;
            } catch (ParseException pe){
                Log.e("Post", "Failed to parse date", pe);
            }
        }

        return null;
    }

    public String getDateOfMatchDisplay() {
        return dateOfMatchDisplay;
    }

    public String getTransportation() {
        return transportation;
    }

    public boolean isHotDeal() {
        return isHotDeal;
    }

    public List<String> getRateTagCodes() {
        return rateTagCodes;
    }

    public String getTime() {
        return timeOfMatch;
    }

    /**
     * Tests exact membership. After setSpotsAvailable(4) the list is [1, 2, 3, 4], so 3 gives true
     * while 5 or 0 give false; a null list gives false.
     */
    public boolean isAvailableSlotsNumber(int slots) {
        return spotsAvailable != null && spotsAvailable.contains(slots);
    }

    /**
     * Reports the largest stored party size, not the list length. [1, 2, 3, 4] gives 4, and a null
     * or empty list, as left by setSpotsAvailable(0), gives 0.
     */
    public int getSpotsAvailable() {
        return this.spotsAvailable == null || this.spotsAvailable.isEmpty() ? 0 : Collections.max(this.spotsAvailable);
    }

    public float getPrice() { return price; }

    /**
     * Scans the players in order and stops at the first whose id equals userId; a null player list
     * counts as not playing.
     */
    public boolean isPlaying(String userId) {
        boolean playing = false;

        if (telreToPlayers != null) {
            for(Player player : telreToPlayers) {
                if (player.getId().equals(userId)) {
                    playing = true;
                    break;
                }
            }
        }

        return playing;
    }

    public List<Player> getTelreToPlayers() {
        return telreToPlayers;
    }

    /**
     * Keeps the existing list instance, so a list obtained earlier from getTelreToPlayers sees
     * the new contents. Passing that same list here clears it before copying, which leaves it
     * empty.
     */
    public void setTelreToPlayers(List<Player> players) {
        if (telreToPlayers == null) {
            telreToPlayers = new ArrayList<>();
        } else {
            telreToPlayers.clear();
        }

        telreToPlayers.addAll(players);
    }

    public void setSpotsAvailable(int spots) {
        // stores every party size from 1 up to the given number of spots
        if (spotsAvailable == null) {
            spotsAvailable = new ArrayList<>();
        } else {
            spotsAvailable.clear();
        }

        // A spots value of 0 or less skips the loop and leaves the list empty rather than null.
        for (int i=1; i<=spots; i++) {
            spotsAvailable.add(i);
        }
    }

    public void setPrice(float price) { this.price = price; }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeOfMatch(String timeOfMatch) {
        this.timeOfMatch = timeOfMatch;
    }

    public void setHotDeal(boolean hotDeal) {
        isHotDeal = hotDeal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor that takes a Parcel reads these values back in this exact order, so a
        // new or reordered field must change both methods together.
        dest.writeString(teeTimeId);
        if (spotsAvailable == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(spotsAvailable);
        }
        dest.writeFloat(price);
        dest.writeString(currency);
        if (telreToPlayers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(telreToPlayers);
        }
        dest.writeString(date);
        dest.writeString(dateOfMatchDisplay);
        dest.writeString(timeOfMatch);
        dest.writeString(transportation);
        dest.writeByte((byte)(isHotDeal ? 1 : 0));
        if (rateTagCodes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeStringList(rateTagCodes);
        }

    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a parcel and to create
     * typed arrays.
     */
    public static final Parcelable.Creator<TeeTime> CREATOR = new Parcelable.Creator<TeeTime>() {
        @Override
        public TeeTime createFromParcel(Parcel in) {
            return new TeeTime(in);
        }

        @Override
        public TeeTime[] newArray(int size) {
            return new TeeTime[size];
        }
    };

    /**
     * Two tee times are equal when their ids match, whatever their price, players or date.
     * hashCode uses the same id, so hashed collections treat them as one entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TeeTime teeTime = (TeeTime) o;

        return teeTimeId.equals(teeTime.teeTimeId);
    }

    @Override
    public int hashCode() {
        return teeTimeId.hashCode();
    }

}
