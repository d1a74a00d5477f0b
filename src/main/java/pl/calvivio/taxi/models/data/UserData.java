/*
 * Holds the signed-in user's profile as received from the server: names, title, avatar, phones,
 * loyalty state, the owner account for subaccounts, feature flags and the ids of the server's
 * choice lists. Its feature checks return false when a flag is null. Other methods reconcile
 * locally stored preferences with the profile and send refresh requests when cached choice lists
 * are out of date. The local edits updateData, updateAvatar, setPhoneNumber and
 * setLoyaltyProgramAccepted change only this object. The class and its nested Phone,
 * UserAdditionalInfo and Master types travel in Parcels, and each is read back in the order it was
 * written.
 */
package pl.calvivio.taxi.models.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.map.PreferenceStore;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.api.CancelReasonsRequest;
import pl.calvivio.taxi.models.api.RatingCommentsRequest;
import pl.calvivio.taxi.models.api.UserDataEditRequest;

import app.support.AppUtils;

public class UserData implements Parcelable {

    /**
     * These are the states of loyaltyProgramMember. Any non-null value other than 0 counts as
     * enabled, so 2 is both enabled and accepted, while only 2 counts as accepted.
     */
    private static final int LOYALTY_ENABLED = 1;
    private static final int LOYALTY_ACCEPTED = 2;
    private static final int LOYALTY_DISABLED = 0;

    private Integer title;

    private String email;

    private String firstName;
    private String lastName;

    private String companyName;
    private String selfAdv;

    private String avatar;

    private Boolean ecoInfo;

    private Integer loyaltyProgramMember;
    private Phone[] phones;
    private Master master;
    private UserAdditionalInfo additionalInfo;
    private Integer showAgreementScreen;
    private long cancelReasonListId;
    private long ratingCommentsListId;
    private Boolean enablePromoCodes;

    /**
     * Lazily computed cache for hasVerifiedPhoneNumber, where null means not yet computed. It is
     * also parceled, so a copy keeps the cached answer.
     */
    private Boolean hasVerifiedPhoneNumber = null;

    public boolean isCode1Available() {
        return additionalInfo != null && additionalInfo.isCode1Available();
    }

    public boolean isCode2Available() {
        return additionalInfo != null && additionalInfo.isCode2Available();
    }

    public boolean isEmissionsDataAvailable() {
        return ecoInfo != null && ecoInfo;
    }

