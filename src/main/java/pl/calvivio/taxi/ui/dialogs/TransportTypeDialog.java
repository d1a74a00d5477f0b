/*
 * Lets the user choose between a cab and passenger transport and posts the choice as a sticky
 * TransportTypeSelected event. newInstance stores the CabResponse and two flags in the arguments;
 * onCreateDialog inflates the layout, binds the annotated fields and click handlers, and then
 * updateRows decides which rows show and in what order. A row click dismisses the dialog and looks
 * up the matching Cab in the stored response.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.api.CabResponse;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.events.TransportTypeSelected;
import app.support.AppUtils;

public class TransportTypeDialog extends BaseDialog
{
	/**
	 * Holds the two rows and their separators; updateRows reorders its children by index.
	 */
	@BindView(R.id.container_transport_type)
	TableLayout tableLayout;

	@BindView(R.id.row_cab)
	View cabRow;

	@BindView(R.id.row_passenger_transport)
	View passengerTransportRow;

	@BindView(R.id.separator_cab)
	View cabSeparator;

	@BindView(R.id.separator_passenger_transport)
	View passengerTransportSeparator;

	@BindView(R.id.label_cab_pickup_time)
	TextView cabPickupTime;

	@BindView(R.id.label_passenger_transport_pickup_time)
	TextView passengerTransportPickupTime;

	@BindView(R.id.label_cab_pickup_time_unit)
	View cabPickupTimeUnit;

	@BindView(R.id.label_passenger_transport_pickup_time_unit)
	View passengerTransportPickupTimeUnit;

	/**
	 * Type 1 picks the passenger-transport entry and any other value picks the cab entry; with no
	 * stored response the event carries a null cab. The event is sticky, so a subscriber that
	 * registers after this post still receives it.
	 */
	private void selectTransport(Integer transportType)
	{
		dismiss();

		Bundle bundle = getArguments();
		CabResponse cabResponse = bundle != null ? bundle.getParcelable("response") : null;

		Cab cab = null;
		if (cabResponse != null)
			cab = AppUtils.integersEqual(transportType, 1) ? cabResponse.getPassengerTransport() : cabResponse.getCab();

		EventBus.getDefault().postSticky(new TransportTypeSelected(cab, transportType));
	}

	/**
	 * A null passengerTransportEnabled leaves the key unset, and bindViews then reads it as false.
	 */
	public static TransportTypeDialog newInstance(CabResponse cabResponse, boolean orderTimeDefined, Boolean passengerTransportEnabled)
	{
		TransportTypeDialog dialog = new TransportTypeDialog();

		Bundle b = new Bundle();
		b.putParcelable("dialogDefinition", createDefinition());
		b.putParcelable("response", cabResponse);
		b.putBoolean("orderTimeDefined", orderTimeDefined);
		if(passengerTransportEnabled != null)
			b.putBoolean("passengerTransportEnabled", passengerTransportEnabled);
		dialog.setArguments(b);

		return dialog;
	}

	/**
	 * With a defined order time the rows show no pickup times: the cab row always shows, passenger
	 * transport shows only when enabled, and passenger transport is placed first. Otherwise
	 * visibility follows what the response offers, and when both are offered the shorter pickup
	 * time goes first. A missing time counts as 0 minutes and a tie puts passenger transport
	 * first; for example, cab 3 and passenger transport 5 puts the cab on top.
	 */
	protected void updateRows(CabResponse cabResponse, boolean orderTimeDefined, boolean passengerTransportEnabled)
	{
		View firstRow;
		View lastRow;

		final Context context = cabRow.getContext();
		if(orderTimeDefined)
		{
			cabRow.setVisibility(View.VISIBLE);
			cabSeparator.setVisibility(View.VISIBLE);

			passengerTransportRow.setVisibility(passengerTransportEnabled ? View.VISIBLE : View.GONE);
			passengerTransportSeparator.setVisibility(passengerTransportEnabled ? View.VISIBLE : View.GONE);

			cabPickupTime.setVisibility(View.GONE);
			passengerTransportPickupTime.setVisibility(View.GONE);

			cabPickupTimeUnit.setVisibility(View.GONE);
			passengerTransportPickupTimeUnit.setVisibility(View.GONE);

			firstRow = passengerTransportRow;
			lastRow = cabRow;
		}
		else
		{
			// Without a response there is nothing to offer, so the dialog closes itself.
			if (cabResponse == null)
			{
				dismiss();
				return;
			}

			Cab cab = null;
			Cab passengerTransport = null;
			float cabMinutes = 0.0f;
			float passengerTransportMinutes = 0.0f;

			boolean hasCab = cabResponse.hasCab();
			boolean hasPassengerTransport = cabResponse.hasPassengerTransport();

			cabRow.setVisibility(hasCab ? View.VISIBLE : View.GONE);
			cabSeparator.setVisibility(hasCab ? View.VISIBLE : View.GONE);
			if(hasCab)
			{
				cab = cabResponse.getCab();
				cabPickupTime.setText(cab.getPickupTimeMinText(context));
				Integer pickupTime = cab.getPickupTimeMin();
				if (pickupTime != null)
					cabMinutes = pickupTime;
			}

			passengerTransportRow.setVisibility(hasPassengerTransport ? View.VISIBLE : View.GONE);
			passengerTransportSeparator.setVisibility(hasPassengerTransport ? View.VISIBLE : View.GONE);
			if(hasPassengerTransport)
			{
				passengerTransport = cabResponse.getPassengerTransport();
				passengerTransportPickupTime.setText(passengerTransport.getPickupTimeMinText(context));
				Integer pickupTime = passengerTransport.getPickupTimeMin();
				if (pickupTime != null)
					passengerTransportMinutes = pickupTime;
			}

			// With only one kind available no reordering is needed; with neither, the
			// onNoTransport hook is called.
			if (!hasCab || !hasPassengerTransport)
			{
				if (!hasCab && !hasPassengerTransport)
					onNoTransport();

				return ;
			}
			else if(cabMinutes < passengerTransportMinutes)
			{
				firstRow = cabRow;
				lastRow = passengerTransportRow;
			}
			else
			{
				firstRow = passengerTransportRow;
				lastRow = cabRow;
			}
		}

		// For a table of row, separator, row, separator, removing both rows leaves the two
		// separators; inserting firstRow at index 0 and then lastRow at index 2 restores the
		// alternating order with firstRow on top.
		if (tableLayout.getChildAt(0) != firstRow)
		{
			tableLayout.removeView(lastRow);
			tableLayout.removeView(firstRow);
			tableLayout.addView(firstRow, 0);
			tableLayout.addView(lastRow, 2);
		}
	}

	/**
	 * No show listener is set here, so BaseDialog's red positive button option is not applied to
	 * this dialog.
	 */
	@Override
	public Dialog onCreateDialog(Bundle bundle)
	{
		final AlertDialog.Builder builder = createBuilder();
		inflateView(builder);

		return builder.create();
	}

	/**
	 * Fields are bound and the rows updated before the view is handed to the builder.
	 */
	private void inflateView(AlertDialog.Builder builder)
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			LayoutInflater li = activity.getLayoutInflater();
			View view = li.inflate(R.layout.dialog_transport_type, null);
			view.setPadding(30, 30, 0, 30);
			bindViews(view);
			builder.setView(view);
		}
	}

	/**
	 * Wired by TransportTypeDialog_ViewBinding, whose debouncing listener forwards the tap here.
	 */
	@OnClick(R.id.row_cab)
	public void onCabSelected()
	{
		selectTransport(0);
	}

	@OnClick(R.id.row_passenger_transport)
	public void onPassengerTransportSelected()
	{
		selectTransport(1);
	}

	public void onNoTransport()
	{
	}

	/**
	 * The -1 passed to setButtons is the value applyButtons treats as no button, so the rows
	 * themselves act as the choices.
	 */
	private static DialogDefinition createDefinition()
	{
		DialogDefinition definition = new DialogDefinition("TransportTypeDialog", -1, 2);
		definition.setTitle(R.string.dialog_title_transport_type);
		definition.setButtons(-1);

		return definition;
	}

	/**
	 * Missing arguments or keys read as false, so a dialog without arguments takes the
	 * no-order-time branch with a null response and dismisses itself.
	 */
	private void bindViews(View view)
	{
		ButterKnife.bind(this, view);

		Bundle bundle = getArguments();
		boolean orderTimeDefined = bundle != null && bundle.getBoolean("orderTimeDefined");
		boolean passengerTransportEnabled = bundle != null && bundle.getBoolean("passengerTransportEnabled");

		updateRows(bundle != null ? (CabResponse) bundle.getParcelable("response") : null, orderTimeDefined, passengerTransportEnabled);
	}
}
