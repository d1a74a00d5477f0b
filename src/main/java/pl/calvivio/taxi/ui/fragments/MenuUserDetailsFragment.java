/*
 * Shows and edits the cached user's profile: avatar, title, name, self-description, phone choice,
 * company name and subaccount marker. initFragment sets up the two spinner adapters and fills
 * every view from the UserData in DataCache. Saving sends a UserDataEditRequest; its response
 * stores the chosen phone locally, broadcasts UserDataChangeEvent and closes the screen, while a
 * server error for that request shows an error dialog. Tapping the avatar opens an image chooser
 * whose result opens MenuAvatarFragment, and an avatar upload response refreshes the picture.
 */
package pl.calvivio.taxi.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import app.adapters.PhoneSelectionAdapter;
import app.adapters.UserTitleAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.PreferenceStore;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.api.ApiRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserAvatarUploadResponse;
import pl.calvivio.taxi.models.api.UserDataEditRequest;
import pl.calvivio.taxi.models.api.UserDataEditResponse;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.events.UserDataChangeEvent;

import app.support.AppUtils;

import androidx.core.content.ContextCompat;

public class MenuUserDetailsFragment extends BaseFragment {

	@BindView(R.id.menu_user_avatar)
	ImageView userAvatarField;

	@BindView(R.id.icon_edit_avatar)
	ImageView avatarEditIcon;

	@BindView(R.id.spinner_user_title)
	Spinner userTitleSpinner;

	@BindView(R.id.spinner_user_phone)
	Spinner userPhoneSpinner;

	@BindView(R.id.field_first_name)
	EditText firstNameField;

	@BindView(R.id.field_last_name)
	EditText lastNameField;

	@BindView(R.id.field_self_adv)
	EditText selfAdvField;

	@BindView(R.id.label_company_name_title)
	TextView companyNameTitle;

	@BindView(R.id.label_company_name)
	TextView companyNameLabel;

	@BindView(R.id.label_subaccount_title)
	TextView subaccountTitle;

	@BindView(R.id.label_subaccount)
	TextView subaccountLabel;

	/**
	 * Created in initFields; the title spinner update relies on it being set first.
	 */
	private UserTitleAdapter userTitleAdapter;

	/**
	 * Created in initFields; the phone spinner update and updateSelectedPhoneId rely on it being
	 * set first.
	 */
	private PhoneSelectionAdapter phoneSelectionAdapter;

	/**
	 * Launches the image chooser built in showAvatarEdit.
	 */
	private final ActivityResultLauncher<Intent> imagePickerLauncher;

	/**
	 * Returns the stored phone id. If none is stored and the user has exactly one phone, that
	 * phone is chosen and saved, so phones [A] with nothing stored returns and stores A's id. With
	 * zero or several phones, the stored value is returned unchanged.
	 */
	private String getSelectedPhoneId(final UserData.Phone[] phones) {
		final FragmentActivity activity = getActivity();
		String selectedPhoneId = PreferenceStore.getSelectedPhoneId(activity);
		if (AppUtils.isNullOrEmpty(selectedPhoneId) && phones.length == 1) {
			selectedPhoneId = phones[0].getId();
			PreferenceStore.saveSelectedPhone(activity, selectedPhoneId);
		}
		return selectedPhoneId;
	}

	private void initFields() {
		final FragmentActivity activity = getActivity();
		userTitleAdapter = new UserTitleAdapter(activity);
		userTitleSpinner.setAdapter(userTitleAdapter);
		phoneSelectionAdapter = new PhoneSelectionAdapter(activity);
		userPhoneSpinner.setAdapter(phoneSelectionAdapter);
	}

	/**
	 * Uses only a RESULT_OK pick. A URI from the result is preferred and a bitmap is the fallback;
	 * when neither is present, a toast is shown and no fragment opens.
	 */
	private void onImagePickerResult(final ActivityResult result) {
		if (result.getResultCode() == Activity.RESULT_OK) {
			final Intent data = result.getData();
			final Uri imageUri = MenuAvatarFragment.getAvatarImageUri(getActivity(), data);
			final MenuAvatarFragment fragment;
			if (imageUri != null) {
				fragment = MenuAvatarFragment.newInstance(imageUri);
			} else {
				final Bitmap imageBitmap = MenuAvatarFragment.getAvatarBitmap(data);
				if (imageBitmap != null) {
					fragment = MenuAvatarFragment.newInstance(imageBitmap);
				} else {
					showToast(R.string.dialog_error_avatar);
					return;
				}
			}
			addFragment(fragment);
		}
	}