    /**
     * Returns -1 when the server sent no title, so callers must treat -1 as unset.
     */
    public int getTitle() {
        return title != null
            ? title
            : -1;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * The avatar path is joined directly to the API endpoint, so any separator between them must
     * already be in one of the two strings. An empty avatar yields null.
     */
    public String getAvatarUrl() {
        return AppUtils.isNotEmpty(avatar)
            ? ApiClient.getEndpoint() + avatar
            : null;
    }

    public boolean isSubaccount() {
        return master != null;
    }

    public boolean isLoyaltyProgramEnabled() {
        return loyaltyProgramMember != null && loyaltyProgramMember != LOYALTY_DISABLED;
    }

    public boolean isLoyaltyProgramAccepted() {
        return loyaltyProgramMember != null && loyaltyProgramMember == LOYALTY_ACCEPTED;
    }

    public boolean isPrivate() {
        return additionalInfo != null && additionalInfo.isPrivate();
    }

    public boolean isShowAgreementScreen() {
        return showAgreementScreen != null && showAgreementScreen > 0;
    }

    public boolean isPromotionsDataAvailable() {
        return enablePromoCodes != null && enablePromoCodes;
    }

    /**
     * Copies the edited fields from the request, so a null in the request clears the matching
     * field here. Email, avatar and phones are left unchanged.
     */
    public void updateData(UserDataEditRequest data) {
        title = data.getTitle();
        firstName = data.getFirstName();
        lastName = data.getLastName();
        selfAdv = data.getSelfAdv();
    }

    public void updateAvatar(String url) {
        avatar = url;
    }

    /**
     * Sends a refresh request for each choice list whose locally stored id is missing or differs
     * from the id in this profile. The stored Long is unboxed for the comparison, so equal numbers
     * match.
     */
    public void updateChoiceLists(Context context) {
        Long listId = PreferenceStore.getCancelReasonsListId(context);
        if (listId == null || listId != cancelReasonListId) {
            (new CancelReasonsRequest()).send();
        }
        listId = PreferenceStore.getRatingCommentsListId(context);
        if (listId == null || listId != ratingCommentsListId) {
            (new RatingCommentsRequest()).send();
        }
    }

    /**
     * Reconciles stored phone preferences with this profile. Once a verified phone exists, the
     * pending unverified one is dropped. A selected phone id that no longer matches any phone,
     * compared without case, is cleared. Nothing is cleared when no id is selected.
     */
    public void updateUserPreferences(Context context) {
        if (hasVerifiedPhoneNumber()) {
            PreferenceStore.clearUnverifiedPhone(context);
        }
        String phoneId = PreferenceStore.getSelectedPhoneId(context);
        if (AppUtils.isNotEmpty(phoneId) && !containsSelectedPhoneId(phoneId)) {
            PreferenceStore.clearSelectedPhone(context);
        }
    }

    public String getFullName() {
        return String.format("%s %s", firstName, lastName);
    }

    public String getMasterCompanyName() {
        return master != null
            ? master.companyName
            : null;
    }

    /**
     * Builds the owner text from the master's names, treating null as empty and trimming the
     * result. A first name F with no last name gives F, and with company C it becomes "F, C". With
     * no names at all it returns the company name alone, which may be null. No master gives null.
     */
    public String getMasterDescription() {
        String result = null;
        if (master != null) {
            result = String.format("%s %s",
                master.firstName != null ? master.firstName : "",
                master.lastName != null ? master.lastName : "").trim();
            if (AppUtils.isNullOrEmpty(result)) {
                result = master.companyName;
            } else if (AppUtils.isNotEmpty(master.companyName)) {
                result = String.format("%s, %s", result, master.companyName);
            }
        }
        return result;
    }

    /**
     * Sets the flag to null, which isShowAgreementScreen reads as false.
     */
    public void resetShowAgreementsScreen() {
        showAgreementScreen = null;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSelfAdv() {
        return selfAdv;
    }

    public void setLoyaltyProgramAccepted() {
        this.loyaltyProgramMember = LOYALTY_ACCEPTED;
    }

    public Phone[] getPhoneNumbers() {
        return phones;
    }

    /**
     * Computes the answer once from phones and caches it, and does not recompute it afterward.
     * setPhoneNumber sets the cache to true directly.
     */
    public boolean hasVerifiedPhoneNumber() {
        if (hasVerifiedPhoneNumber == null) {
            hasVerifiedPhoneNumber = getVerifiedPhoneId() != null;
        }
        return hasVerifiedPhoneNumber;
    }

    /**
     * The only caller passes a phoneId that has passed AppUtils.isNotEmpty. A phone with a null id
     * simply fails the match.
     */
    private boolean containsSelectedPhoneId(String phoneId) {
        if (phones != null) {
            for (Phone phone : phones) {
                if (phoneId.equalsIgnoreCase(phone.phoneId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the whole phone list with a single entry and marks it verified without checking
     * that the id or number is non-empty.
     */
    public void setPhoneNumber(String id, String number) {
        phones = new Phone[] {
            new Phone(id, number)
        };
        hasVerifiedPhoneNumber = true;
    }

    /**
     * Returns the id of the first phone that has both a non-empty id and a non-empty number; a
     * phone counts as verified only when it has both.
     */
    private String getVerifiedPhoneId() {
        if (phones != null) {
            for (Phone phone : phones) {
                if (AppUtils.isNotEmpty(phone.phoneId)
                    && AppUtils.isNotEmpty(phone.phoneNumber)) {
                    return phone.phoneId;
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * email is written before title although it is declared after it. The Parcel constructor
     * follows this order, so any new field must be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.email);
        dest.writeValue(this.title);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.companyName);
        dest.writeString(this.selfAdv);
        dest.writeString(this.avatar);
        dest.writeValue(this.loyaltyProgramMember);
        dest.writeValue(this.ecoInfo);
        dest.writeTypedArray(this.phones, flags);
        dest.writeParcelable(this.master, flags);
        dest.writeParcelable(this.additionalInfo, flags);
        dest.writeValue(this.showAgreementScreen);
        dest.writeLong(this.cancelReasonListId);
        dest.writeLong(this.ratingCommentsListId);
        dest.writeValue(this.enablePromoCodes);
        dest.writeValue(this.hasVerifiedPhoneNumber);
    }

    protected UserData(Parcel in) {
        this.email = in.readString();
        this.title = (Integer) in.readValue(Integer.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.companyName = in.readString();
        this.selfAdv = in.readString();
        this.avatar = in.readString();
        this.loyaltyProgramMember = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ecoInfo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.phones = in.createTypedArray(Phone.CREATOR);
        this.master = in.readParcelable(Master.class.getClassLoader());
        this.additionalInfo = in.readParcelable(UserAdditionalInfo.class.getClassLoader());
        this.showAgreementScreen = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cancelReasonListId = in.readLong();
        this.ratingCommentsListId = in.readLong();
        this.enablePromoCodes = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hasVerifiedPhoneNumber = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * One phone of the profile. Its id and number are final, and UserData reads them through the
     * private fields.
     */
    public static class Phone implements Parcelable {

        private final String phoneId;
        private final String phoneNumber;

        public Phone(String id, String number) {
            phoneId = id;
            phoneNumber = number;
        }

        public String getId() {
            return phoneId;
        }

        public String getNumber() {
            return phoneNumber;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.phoneId);
            dest.writeString(this.phoneNumber);
        }

        protected Phone(Parcel in) {
            this.phoneId = in.readString();
            this.phoneNumber = in.readString();
        }

        public static final Creator<Phone> CREATOR = new Creator<Phone>() {
            @Override
            public Phone createFromParcel(Parcel source) {
                return new Phone(source);
            }

            @Override
            public Phone[] newArray(int size) {
                return new Phone[size];
            }
        };
    }

    /**
     * Server flags stored as ints. Any value above zero turns the matching feature on, and zero or
     * a negative value turns it off.
     */
    private static class UserAdditionalInfo implements Parcelable {

        private int privateRide;
        private int code1Availability;
        private int code2Availability;

        boolean isCode1Available() {
            return code1Availability > 0;
        }

        boolean isCode2Available() {
            return code2Availability > 0;
        }

        public boolean isPrivate() {
            return privateRide > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.privateRide);
            dest.writeInt(this.code1Availability);
            dest.writeInt(this.code2Availability);
        }

        public UserAdditionalInfo() {
        }

        protected UserAdditionalInfo(Parcel in) {
            this.privateRide = in.readInt();
            this.code1Availability = in.readInt();
            this.code2Availability = in.readInt();
        }

        public static final Creator<UserAdditionalInfo> CREATOR = new Creator<UserAdditionalInfo>() {
            @Override
            public UserAdditionalInfo createFromParcel(Parcel source) {
                return new UserAdditionalInfo(source);
            }

            @Override
            public UserAdditionalInfo[] newArray(int size) {
                return new UserAdditionalInfo[size];
            }
        };
    }

    /**
     * The owner account of a subaccount; UserData reads its private fields directly to build
     * display text.
     */
    public static class Master implements Parcelable {

        private String firstName;
        private String lastName;
        private String companyName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.firstName);
            dest.writeString(this.lastName);
            dest.writeString(this.companyName);
        }

        public Master() {
        }

        protected Master(Parcel in) {
            this.firstName = in.readString();
            this.lastName = in.readString();
            this.companyName = in.readString();
        }

        public static final Parcelable.Creator<Master> CREATOR = new Parcelable.Creator<Master>() {
            @Override
            public Master createFromParcel(Parcel source) {
                return new Master(source);
            }

            @Override
            public Master[] newArray(int size) {
                return new Master[size];
            }
        };
    }

    public UserData() {
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
