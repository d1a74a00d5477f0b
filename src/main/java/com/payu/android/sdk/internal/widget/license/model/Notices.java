/*
 * Carries a list of Notice entries across Android Parcels, for example between components that
 * pass it in a Bundle. Entries are appended in order with addNotice, written out whole by
 * writeToParcel, and rebuilt through CREATOR, which hands the parcel to the protected constructor.
 */
package com.payu.android.sdk.internal.widget.license.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Notices implements Parcelable {
   /**
    * Android looks up this static CREATOR field by name to rebuild Notices from a Parcel.
    */
   public static Parcelable.Creator<Notices> CREATOR = new Parcelable.Creator<Notices>() {
      @Override
      public final Notices createFromParcel(Parcel parcel) {
         return new Notices(parcel);
      }

      @Override
      public final Notices[] newArray(int size) {
         return new Notices[size];
      }
   };
   public final List<Notice> notices = new ArrayList<>();

   public Notices() {
   }

   protected Notices(Parcel parcel) {
      // readList appends into the list already created by the field initializer; the Notice class
      // loader is passed so each entry can be reconstructed.
      parcel.readList(this.notices, Notice.class.getClassLoader());
   }

   public final void addNotice(Notice notice) {
      this.notices.add(notice);
   }

   @Override
   public int describeContents() {
      // Zero tells Android that the parcel holds no special objects such as file descriptors.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeList(this.notices);
   }
}
