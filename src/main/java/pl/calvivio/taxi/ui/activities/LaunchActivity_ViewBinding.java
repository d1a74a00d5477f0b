/*
 * Binds LaunchActivity's fragment container, background image and login container, and wires the
 * login and register buttons to showLoginFragment and showRegistrationFragment. unbind clears the
 * fields and detaches both listeners. The button views are held here only so unbind can reach
 * them, since the activity has no fields for them.
 */
package pl.calvivio.taxi.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class LaunchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LaunchActivity target;

    private View loginButtonView;
    private View registerButtonView;

    public LaunchActivity_ViewBinding(LaunchActivity target) {
        // When no root view is given, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // fragmentContainer is bound as a plain View, while the other two views are checked
        // against their declared types.
        target.fragmentContainer = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
        target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImageView'", ImageView.class);
        target.loginContainer = Utils.findRequiredViewAsType(source, R.id.container_login, "field 'loginContainer'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.button_login, "method 'showLoginFragment'");
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showLoginFragment();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_register, "method 'showRegistrationFragment'");
        registerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showRegistrationFragment();
            }
        });
    }

    @Override
    public void unbind() {
        LaunchActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first call. The superclass
        // unbind then releases the base bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentContainer = null;
        target.backgroundImageView = null;
        target.loginContainer = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;

        super.unbind();
    }
}
