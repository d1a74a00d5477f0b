/*
 * Order is immutable and can only be made through its Builder, which checks every field before
 * constructing it. It also travels between activities as a Parcel, writing its currency by name
 * and reading it back through Currency.valueOf. equals and hashCode use the same five fields, so
 * two orders built from the same values compare equal and hash alike.
 */
package com.payu.android.sdk.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.HashUtil;
import com.payu.android.sdk.internal.Preconditions;

/**
 * An order to be paid; the amount is in the currency's smallest unit.
 */
public final class Order implements Parcelable {

    private final String notifyUrl;
    private final long amount;
    private final Currency currency;
    private final String extOrderId;
    private final String description;

    /**
     * The only path to this constructor is Builder.build(), so every field here has already passed
     * its checks.
     */
    private Order(Builder builder) {
        this.notifyUrl = builder.notifyUrl;
        this.amount = builder.amount;
        this.currency = builder.currency;
        this.extOrderId = builder.extOrderId;
        this.description = builder.description;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: notify URL, amount, currency name,
     * external order id, description.
     */
    private Order(Parcel in) {
        this.notifyUrl = in.readString();
        this.amount = in.readLong();
        // Currency.valueOf throws IllegalArgumentException if the parcel holds a name that no
        // Currency constant has.
        this.currency = Currency.valueOf(in.readString());
        this.extOrderId = in.readString();
        this.description = in.readString();
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public long getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Order that = (Order) o;
        // All five fields take part, and amount and currency are compared with == since one is a
        // long and the other an enum constant.
        return amount == that.amount && currency == that.currency
                && HashUtil.equal(notifyUrl, that.notifyUrl)
                && HashUtil.equal(extOrderId, that.extOrderId)
                && HashUtil.equal(description, that.description);
    }

    @Override
    public int hashCode() {
        // Built from the same five fields equals compares, so orders that are equal also get the
        // same hash.
        return HashUtil.hashCode(notifyUrl, amount, currency, extOrderId, description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notifyUrl);
        dest.writeLong(amount);
        // build() rejects a null currency, so name() has a value to write.
        dest.writeString(currency.name());
        dest.writeString(extOrderId);
        dest.writeString(description);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public static final class Builder {

        private String notifyUrl;
        /**
         * The amount starts at 0, which build() rejects, so withAmount must be called; for PLN,
         * withAmount(1250) means 12.50 zł.
         */
        private long amount;
        private Currency currency;
        private String extOrderId;
        private String description;

        public Builder withNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public Builder withAmount(long amount) {
            this.amount = amount;
            return this;
        }

        public Builder withCurrency(Currency currency) {
            this.currency = currency;
            return this;
        }

        public Builder withExtOrderId(String extOrderId) {
            this.extOrderId = extOrderId;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Every field is required and the amount must be positive.
         */
        public Order build() {
            // Checks run in this order and the first failing one stops the build, so an order
            // missing both the notify URL and the currency reports only the notify URL.
            Preconditions.checkNotNull(notifyUrl, "Notify URL must be provided.");
            Preconditions.checkNotNull(currency, "Currency must be provided.");
            Preconditions.checkNotNull(extOrderId, "External order id must be provided.");
            Preconditions.checkNotNull(description, "Description must be provided.");
            Preconditions.checkArgument(amount > 0, "Amount must be greater than 0.");
            // The builder's values are copied into the new Order, so the builder can be changed
            // and built again without touching orders it already returned.
            return new Order(this);
        }
    }
}
