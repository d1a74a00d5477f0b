/*
 * Lets the user pick an avatar from a camera or image-picker app, shows the result in a crop view,
 * and uploads the cropped bitmap. The static helpers build the chooser intent and then turn the
 * returned result into either a Uri or a Bitmap. The caller passes that value to one of the
 * newInstance overloads. Camera intents, getAvatarImageUri and clearCameraImageCache all share one
 * file, "avatar.jpg", in the activity's cache directory. Saving sends an upload request. The
 * matching response closes the fragment, and closing also deletes that shared file so a later pick
 * cannot reuse an old photo.
 */
package pl.calvivio.taxi.ui.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.canhub.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserAvatarUploadRequest;
import pl.calvivio.taxi.models.api.UserAvatarUploadResponse;

import app.support.DebugLog;

import androidx.core.content.ContextCompat;

public class MenuAvatarFragment extends BaseFragment {

    private static final String DOCUMENTS_ACTIVITY = "com.android.documentsui.DocumentsActivity";
    private static final String AVATAR_CACHE_FILENAME = "avatar.jpg";

    private static final String ARG_AVATAR_BITMAP = "avatarBitmap";
    private static final String ARG_AVATAR_URI = "avatarUri";

    @BindView(R.id.image_avatar_crop) CropImageView avatarCropView;

    private int targetWidth, targetHeight;

