package com.payu.android.sdk.internal;

import android.app.Activity;

import com.payu.android.sdk.payment.ui.LoginActivity;
import com.payu.android.sdk.payment.ui.LoginActivity_MembersInjector;

import javax.inject.Provider;

/**
 * The login screen's graph: its own views from the UI module, the rest from the application graph.
 */
public final class LoginComponent {

    private final Builder builder;

    public LoginComponent(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(LoginActivity activity) {
        final UiModule ui = builder.uiModule;
        final LoginComponentProvider app = builder.loginComponentProvider;
        final DrawableFactory drawableFactory = ui.provideDrawableFactory();
        final LoginView loginView = ui.provideLoginView(drawableFactory);
        LoginActivity_MembersInjector.create(
                new Provider<WindowFlags>() {
                    @Override
                    public WindowFlags get() {
                        return ui.provideWindowFlags();
                    }
                },
                new Provider<EventBus>() {
                    @Override
                    public EventBus get() {
                        return app.getEventBus();
                    }
                },
                new Provider<KeyguardChecker>() {
                    @Override
                    public KeyguardChecker get() {
                        return app.getKeyguardChecker();
                    }
                },
                new Provider<EnvironmentHolder>() {
                    @Override
                    public EnvironmentHolder get() {
                        return app.getEnvironmentHolder();
                    }
                },
                new Provider<DialogController>() {
                    @Override
                    public DialogController get() {
                        return ui.provideDialogController();
                    }
                },
                new Provider<DrawableFactory>() {
                    @Override
                    public DrawableFactory get() {
                        return drawableFactory;
                    }
                },
                new Provider<ActivityStyle<Activity>>() {
                    @Override
                    public ActivityStyle<Activity> get() {
                        return ui.provideActivityStyle();
                    }
                },
                new Provider<LoginView>() {
                    @Override
                    public LoginView get() {
                        return loginView;
                    }
                },
                new Provider<PasswordResetView>() {
                    @Override
                    public PasswordResetView get() {
                        return ui.providePasswordResetView(drawableFactory);
                    }
                },
                new Provider<SupportFooter>() {
                    @Override
                    public SupportFooter get() {
                        return ui.provideContentView(loginView);
                    }
                }).injectMembers(activity);
    }

    public static final class Builder {
        public UiModule uiModule;
        public LoginComponentProvider loginComponentProvider;
    }
}
