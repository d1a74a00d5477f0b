/*
 * Binds MenuAvatarFragment's crop view field and its save button to the layout. Clicking save
 * calls saveAvatar through a debouncing listener. unbind nulls the field and detaches the
 * listener. It throws if called a second time, because the target is cleared on the first call.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canhub.cropper.CropImageView;

import pl.calvivio.taxi.R;

public class MenuAvatarFragment_ViewBinding extends BaseFragment_ViewBinding {

    private MenuAvatarFragment target;

    private View saveButtonView;

    public MenuAvatarFragment_ViewBinding(final MenuAvatarFragment target, View source) {
        super(target, source);
        this.target = target;

        target.avatarCropView = Utils.findRequiredViewAsType(source, R.id.image_avatar_crop, "field 'avatarCropView'", CropImageView.class);
        View view;
        // The button is kept in a field only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.button_save, "method 'saveAvatar'");
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveAvatar();
            }
        });
    }

    @Override
    public void unbind() {
        MenuAvatarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarCropView = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;

        super.unbind();
    }
}