	public static MenuUserDetailsFragment newInstance() {
		return new MenuUserDetailsFragment();
	}

	/**
	 * Title and label are shown together only when the company name is non-empty; the text is set
	 * even while they are hidden.
	 */
	private void updateCompanyNameViews(final UserData userData) {
		final String companyName = userData.getCompanyName();
		final boolean hasCompanyName = AppUtils.isNotEmpty(companyName);
		companyNameTitle.setVisibility(hasCompanyName ? View.VISIBLE : View.GONE);
		companyNameLabel.setVisibility(hasCompanyName ? View.VISIBLE : View.GONE);
		companyNameLabel.setText(companyName);
	}

	/**
	 * Saves the phone chosen in the spinner, or clears the stored choice when the adapter has no
	 * id for that position.
	 */
	private void updateSelectedPhoneId() {
		final String phoneId = phoneSelectionAdapter.getPhoneId(userPhoneSpinner.getSelectedItemPosition());
		final FragmentActivity activity = getActivity();
		if (phoneId != null) {
			PreferenceStore.saveSelectedPhone(activity, phoneId);
		} else {
			PreferenceStore.clearSelectedPhone(activity);
		}
	}

	/**
	 * Both subaccount views appear only for subaccounts; the label's text is not changed here.
	 */
	private void updateSubaccountViews(final UserData userData) {
		final boolean subaccount = userData.isSubaccount();
		subaccountTitle.setVisibility(subaccount ? View.VISIBLE : View.GONE);
		subaccountLabel.setVisibility(subaccount ? View.VISIBLE : View.GONE);
	}

	/**
	 * With a URL, any earlier Picasso load into the same view is cancelled so an older request
	 * cannot overwrite the new image, and the avatar is then loaded at the placeholder drawable's
	 * intrinsic size and centre-cropped. Without a URL, the placeholder and the add icon are
	 * shown. If the activity or the placeholder is missing, no load starts but the edit icon is
	 * still set.
	 */
	private void updateUserAvatar(final String avatarUrl) {
		final ImageView iconView;
		final int iconResource;
		if (AppUtils.isNotEmpty(avatarUrl)) {
			final FragmentActivity activity = getActivity();
			if (activity != null) {
				final Drawable placeholderDrawable = ContextCompat.getDrawable(activity, R.drawable.placeholder_user_avatar);
				if (placeholderDrawable != null) {
					Picasso.get()
						.cancelRequest(userAvatarField);
					Picasso.get()
						.load(avatarUrl)
						.resize(placeholderDrawable.getIntrinsicWidth(), placeholderDrawable.getIntrinsicHeight())
						.centerCrop()
						.placeholder(R.drawable.placeholder_user_avatar)
						.into(userAvatarField);
				}
			}
			iconView = avatarEditIcon;
			iconResource = R.drawable.button_avatar_edit;
		} else {
			userAvatarField.setImageResource(R.drawable.placeholder_user_avatar);
			iconView = avatarEditIcon;
			iconResource = R.drawable.button_avatar_add;
		}
		iconView.setImageResource(iconResource);
	}

	/**
	 * Reads the user from DataCache on each call, so the views show whatever was cached last.
	 */
	private void updateUserData() {
		final DataCache dataCache = DataCache.getInstance();
		final UserData userData = dataCache.getUserData();
		updateUserAvatar(userData.getAvatarUrl());
		updateUserFields(userData);
	}

	/**
	 * The spinner updates need the adapters created in initFields.
	 */
	private void updateUserFields(final UserData userData) {
		firstNameField.setText(userData.getFirstName());
		lastNameField.setText(userData.getLastName());
		selfAdvField.setText(userData.getSelfAdv());
		updateUserTitleSpinner(userData);
		updateUserPhoneSpinner(userData);
		updateCompanyNameViews(userData);
		updateSubaccountViews(userData);
	}

