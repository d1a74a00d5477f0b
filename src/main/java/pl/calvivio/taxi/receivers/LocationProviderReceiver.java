/*
 * Once registered with register, the receiver listens for PROVIDERS_CHANGED_ACTION. Each broadcast
 * posts a new, empty LocationProviderEvent on the default EventBus, so subscribers have to query
 * the providers themselves.
 */
package pl.calvivio.taxi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.models.events.LocationProviderEvent;

/**
 * Posts LocationProviderEvent whenever a location provider is switched on or off.
 */
public class LocationProviderReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        // Each call registers another new instance, so calling it twice delivers two events for
        // every change.
        context.registerReceiver(new LocationProviderReceiver(), new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new LocationProviderEvent());
    }
}
