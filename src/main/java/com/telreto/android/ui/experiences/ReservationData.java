/*
 * Holds an event and the package slots reserved in it, and is passed between screens as a
 * Parcelable. When built from an event, it starts with one paid reservation for each of the user's
 * packages that the event lists. getReservations returns the live list, so callers can change it.
 * The totals sum package prices over either all reservations or only the unpaid ones.
 */
package com.telreto.android.ui.experiences;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.data.SlotReservationInfo;
import com.telreto.sdk.data.experience.Event;
import com.telreto.sdk.data.experience.EventPackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationData implements Parcelable {
	private final Event event;

	private List<SlotReservationInfo> reservations = new ArrayList<>();

	private ReservationData(Parcel in) {
		event = in.readParcelable(Event.class.getClassLoader());
		reservations = new ArrayList<>();
		// The read order must match writeToParcel: the event first, then the typed list.
		reservations = in.createTypedArrayList(SlotReservationInfo.CREATOR);
	}

	ReservationData(Event event) {
		this.event = event;
		// With no spots held, the reservation list stays empty.
		if (event.getMySpotCount() != 0) {
			setupReservationsFromEvent();
		}
	}

	private void setupReservationsFromEvent() {
		for (Event.MyEventPackageInfo myPackage : event.getMyPackages()) {
			EventPackageInfo eventPackageInfo = event.getPackage(myPackage.getPackageId());
			// A package id the event does not list gives null and is skipped.
			if (eventPackageInfo != null) {
				SlotReservationInfo reservation = new SlotReservationInfo();
				reservation.setPackage(eventPackageInfo);
				// The first name becomes the player and the second the roommate; with three names,
				// only those two are used.
				if (myPackage.getNames().size() > 0) {
					reservation.setPlayer(myPackage.getNames().get(0));
				}
				if (myPackage.getNames().size() > 1) {
					reservation.setRoommate(myPackage.getNames().get(1));
				}
				reservation.setPaid(true);
				reservations.add(reservation);
			}
		}
	}

	public Event getEvent() {
		return event;
	}

	public List<SlotReservationInfo> getReservations() {
		return reservations;
	}

	public Map<String, List<SlotReservationInfo>> getReservationsMap() {
		Map<String, List<SlotReservationInfo>> result = new HashMap<>();
		for (SlotReservationInfo r : reservations) {
			// Groups reservations by package id; for example, two slots in package A and one in B
			// give A to [r1, r2] and B to [r3].
			List<SlotReservationInfo> slots = result.get(r.getPackage().getId());
			if (slots == null) {
				slots = new ArrayList<>();
			}
			slots.add(r);
			result.put(r.getPackage().getId(), slots);
		}
		return result;
	}

	public List<SlotReservationInfo> getUnpaidReservations() {
		List<SlotReservationInfo> result = new ArrayList<>();
		for (SlotReservationInfo r : reservations) {
			if (!r.isPaid()) {
				result.add(r);
			}
		}
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(event, flags);
		dest.writeTypedList(reservations);
	}

	public static final Parcelable.Creator<ReservationData> CREATOR = new Parcelable.Creator<ReservationData>() {
		@Override
		public ReservationData createFromParcel(Parcel source) {
			return new ReservationData(source);
		}

		@Override
		public ReservationData[] newArray(int size) {
			return new ReservationData[size];
		}
	};

	public float getTotalUnpaidPrice() {
		float price = 0f;
		for (SlotReservationInfo r : getUnpaidReservations()) {
			// Only unpaid slots count here, unlike getTotalSalePrice.
			price += r.getPackage().getSalePrice();
		}
		return price;
	}

	public float getTotalReservePrice() {
		float price = 0f;
		for (SlotReservationInfo r : getUnpaidReservations()) {
			// Each unpaid package adds the event's reserve price per golfer times its golfer
			// quantity; for example, a 4-golfer package at a reserve price of 25 adds 100.
			price += r.getPackage().getGolferQuantity() * getEvent().getReservePrice();
		}
		return price;
	}

	public float getTotalSalePrice() {
		float price = 0f;
		for (SlotReservationInfo r : reservations) {
			price += r.getPackage().getSalePrice();
		}
		return price;
	}

	public boolean hasUnpaidPackages() {
		for (SlotReservationInfo r : reservations) {
			if (!r.isPaid()) {
				return true;
			}
		}
		return false;
	}

	public float getTotalTax() {
		float tax = 0f;
		for (SlotReservationInfo r : reservations) {
			tax += r.getPackage().getTax();
		}
		return tax;
	}
}