	/**
	 * With fewer than two phones the spinner is disabled and its selection is left as it is.
	 * Otherwise the stored phone is selected, or the adapter's default position when that id is
	 * not in the list. getSelectedPhoneId runs first so that a single phone is saved as the
	 * choice.
	 */
	private void updateUserPhoneSpinner(final UserData userData) {
		final UserData.Phone[] phones = userData.getPhoneNumbers();
		phoneSelectionAdapter.setPhones(phones);
		final String selectedPhoneId = getSelectedPhoneId(phones);
		if (phones.length < 2) {
			userPhoneSpinner.setEnabled(false);
		} else {
			int phonePosition = phoneSelectionAdapter.getPositionOf(selectedPhoneId);
			if (phonePosition == AdapterView.INVALID_POSITION) {
				phonePosition = phoneSelectionAdapter.getDefaultPosition();
			}
			userPhoneSpinner.setSelection(phonePosition);
		}
	}

	/**
	 * Selects the user's title, or the adapter's default position when that title is not in the
	 * list.
	 */
	private void updateUserTitleSpinner(final UserData userData) {
		int titlePosition = userTitleAdapter.getPositionOf(userData.getTitle());
		if (titlePosition == AdapterView.INVALID_POSITION) {
			titlePosition = userTitleAdapter.getDefaultPosition();
		}
		userTitleSpinner.setSelection(titlePosition);
	}

	public MenuUserDetailsFragment() {
		super();
		// AndroidX requires result launchers to be registered before the fragment is created, so
		// registration happens here; results go to onImagePickerResult.
		imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImagePickerResult);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_menu_user_details;
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		logAnalyticsEvent(R.string.firebase_fragment_menu_user_details);
		initFields();
		updateUserData();
	}

	/**
	 * Errors from other requests are ignored here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ServerError serverError) {
		if (serverError.isRequestClass(UserDataEditRequest.class)) {
			showErrorDialog(serverError);
		}
	}

	/**
	 * Refreshes the avatar from the upload response's URL; an empty URL falls back to the
	 * placeholder and the add icon.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final UserAvatarUploadResponse response) {
		updateUserAvatar(response.getAvatarUrl());
	}

	/**
	 * The progress dialog is dismissed and the spinner's phone is saved before the screen closes,
	 * so the phone choice is stored only after the server accepts the edit. The change event is
	 * posted only when the response carries a UserDataEditRequest.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final UserDataEditResponse response) {
		dismissProgressDialog();
		updateSelectedPhoneId();
		final ApiRequest apiRequest = response.getRequest();
		if (apiRequest instanceof UserDataEditRequest) {
			EventBus.getDefault()
				.post(new UserDataChangeEvent((UserDataEditRequest) apiRequest));
		}
		popFragment();
	}

	/**
	 * After unbind the bound views are null, so the keyboard is hidden only while firstNameField
	 * is still bound.
	 */
	@Override
	protected void popFragment() {
		if (firstNameField != null) {
			hideKeyboard(firstNameField);
		}
		super.popFragment();
	}

	/**
	 * The title is sent as the spinner's selected item id cast to int. The phone choice is not
	 * part of the request; it is saved when the response arrives.
	 */
	@OnClick(R.id.button_save)
	void saveUserData() {
		final int selectedTitle = (int) userTitleSpinner.getSelectedItemId();
		final String firstName = firstNameField.getText()
			.toString();
		final String lastName = lastNameField.getText()
			.toString();
		final String selfAdv = selfAdvField.getText()
			.toString();
		showProgressDialog(R.string.progress_user_data_edit);
		UserDataEditRequest request = new UserDataEditRequest(selectedTitle, firstName, lastName, selfAdv);
		request.send();
	}

	/**
	 * Clears the cached camera image before building the chooser intent; the pick comes back
	 * through imagePickerLauncher to onImagePickerResult.
	 */
	@OnClick(R.id.container_edit_avatar)
	void showAvatarEdit() {
		final FragmentActivity activity = getActivity();
		MenuAvatarFragment.clearCameraImageCache(activity);
		final Intent chooserIntent = MenuAvatarFragment.getPickImageChooserIntent(activity);
		imagePickerLauncher.launch(chooserIntent);
	}
}
