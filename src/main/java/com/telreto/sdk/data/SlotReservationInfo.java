/*
 * Holds one reservation's player, optional roommate, package and paid flag, and moves it between
 * Android components as a Parcel. Callers fill it through setters, and the String overloads build
 * a Player that carries only a display name. writeToParcel and the private Parcel constructor must
 * keep the same field order. getPlayersJsonArray turns the two players into a JSON list of names.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.data.experience.EventPackageInfo;

import org.json.JSONArray;

/**
 * Information about a reservation.
 */
public class SlotReservationInfo implements Parcelable {

    private Player player;
    private Player roommate;
    private EventPackageInfo packageInfo;
    /**
     * Starts false, so a reservation built with the empty constructor counts as unpaid until
     * setPaid is called.
     */
    private boolean isPaid = false;

    public SlotReservationInfo() {

    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Replaces any existing player with a fresh Player whose only set value is the display name.
     * The Player and String overloads share one field, so the last call wins.
     */
    public void setPlayer(String playerName) {
        player = new Player();
        player.setDisplayName(playerName);
    }

    public Player getRoommate() {
        return roommate;
    }

    public void setRoommate(Player roommate) {
        this.roommate = roommate;
    }

    public void setRoommate(String playerName) {
        roommate = new Player();
        roommate.setDisplayName(playerName);
    }

    public EventPackageInfo getPackage() {
        return packageInfo;
    }

    public void setPackage(EventPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(player, flags);
        dest.writeParcelable(roommate, flags);
        dest.writeParcelable(packageInfo, flags);
        // The flag travels as one byte, 1 for true and 0 for false, and the constructor reads it
        // back with == 1.
        dest.writeByte((byte) (isPaid ? 1 : 0));
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. Swapping or adding a field on one
     * side only shifts every later read.
     */
    private SlotReservationInfo(Parcel in) {
        player = in.readParcelable(Player.class.getClassLoader());
        roommate = in.readParcelable(Player.class.getClassLoader());
        packageInfo = in.readParcelable(EventPackageInfo.class.getClassLoader());
        isPaid = in.readByte() == 1;
    }

    public static final Parcelable.Creator<SlotReservationInfo> CREATOR = new Parcelable.Creator<SlotReservationInfo>() {
        @Override
        public SlotReservationInfo createFromParcel(Parcel source) {
            return new SlotReservationInfo(source);
        }

        @Override
        public SlotReservationInfo[] newArray(int size) {
            return new SlotReservationInfo[size];
        }
    };

    /**
     * Lists the player's display name, then the roommate's, and skips whichever is null. With only
     * a player named P the result is ["P"]. When neither is set it returns null rather than an
     * empty array, so callers must check for null.
     */
    public JSONArray getPlayersJsonArray() {

        JSONArray usersArray = new JSONArray();

        if (this.player != null)
            usersArray.put(this.player.getDisplayName());
        if (this.roommate != null)
            usersArray.put(this.roommate.getDisplayName());

        if (usersArray.length() == 0)
            usersArray = null;

        return usersArray;

    }
}
