/*
 * Lets the user pick an order time as today or tomorrow plus an hour and minute, kept within the
 * next 24 hours: a time today cannot be earlier than the current minute, and a time tomorrow
 * cannot be later than it. The calendar field holds the choice. Every change from the pickers, the
 * quick buttons or a resume passes through verifyTimeLimits. It clamps an out-of-range choice back
 * to now with a toast, tints the time yellow when it is not now, and highlights a matching quick
 * button. Programmatic picker updates detach the listeners first. Save posts an OrderTimeSelected
 * event and closes the fragment.
 */
package pl.calvivio.taxi.ui.fragments;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.events.OrderTimeSelected;

import app.support.AppUtils;

public class OrderTimeFragment extends BaseFragment {
    /**
     * These are the picker values for the two date entries, and they also index the labels set in
     * initDatePicker.
     */
    private static final int DATE_ID_TODAY = 0;
    private static final int DATE_ID_TOMORROW = 1;
    protected static final String KEY_ORDER_TIME = "orderTime";

    @BindColor(R.color.text_black)
    int defaultTextColor;
    @BindColor(R.color.text_yellow)
    int yellowTextColor;
    @BindView(R.id.order_time_picker)
    TimePicker timePicker;
    @BindView(R.id.order_date_picker)
    NumberPicker datePicker;
    @BindView(R.id.button_time_now)
    Button buttonNow;
    @BindView(R.id.button_time_30min)
    Button button30Min;
    @BindView(R.id.button_time_60min)
    Button button60Min;

