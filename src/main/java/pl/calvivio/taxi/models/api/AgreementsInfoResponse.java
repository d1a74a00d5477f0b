/*
 * Holds the user's agreements plus a terms-paragraph value, and can be passed through a Parcel.
 * Callers can ask whether any required agreement is not granted and whether any agreement at all
 * is not granted. They can also get the list sorted by each entry's order field. The invalidated
 * flag is written to the parcel, so a response invalidated before parceling is still invalid after
 * it is rebuilt. Each AgreementInfo decides granted and required by comparing its boxed status and
 * type with the constants declared here.
 */
package pl.calvivio.taxi.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.support.AppUtils;

public class AgreementsInfoResponse
        extends ApiResponse implements Parcelable
{

    /**
     * Values of agreementStatus. Only 1 counts as granted in isGranted.
     */
    public static final int AGREEMENT_STATUS_DENIED = 0;

    public static final int AGREEMENT_STATUS_GRANTED = 1;


    /**
     * Values of agreementType. Only 1 counts as required in isRequired.
     */
    private static final int AGREEMENT_TYPE_OPTIONAL = 0;

    private static final int AGREEMENT_TYPE_REQUIRED = 1;


    /**
     * Boxed, so an absent value reads as null. showTermsParagraph() treats null like zero.
     */
    private Long showTermsParagraph;

    private AgreementInfo[] agreements;

    /**
     * Set only by invalidate and read by isValid. It starts false and is never cleared.
     */
    private boolean invalidated;


    public AgreementsInfoResponse() {}


    /**
     * Reads fields in the order writeToParcel writes them: terms value, agreement array, then flag
     * byte.
     */
    protected AgreementsInfoResponse(Parcel in) {
        showTermsParagraph = (Long) in.readValue(Long.class.getClassLoader());
        agreements = in.createTypedArray(AgreementInfo.CREATOR);
        invalidated = in.readByte() != 0;
    }


    public static final Creator<AgreementsInfoResponse> CREATOR = new Creator<AgreementsInfoResponse>() {
        @Override
        public AgreementsInfoResponse createFromParcel(Parcel in) {
            return new AgreementsInfoResponse(in);
        }

        @Override
        public AgreementsInfoResponse[] newArray(int size) {
            return new AgreementsInfoResponse[size];
        }
    };


    /**
     * Sorts the stored array in place by order, so any later use of agreements sees the sorted
     * order too. A null array is returned as null.
     */
    public AgreementInfo[] getOrderedAgreements() {
        if (agreements != null)
            Arrays.sort(agreements);
        return agreements;
    }


    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean hasMissingRequiredPermissions() {
        boolean permissionsRequired = false;
        if (agreements != null)
            for (AgreementInfo agreementInfo : agreements)
                if (agreementInfo.isRequired() && !agreementInfo.isGranted()) {
                    permissionsRequired = true;
                    break;
                }
        return permissionsRequired;
    }


    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean hasNewAgreements() {
        boolean newAgreements = false;
        if (agreements != null)
            for (AgreementInfo agreementInfo : agreements)
                if (!agreementInfo.isGranted()) {
                    newAgreements = true;
                    break;
                }
        return newAgreements;
    }


    @Override
    public void invalidate() {
        invalidated = true;
    }


    @Override
    public boolean isValid() {
        return !invalidated;
    }


    /**
     * Only a positive value enables the paragraph. Null, 0 or -1 give false, and 1 gives true.
     */
    public boolean showTermsParagraph() {
        return showTermsParagraph != null && showTermsParagraph > 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. Adding a field means changing both.
        dest.writeValue(showTermsParagraph);
        dest.writeTypedArray(agreements, flags);
        dest.writeByte((byte) (invalidated ? 1 : 0));
    }




    /**
     * One agreement entry. Every field is boxed or a String, so any of them may be null.
     */
    public static class AgreementInfo
            implements Comparable<AgreementInfo>, Parcelable
    {

        private Long agreementId;

        private Integer agreementType;

        private Integer agreementStatus;

        private String agreementDate;

        private Integer agreementOrder;

        private String agreementContentPl;

        private String agreementContentEn;


        public AgreementInfo() {}


        /**
         * Reads the seven fields in exactly the order writeToParcel writes them.
         */
        protected AgreementInfo(Parcel in) {
            agreementId = (Long) in.readValue(Long.class.getClassLoader());
            agreementType = (Integer) in.readValue(Integer.class.getClassLoader());
            agreementStatus = (Integer) in.readValue(Integer.class.getClassLoader());
            agreementDate = in.readString();
            agreementOrder = (Integer) in.readValue(Integer.class.getClassLoader());
            agreementContentPl = in.readString();
            agreementContentEn = in.readString();
        }


        public static final Creator<AgreementInfo> CREATOR = new Creator<AgreementInfo>() {
            @Override
            public AgreementInfo createFromParcel(Parcel in) {
                return new AgreementInfo(in);
            }

            @Override
            public AgreementInfo[] newArray(int size) {
                return new AgreementInfo[size];
            }
        };


        public String getAgreementDate() {
            return agreementDate;
        }


        public Long getAgreementId() {
            return agreementId;
        }


        /**
         * Matches "pl" ignoring case, so "PL" gives the Polish text. Any other code, null
         * included, gives the English text.
         */
        public String getContent(String languageCode) {
            return "pl".equalsIgnoreCase(languageCode) ? agreementContentPl : agreementContentEn;
        }


        public boolean isGranted() {
            return AppUtils.integersEqual(agreementStatus, AGREEMENT_STATUS_GRANTED);
        }


        public boolean isRequired() {
            return AppUtils.integersEqual(agreementType, AGREEMENT_TYPE_REQUIRED);
        }


        @Override
        public int compareTo(AgreementInfo agreement) {
            return Integer.compare(agreementOrder, agreement.agreementOrder);
        }


        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads them.
            dest.writeValue(agreementId);
            dest.writeValue(agreementType);
            dest.writeValue(agreementStatus);
            dest.writeString(agreementDate);
            dest.writeValue(agreementOrder);
            dest.writeString(agreementContentPl);
            dest.writeString(agreementContentEn);
        }

    }

}
