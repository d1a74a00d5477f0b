/*
 * Posts an event to the default EventBus on a new thread after an optional delay. StickyEvent
 * instances are always posted sticky, and other events are dropped when no subscriber for their
 * class is registered.
 */
package app.support;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.models.events.StickyEvent;

public class DelayedEventPoster {

	public static void postEventDelayed(final Object event, final long delayMillis) {
		new Thread() {
			@Override
			public void run() {
				if (delayMillis > 0) {
					try {
						Thread.sleep(delayMillis);
					} catch (InterruptedException e) {
						// An interrupt ends the wait early, and the event is still posted.
						DebugLog.logException(e);
					}
				}
				EventBus bus = EventBus.getDefault();
				if (event instanceof StickyEvent) {
					postStickyEvent((StickyEvent) event);
				} else if(bus.hasSubscriberForEvent(event.getClass())){
					bus.post(event);
				}
			}
		}.start();
	}

	public static void postStickyEvent(StickyEvent event) {
		EventBus.getDefault().postSticky(event);
	}

}