    /**
     * Holds the chosen date and time; it is filled by loadData, saved and restored by the Icepick
     * class, and replaced by the quick buttons.
     */
    Calendar calendar;
    /**
     * Boxed so that null can mean no color applied yet; it survives recreation and lets
     * updateTimePickerTextColor skip redundant recoloring.
     */
    Integer currentPickerColor;
    private final NumberPicker.OnValueChangeListener onDateChangedListener = (picker, oldVal, newVal) -> {
        if (oldVal != newVal) {
            updateDate(newVal);
        }
    };
    private final TimePicker.OnTimeChangedListener onTimeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker picker, int newHour, int newMinute) {
            // Callbacks may arrive while the views are unbound, when these fields are null.
            if (timePicker != null && datePicker != null) {
                verifyTimeLimits(newHour, newMinute);
            }
        }
    };

    private void initDatePicker() {
        datePicker.setMinValue(DATE_ID_TODAY);
        datePicker.setMaxValue(DATE_ID_TOMORROW);
        datePicker.setDisplayedValues(new String[] { getString(R.string.label_today), getString(R.string.label_tomorrow) });
    }

    private void initTimePicker() {
        timePicker.setIs24HourView(true);

        // A restored color is kept, but the new views still need it, so it is applied
        // unconditionally below.
        if (currentPickerColor == null) {
            currentPickerColor = defaultTextColor;
        }

        setTimePickerTextColor(currentPickerColor);
    }

    private boolean isCalendarSetToTomorrow() {
        final Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        final String formattedTomorrow = AppUtils.formatDate(tomorrow);
        final String formattedCalendarDate = AppUtils.formatDate(calendar);

        return formattedTomorrow.equalsIgnoreCase(formattedCalendarDate);
    }

    private boolean isTomorrowSelected() {
        return datePicker != null && datePicker.getValue() == DATE_ID_TOMORROW;
    }

    public static OrderTimeFragment newInstance(OrderTime orderTime) {
        final OrderTimeFragment fragment = new OrderTimeFragment();
        final Bundle args = new Bundle();
        args.putParcelable(KEY_ORDER_TIME, orderTime);
        fragment.setArguments(args);

        return fragment;
    }

    private void setSelectedDate(int dateId) {
        if (datePicker != null && datePicker.getValue() != dateId) {
            datePicker.setValue(dateId);
        }
    }

    /**
     * Colors the hour and minute numbers of the spinner-mode picker; before Android 10 a number
     * picker colors only its edited number.
     */
    private void setTimePickerTextColor(int color) {
        final Resources system = Resources.getSystem();
        for (String name : new String[] { "hour", "minute" }) {
            final NumberPicker picker = timePicker.findViewById(system.getIdentifier(name, "id", "android"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(color);
            } else {
                ((EditText) picker.findViewById(system.getIdentifier("numberpicker_input", "id", "android"))).setTextColor(color);
            }
        }
    }

    private void updateDate(int dateId) {
        final Calendar today = Calendar.getInstance();

        // Only the day is taken from today or tomorrow and the time of day stays;
        // verifyDatetimeLimits then rereads the picker and rechecks. At 22:00 with 23:00 on the
        // picker, choosing tomorrow is rejected and the picker drops to 22:00.
        if (dateId == DATE_ID_TOMORROW) {
            today.add(Calendar.DATE, 1);
        }

        calendar.set(Calendar.DATE, today.get(Calendar.DATE));
        calendar.set(Calendar.MONTH, today.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));

        verifyDatetimeLimits();
    }

    private void updateDatePicker() {
        // Any calendar date other than tomorrow, including a past day, makes the date picker show
        // today.
        final int tomorrowDateId = isCalendarSetToTomorrow()
                ? DATE_ID_TOMORROW
                : DATE_ID_TODAY;

        // Detached so that syncing the picker to the calendar cannot trigger updateDate, then
        // reattached afterwards.
        datePicker.setOnValueChangedListener(null);
        setSelectedDate(tomorrowDateId);
        datePicker.setOnValueChangedListener(onDateChangedListener);
    }

    private void updateDatetimePickers() {
        // The date goes first because verifyTimeLimits reads the date picker to choose between the
        // today and tomorrow rules.
        updateDatePicker();
        updateTimePicker();

        verifyDatetimeLimits();
    }

    private void updateTimeButtons(int newHour, int newMinute) {
        // Buttons light only for today, so a +30 or +60 choice that crosses midnight lands on
        // tomorrow and none is lit. At 10:45 the three targets are 10:45, 11:15 and 11:45.
        final boolean isTomorrow = isTomorrowSelected();
        final Calendar tempCalendar = Calendar.getInstance();

        buttonNow.setSelected(
                !isTomorrow &&
                newHour == tempCalendar.get(Calendar.HOUR_OF_DAY) &&
                newMinute == tempCalendar.get(Calendar.MINUTE)
        );

        tempCalendar.add(Calendar.MINUTE, 30);
        button30Min.setSelected(
                !isTomorrow &&
                newHour == tempCalendar.get(Calendar.HOUR_OF_DAY) &&
                newMinute == tempCalendar.get(Calendar.MINUTE)
        );

        tempCalendar.add(Calendar.MINUTE, 30);
        button60Min.setSelected(
                !isTomorrow &&
                newHour == tempCalendar.get(Calendar.HOUR_OF_DAY) &&
                newMinute == tempCalendar.get(Calendar.MINUTE)
        );
    }

    private void updateTimePicker() {
        // Same detach-and-reattach pattern as the date picker, so copying the calendar into the
        // picker does not run the time check.
        timePicker.setOnTimeChangedListener(null);
        AppUtils.setPickerTimeFromCalendar(timePicker, calendar);
        timePicker.setOnTimeChangedListener(onTimeChangedListener);
    }

    private void updateTimePickerTextColor(boolean defaultColor) {
        final int newColor = defaultColor
                ? defaultTextColor
                : yellowTextColor;

        // Repainting walks the picker's child views, so it is done only when the color actually
        // changes.
        if (currentPickerColor == null || currentPickerColor != newColor) {
            setTimePickerTextColor(newColor);
            currentPickerColor = newColor;
        }
    }

    private boolean verifyDatetimeLimits() {
        // The calendar is refreshed from the picker before checking, so the returned flag reflects
        // what the user sees.
        calendar = AppUtils.readTimeFromPicker(timePicker, calendar);
        return verifyTimeLimits(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    private boolean verifyTimeLimits(int newHour, int newMinute) {
        final Calendar now = Calendar.getInstance();

        final int currentHour = now.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = now.get(Calendar.MINUTE);
        final boolean isTomorrowSelected = isTomorrowSelected();

        // For a current time of 14:20: tomorrow accepts up to 14:20 and rejects 14:21, while today
        // rejects 14:19, accepts 14:20 in the default color and accepts 14:25 in yellow.
        if (isTomorrowSelected) {
            if (newHour > currentHour || (newHour == currentHour && newMinute > currentMinute)) {
                showToast(R.string.time_picker_value_too_high);
                AppUtils.setPickerTime(timePicker, currentHour, currentMinute);
            } else {
                updateTimePickerTextColor(false);
                updateTimeButtons(newHour, newMinute);
                return true;
            }
        } else {
            if (newHour < currentHour || (newHour == currentHour && newMinute < currentMinute)) {
                showToast(R.string.time_picker_value_too_low);
                AppUtils.setPickerTime(timePicker, currentHour, currentMinute);
                updateTimePickerTextColor(true);
            } else {
                updateTimePickerTextColor(newHour == currentHour && newMinute == currentMinute);
                updateTimeButtons(newHour, newMinute);
                return true;
            }
        }

        // Reached only after a clamp, so the buttons reflect the reset time, and with today
        // selected the now button lights.
        updateTimeButtons(currentHour, currentMinute);

        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order_time;
    }

    @Override
    void initFragment() {
        super.initFragment();
        // The calendar is loaded here, but the pickers are filled from it only in onResume, after
        // both are configured.
        loadData();
        initDatePicker();
        initTimePicker();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    protected void loadData() {
        // Null only when nothing was restored, so a restored calendar wins over the argument,
        // which in turn wins over the current time.
        if (calendar == null) {
            final Bundle args = getArguments();
            OrderTime orderTime = null;

            if (args != null) {
                orderTime = args.getParcelable(KEY_ORDER_TIME);
            }

            calendar = orderTime != null
                    ? AppUtils.parseDateTime(orderTime.getDate(), orderTime.getTime())
                    : Calendar.getInstance();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a time that fell into the past while the fragment was paused is
        // clamped again.
        updateDatetimePickers();
    }

    @OnClick({ R.id.button_time_now, R.id.button_time_30min, R.id.button_time_60min })
    public void setTimeInterval(View view) {
        // The new time is now plus zero, 30 or 60 minutes, and the date follows, so 23:45 plus 30
        // gives tomorrow 00:15 and the date picker switches.
        calendar = Calendar.getInstance();

        final int viewId = view.getId();

        if (viewId == R.id.button_time_30min) {
            calendar.add(Calendar.MINUTE, 30);
        } else if (viewId == R.id.button_time_60min) {
            calendar.add(Calendar.MINUTE, 60);
        }

        updateDatetimePickers();
    }

    @OnClick(R.id.button_save)
    public void saveChanges() {
        // An invalid time has just been clamped with a toast, and the fragment stays open.
        if (verifyDatetimeLimits()) {
            // Compare whole minutes since the epoch
            final long newTime = calendar.getTimeInMillis() / 1000 / 60;
            final long currentTime = System.currentTimeMillis() / 1000 / 60;
            // Integer division truncates, so a time in the current minute gives 0 and posts a null
            // OrderTime. Choosing 14:21 at 14:20:50 gives 1 and keeps the time.
            final long timeDiff = newTime - currentTime;
            OrderTime orderTime = null;

            if (timeDiff >= 1) {
                orderTime = new OrderTime(calendar);
            }

            EventBus.getDefault().post(new OrderTimeSelected(orderTime));
            popFragment();
        }
    }
}
