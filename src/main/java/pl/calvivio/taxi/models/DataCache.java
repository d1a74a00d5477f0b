/*
 * Process-wide cache of the user's profile, payment data and saved addresses, created lazily by
 * getInstance and dropped by resetInstance. Every change to the address list is posted on the
 * default EventBus as a UserAddressesEvent carrying the current array. Only the profile data is
 * written to and restored from a Bundle, so addresses and payment data have to be set again after
 * the process is recreated.
 */
package pl.calvivio.taxi.models;

import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Vector;

import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.data.UserPaymentData;
import pl.calvivio.taxi.models.events.UserAddressesEvent;

/**
 * Singleton class used for storing frequently accessed user data and addresses.
 */
public class DataCache {

    private static final String ARG_USER_DATA = "userDataCache";

    private static DataCache INSTANCE;

    private Address[] userAddresses;
    private UserData userData;
    private UserPaymentData userPaymentData;

    public static DataCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataCache();
        }
        return INSTANCE;
    }

    private void notifyAddressListeners() {
        EventBus.getDefault().post(new UserAddressesEvent(userAddresses));
    }

    public static void resetInstance() {
        INSTANCE = null;
    }

    /**
     * Existing profile data wins over the saved copy, so restoring never overwrites data already
     * loaded.
     */
    private void restoreData(final Bundle savedInstanceState) {
        if (userData == null && savedInstanceState.containsKey(ARG_USER_DATA)) {
            userData = savedInstanceState.getParcelable(ARG_USER_DATA);
        }
    }

    /**
     * Creates the cache if needed before restoring into it.
     */
    public static void restoreInstance(final Bundle savedInstanceState) {
        getInstance().restoreData(savedInstanceState);
    }

    /**
     * Does nothing when no cache exists, so saving never creates one.
     */
    public static void saveInstance(final Bundle outState) {
        if (INSTANCE != null) {
            INSTANCE.storeData(outState);
        }
    }

    private void storeData(final Bundle outState) {
        if (userData != null) {
            outState.putParcelable(ARG_USER_DATA, userData);
        }
    }

    /**
     * Requires setUserAddresses to have run first so the array is not null. The new address is
     * appended at the end without re-sorting, unlike edit and remove.
     */
    public void addUserAddress(final Address address) {
        // 2 marks a user's own (favourite) address
        address.setType(2);
        Address[] updatedAddresses = new Address[userAddresses.length + 1];
        System.arraycopy(userAddresses, 0, updatedAddresses, 0, userAddresses.length);
        updatedAddresses[userAddresses.length] = address;
        this.userAddresses = updatedAddresses;
        notifyAddressListeners();
    }

    /**
     * Matches by id and carries over the stored order so the replacement keeps its position after
     * sorting. If no id matches, nothing is replaced, but the list is still sorted and listeners
     * are still notified.
     */
    public void editUserAddress(final Address address) {
        address.setType(2);
        for (int i = 0, length = userAddresses.length; i < length; i++) {
            if (userAddresses[i].getId() == address.getId()) {
                address.setOrder(userAddresses[i].getOrder());
                userAddresses[i] = address;
                break;
            }
        }
        Arrays.sort(userAddresses);
        notifyAddressListeners();
    }

    public String getMasterCompanyName() {
        return (userData != null) ? userData.getMasterCompanyName() : null;
    }

    public Address[] getUserAddresses() {
        return userAddresses;
    }

    public UserData getUserData() {
        return userData;
    }

    public UserPaymentData getUserPaymentData() {
        return userPaymentData;
    }

    /**
     * True once setUserAddresses has run, even when the list it set is empty.
     */
    public boolean hasUserAddresses() {
        return userAddresses != null;
    }

    /**
     * Uses Address.isDuplicate rather than id equality, so an address without a saved id can still
     * be recognised as a favourite.
     */
    public boolean isAddressFavourite(final Address address) {
        if (userAddresses != null) {
            for (Address favourite : userAddresses) {
                if (address.isDuplicate(favourite)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every address carrying the given id is dropped, then the remainder is sorted.
     */
    public void removeUserAddress(final long addressId) {
        Vector<Address> updatedAddresses = new Vector<>(userAddresses.length-1);
        for (Address address : userAddresses) {
            if (address.getId() != addressId) {
                updatedAddresses.add(address);
            }
        }
        this.userAddresses = updatedAddresses.toArray(new Address[0]);
        Arrays.sort(userAddresses);
        notifyAddressListeners();
    }

    public void setUserAddresses(final Address[] userAddresses) {
        // A null list is stored as an empty array so later add, edit and remove calls have an
        // array to work on.
        this.userAddresses = (userAddresses != null) ? userAddresses : new Address[0];
        notifyAddressListeners();
    }

    /**
     * The profile data must not be null; it is stored first, then its preferences and choice lists
     * are refreshed.
     */
    public void setUserData(final Context context, final UserData userData) {
        this.userData = userData;
        userData.updateUserPreferences(context);
        userData.updateChoiceLists(context);
    }

    public void setUserPaymentData(final UserPaymentData userPaymentData) {
        this.userPaymentData = userPaymentData;
    }

    /**
     * Requires profile data to have been set first.
     */
    public void updateAvatar(final String url) {
        userData.updateAvatar(url);
    }
}
