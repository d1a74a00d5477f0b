/*
 * Binds MenuUserDetailsFragment's eleven view fields to its inflated layout and wires two
 * debounced click targets: the avatar container to showAvatarEdit and the save button to
 * saveUserData. The constructor runs the base binding first and fails if any required view is
 * missing or of the wrong type. unbind clears every field and listener, may run only once, and
 * then lets the base class release its own bindings.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class MenuUserDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MenuUserDetailsFragment target;

  /**
   * The avatar container has no field on the fragment, so this reference is how unbind reaches it
   * to detach its listener.
   */
  private View editAvatarView;

  /**
   * Held for the same reason for the save button.
   */
  private View saveView;

  public MenuUserDetailsFragment_ViewBinding(MenuUserDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails at once if the view is absent or has the wrong type, so the fragment never
    // runs with a missing view.
    target.userAvatarField = Utils.findRequiredViewAsType(source, R.id.menu_user_avatar, "field 'userAvatarField'", ImageView.class);
    target.avatarEditIcon = Utils.findRequiredViewAsType(source, R.id.icon_edit_avatar, "field 'avatarEditIcon'", ImageView.class);
    target.userTitleSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_user_title, "field 'userTitleSpinner'", Spinner.class);
    target.userPhoneSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_user_phone, "field 'userPhoneSpinner'", Spinner.class);
    target.firstNameField = Utils.findRequiredViewAsType(source, R.id.field_first_name, "field 'firstNameField'", EditText.class);
    target.lastNameField = Utils.findRequiredViewAsType(source, R.id.field_last_name, "field 'lastNameField'", EditText.class);
    target.selfAdvField = Utils.findRequiredViewAsType(source, R.id.field_self_adv, "field 'selfAdvField'", EditText.class);
    target.companyNameTitle = Utils.findRequiredViewAsType(source, R.id.label_company_name_title, "field 'companyNameTitle'", TextView.class);
    target.companyNameLabel = Utils.findRequiredViewAsType(source, R.id.label_company_name, "field 'companyNameLabel'", TextView.class);
    target.subaccountTitle = Utils.findRequiredViewAsType(source, R.id.label_subaccount_title, "field 'subaccountTitle'", TextView.class);
    target.subaccountLabel = Utils.findRequiredViewAsType(source, R.id.label_subaccount, "field 'subaccountLabel'", TextView.class);
    // The description names the handler method, so a missing container is reported against
    // showAvatarEdit.
    view = Utils.findRequiredView(source, R.id.container_edit_avatar, "method 'showAvatarEdit'");
    editAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAvatarEdit();
      }
    });
    // The save button is bound only for its click, not to a fragment field.
    view = Utils.findRequiredView(source, R.id.button_save, "method 'saveUserData'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveUserData();
      }
    });
  }

  @Override
  public void unbind() {
    MenuUserDetailsFragment target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views; MenuUserDetailsFragment.popFragment
    // checks firstNameField for this null state.
    target.userAvatarField = null;
    target.avatarEditIcon = null;
    target.userTitleSpinner = null;
    target.userPhoneSpinner = null;
    target.firstNameField = null;
    target.lastNameField = null;
    target.selfAdvField = null;
    target.companyNameTitle = null;
    target.companyNameLabel = null;
    target.subaccountTitle = null;
    target.subaccountLabel = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // fragment.
    editAvatarView.setOnClickListener(null);
    editAvatarView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // The base bindings are released last, the reverse of the constructor, which binds them first.
    super.unbind();
  }
}
