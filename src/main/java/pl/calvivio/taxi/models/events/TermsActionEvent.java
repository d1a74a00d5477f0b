/*
 * Parcelable event carrying a registration type and a list of SetAgreementsRequest agreements,
 * rebuilt from a Parcel in the same order it is written.
 */
package pl.calvivio.taxi.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import pl.calvivio.taxi.models.api.SetAgreementsRequest;

public class TermsActionEvent implements Parcelable {

	public static final Creator<TermsActionEvent> CREATOR = new Creator<TermsActionEvent>() {
		@Override
		public TermsActionEvent createFromParcel(Parcel in) {
			return new TermsActionEvent(in);
		}

		@Override
		public TermsActionEvent[] newArray(int size) {
			return new TermsActionEvent[size];
		}
	};

	private final String registrationType;
	private final ArrayList<SetAgreementsRequest.Agreement> agreements;

	/**
	 * Must read the string before the typed list, mirroring writeToParcel. The list is rebuilt
	 * through the Agreement CREATOR, and a null list written by writeTypedList comes back as null.
	 */
	protected TermsActionEvent(Parcel in) {
    registrationType = in.readString();
		agreements = in.createTypedArrayList(SetAgreementsRequest.Agreement.CREATOR);
	}

	public TermsActionEvent(String registrationType, ArrayList<SetAgreementsRequest.Agreement> agreements) {
		this.registrationType = registrationType;
		this.agreements = agreements;
	}

	@Override
	public int describeContents() {
		return 0;
	}

  public ArrayList<SetAgreementsRequest.Agreement> getAgreements() {
    return agreements;
  }

  /**
   * Case-insensitive, so "Email" matches "email". A null argument gives false, and a null stored
   * type never matches.
   */
  public boolean isRegistrationType(String name) {
    return name != null && name.equalsIgnoreCase(registrationType);
  }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(registrationType);
    dest.writeTypedList(agreements);
	}
}