    /**
     * Adds one explicit copy of the capture intent for each activity that can handle it. Every
     * copy points EXTRA_OUTPUT at the same cache file through the FileProvider authority, so any
     * camera writes its photo to one known path. When the cache directory is null, no output extra
     * is set.
     */
    private static void addCameraIntents(List<Intent> cameraIntents, PackageManager packageManager,
                                         Activity activity) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resolveIntents = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo resolveInfo : resolveIntents) {
            // Each target gets its own copy, so setting a component on one does not change the
            // shared template.
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(
                    resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name));
            intent.setPackage(resolveInfo.activityInfo.packageName);
            Uri outputUri = null;
            File cameraFile = getCameraImageCacheFile(activity);
            if (cameraFile != null) {
                outputUri = FileProvider.getUriForFile(
                        activity,
                        activity.getString(R.string.cache_provider_authority),
                        cameraFile);
            }
            if (outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            }
            cameraIntents.add(intent);
        }
    }

    private static void addGalleryIntents(List<Intent> galleryIntents, PackageManager packageManager) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        List<ResolveInfo> resolveIntents = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo resolveInfo : resolveIntents) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(
                    resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name));
            intent.setPackage(resolveInfo.activityInfo.packageName);
            galleryIntents.add(intent);
        }
    }

    /**
     * Removes the shared camera file if it is present. The boolean result of delete is ignored.
     */
    public static void clearCameraImageCache(Activity activity) {
        File cameraFile = getCameraImageCacheFile(activity);
        if (cameraFile != null && cameraFile.exists()) {
            cameraFile.delete();
        }
    }

    /**
     * Returns the first Bitmap value met while iterating the extras, whatever its key. Returns
     * null when the intent or its extras are null, or when no extra is a Bitmap.
     */
    public static Bitmap getAvatarBitmap(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object object = bundle.get(key);
                    if (object instanceof Bitmap) {
                        return (Bitmap) object;
                    }
                }
            }
        }
        return null;
    }

    /**
     * For a picker result, the intent's data Uri wins. A capture result, a null intent or a
     * missing data Uri falls back to a file Uri of the shared cache file, but only if that file
     * exists. Example: a gallery pick returns its content Uri, while a camera result with a null
     * intent returns the cache file's Uri.
     */
    public static Uri getAvatarImageUri(Activity activity, Intent intent) {
        Uri imageData = null;
        if (intent != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            imageData = intent.getData();
        }
        if (imageData == null) {
            File cameraFile = getCameraImageCacheFile(activity);
            if (cameraFile != null && cameraFile.exists()) {
                imageData = Uri.fromFile(cameraFile);
            }
        }
        return imageData;
    }

    /**
     * Only builds the path; no file is created. Returns null when the activity reports no cache
     * directory.
     */
    private static File getCameraImageCacheFile(Activity activity) {
        File cacheDir = activity.getCacheDir();
        if (cacheDir != null) {
            return new File(cacheDir.getPath(), AVATAR_CACHE_FILENAME);
        }
        return null;
    }

    /**
     * Prefers the system documents activity as the chooser's main target. Otherwise it takes the
     * last intent in the list, which is the last picker intent when any exist. The list must not
     * be empty.
     */
    private static Intent getMainIntent(List<Intent> intents) {
        for (Intent intent : intents) {
            ComponentName componentName = intent.getComponent();
            if (componentName != null && componentName.getClassName().equals(DOCUMENTS_ACTIVITY)) {
                return intent;
            }
        }
        return intents.get(intents.size() - 1);
    }

    /**
     * Despite its name, the list holds camera intents first and picker intents after them. The
     * main intent is removed before the rest go into EXTRA_INITIAL_INTENTS, so it does not appear
     * twice in the chooser.
     */
    public static Intent getPickImageChooserIntent(Activity activity) {
        List<Intent> galleryIntents = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        addCameraIntents(galleryIntents, packageManager, activity);
        addGalleryIntents(galleryIntents, packageManager);
        Intent mainIntent = getMainIntent(galleryIntents);
        galleryIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, activity.getString(R.string.dialog_avatar_selection));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, galleryIntents.toArray(new Parcelable[0]));
        return chooserIntent;
    }

    /**
     * The crop output size is the placeholder avatar's intrinsic size in pixels for the current
     * density. Both values stay 0 if there is no activity or no drawable.
     */
    private void loadTargetSize() {
        Activity activity = getActivity();
        if (activity != null) {
            Drawable placeholderDrawable = ContextCompat.getDrawable(activity, R.drawable.placeholder_user_avatar);
            if (placeholderDrawable != null) {
                targetWidth = placeholderDrawable.getIntrinsicWidth();
                targetHeight = placeholderDrawable.getIntrinsicHeight();
            }
        }
    }

    /**
     * The image is passed through arguments so onStart can load it. A bitmap here is used only
     * when no Uri argument exists.
     */
    public static MenuAvatarFragment newInstance(Bitmap avatarBitmap) {
        MenuAvatarFragment fragment = new MenuAvatarFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_AVATAR_BITMAP, avatarBitmap);
        fragment.setArguments(args);
        return fragment;
    }

    public static MenuAvatarFragment newInstance(Uri avatarImageUri) {
        MenuAvatarFragment fragment = new MenuAvatarFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_AVATAR_URI, avatarImageUri);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Catches failures when setting the image, logs them and shows an error toast instead of
     * letting them propagate.
     */
    private void safeSetAvatarImageBitmap(Bitmap imageBitmap) {
        try {
            avatarCropView.setImageBitmap(imageBitmap);
        } catch (Exception e) {
            DebugLog.logException(e);
            showToast(R.string.dialog_error_avatar);
        }
    }

    /**
     * The load runs asynchronously, so this catch only sees exceptions thrown while starting the
     * load.
     */
    private void safeSetAvatarImageUri(Uri imageUri) {
        try {
            avatarCropView.setImageUriAsync(imageUri);
        } catch (Exception e) {
            DebugLog.logException(e);
            showToast(R.string.dialog_error_avatar);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_avatar;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        logAnalyticsEvent(R.string.firebase_fragment_menu_avatar);
        avatarCropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        loadTargetSize();
    }

    /**
     * Only errors from the avatar upload request are shown. Errors from other requests on the bus
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError e) {
        if (e.isRequestClass(UserAvatarUploadRequest.class)) {
            showErrorDialog(e);
        }
    }

    /**
     * Any upload response closes the fragment; it is not matched to a particular request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAvatarUploadResponse response) {
        dismissProgressDialog();
        popFragment();
    }

    /**
     * This runs on every start, so the image is loaded again from the arguments each time. A Uri
     * argument takes precedence over a bitmap.
     */
    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        if (args != null) {
            Uri imageUri = args.getParcelable(ARG_AVATAR_URI);
            if (imageUri != null) {
                safeSetAvatarImageUri(imageUri);
            } else {
                Bitmap imageBitmap = args.getParcelable(ARG_AVATAR_BITMAP);
                if (imageBitmap != null) {
                    safeSetAvatarImageBitmap(imageBitmap);
                }
            }
        }
    }

    /**
     * Deleting the camera file here stops getAvatarImageUri from falling back to an old photo on
     * the next pick.
     */
    @Override
    protected void popFragment() {
        clearCameraImageCache(getActivity());
        super.popFragment();
    }

    /**
     * SAMPLING resizes the crop to the target size. A null result, or one with zero width or
     * height, shows a size error toast and sends nothing. The progress dialog is dismissed when
     * the upload response arrives.
     */
    @OnClick(R.id.button_save)
    void saveAvatar() {
        Bitmap croppedBitmap = avatarCropView.getCroppedImage(targetWidth, targetHeight,
                CropImageView.RequestSizeOptions.SAMPLING);
        if (croppedBitmap == null || !(croppedBitmap.getWidth() > 0 && croppedBitmap.getHeight() > 0)) {
            showToast(R.string.dialog_error_avatar_size);
            return;
        }
        showProgressDialog(R.string.avatar_progress);
        new UserAvatarUploadRequest(croppedBitmap).send();
    }
}
