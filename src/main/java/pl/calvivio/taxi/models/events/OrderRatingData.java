/*
 * Parcelable order rating: a float rating plus either a predefined comment id or free comment
 * text, with Polish and English fallback texts. getRatingCommentDescription picks the text to show
 * using the first two letters of the device locale. With no id it uses the free text; otherwise it
 * looks the id up in the comment list from PreferenceStore. When that yields nothing, it falls
 * back to the placeholder for that language. The public constructor leaves both fallback texts
 * null, and only reading from a Parcel fills them.
 */
package pl.calvivio.taxi.models.events;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import app.map.PreferenceStore;

import pl.calvivio.taxi.models.RatingComment;
import pl.calvivio.taxi.models.data.Cab;

public class OrderRatingData implements Parcelable {

	public static final Creator<OrderRatingData> CREATOR = new Creator<OrderRatingData>() {
		@Override
		public OrderRatingData createFromParcel(Parcel in) {
			return new OrderRatingData(in);
		}

		@Override
		public OrderRatingData[] newArray(int size) {
			return new OrderRatingData[size];
		}
	};

	private final float rating;
	private final Long ratingCommentId;
	private final String ratingCommentText;

	private final String ratingCommentPl, ratingCommentEn;

	public OrderRatingData(float rating, Long ratingCommentId, String ratingCommentText) {
		this.rating = rating;
		this.ratingCommentId = ratingCommentId;
		this.ratingCommentText = ratingCommentText;
		ratingCommentPl = null;
		ratingCommentEn = null;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
	 * shifts every field read after the change.
	 */
	protected OrderRatingData(Parcel in) {
		rating = in.readFloat();
		// readValue restores the boxed id, so a null id written by writeValue comes back as null.
		ratingCommentId = (Long) in.readValue(Long.class.getClassLoader());
		ratingCommentText = in.readString();
		ratingCommentPl = in.readString();
		ratingCommentEn = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(rating);
		dest.writeValue(ratingCommentId);
		dest.writeString(ratingCommentText);
		dest.writeString(ratingCommentPl);
		dest.writeString(ratingCommentEn);
	}

  /**
   * Any language other than "pl", including null, gets the English fallback.
   */
  private String getPlaceholderRatingComment(String lang) {
    if ("pl".equalsIgnoreCase(lang)) {
      return ratingCommentPl;
    } else {
      return ratingCommentEn;
    }
  }

  private String getRatingCommentFromList(Context context, String lang) {
    // Scans the stored list in order and returns the first entry whose id matches, in the
    // requested language.
    for (RatingComment ratingComment : PreferenceStore.getRatingComments(context)) {
      if (ratingComment.getCommentId() == ratingCommentId) {
        return ratingComment.getComment(lang);
      }
    }
    return null;
	}

	public float getRating() {
		return rating;
	}

  public String getRatingCommentDescription(Context context) {
    // Keeps the first two characters of the locale string, so "en_US" gives "en" and "pl_PL" gives
    // "pl".
    final String lang = Locale.getDefault().toString().substring(0, 2);
    if (ratingCommentId == null) {
      return ratingCommentText != null ? ratingCommentText : getPlaceholderRatingComment(lang);
    } else {
      final String ratingComment = getRatingCommentFromList(context, lang);
      return ratingComment != null ? ratingComment : getPlaceholderRatingComment(lang);
    }
  }

	public Long getRatingCommentId() {
		return ratingCommentId;
	}

	public String getRatingCommentText() {
		return ratingCommentText;
	}

    public int getRatingImageSmall() {
        return Cab.getRatingImageSmall(rating);
    }
}
