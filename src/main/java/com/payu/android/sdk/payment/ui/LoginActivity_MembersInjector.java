/*
 * Assigns LoginActivity's ten injectable fields from Provider instances held by the injector. The
 * constructor or create stores one provider per field. injectMembers then calls each provider's
 * get once and passes the value to the matching static injectM… method, which writes the field
 * directly. Those static methods can also be called on their own to set a single field. What each
 * get returns, a new or a shared object, is up to the provider passed in.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;

import com.payu.android.sdk.internal.ActivityStyle;
import com.payu.android.sdk.internal.DialogController;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.KeyguardChecker;
import com.payu.android.sdk.internal.LoginView;
import dagger.MembersInjector;
import com.payu.android.sdk.internal.PasswordResetView;
import javax.inject.Provider;
import com.payu.android.sdk.internal.EnvironmentHolder;
import com.payu.android.sdk.internal.SupportFooter;
import com.payu.android.sdk.internal.WindowFlags;

/**
 * Implements dagger's MembersInjector for LoginActivity, so a component can fill an existing
 * activity instance rather than construct one.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  /**
   * Each final field holds the provider for the LoginActivity field of the matching type; none is
   * checked for null here, so a null provider fails only when injectMembers calls it.
   */
  private final Provider<WindowFlags> windowSecureModeProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<KeyguardChecker> keyStoreUnlockerProvider;
  private final Provider<EnvironmentHolder> staticContentUrlProvider;
  private final Provider<DialogController> dialogCreatorProvider;
  private final Provider<DrawableFactory> drawableProvider;
  private final Provider<ActivityStyle<Activity>> activityStyleProvider;
  private final Provider<LoginView> loginViewProvider;
  private final Provider<PasswordResetView> passwordResetViewProvider;
  private final Provider<SupportFooter> contentViewProvider;

  /**
   * Stores the providers without calling them; no dependency is created until injectMembers runs.
   */
  public LoginActivity_MembersInjector(Provider<WindowFlags> windowSecureModeProvider, Provider<EventBus> eventBusProvider, Provider<KeyguardChecker> keyStoreUnlockerProvider, Provider<EnvironmentHolder> staticContentUrlProvider, Provider<DialogController> dialogCreatorProvider, Provider<DrawableFactory> drawableProvider, Provider<ActivityStyle<Activity>> activityStyleProvider, Provider<LoginView> loginViewProvider, Provider<PasswordResetView> passwordResetViewProvider, Provider<SupportFooter> contentViewProvider) {
    this.windowSecureModeProvider = windowSecureModeProvider;
    this.eventBusProvider = eventBusProvider;
    this.keyStoreUnlockerProvider = keyStoreUnlockerProvider;
    this.staticContentUrlProvider = staticContentUrlProvider;
    this.dialogCreatorProvider = dialogCreatorProvider;
    this.drawableProvider = drawableProvider;
    this.activityStyleProvider = activityStyleProvider;
    this.loginViewProvider = loginViewProvider;
    this.passwordResetViewProvider = passwordResetViewProvider;
    this.contentViewProvider = contentViewProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectMWindowSecureMode(instance, windowSecureModeProvider.get());
    injectMEventBus(instance, eventBusProvider.get());
    injectMKeyStoreUnlocker(instance, keyStoreUnlockerProvider.get());
    injectMStaticContentUrlProvider(instance, staticContentUrlProvider.get());
    injectMDialogCreator(instance, dialogCreatorProvider.get());
    injectMDrawableProvider(instance, drawableProvider.get());
    injectMActivityStyle(instance, activityStyleProvider.get());
    injectMLoginView(instance, loginViewProvider.get());
    injectMPasswordResetView(instance, passwordResetViewProvider.get());
    injectMContentView(instance, contentViewProvider.get());
  }

  /**
   * Static factory with the same parameter order as the constructor; passing two same-typed
   * providers in swapped positions would compile but set the wrong fields.
   */
  public static MembersInjector<LoginActivity> create(Provider<WindowFlags> windowSecureModeProvider, Provider<EventBus> eventBusProvider, Provider<KeyguardChecker> keyStoreUnlockerProvider, Provider<EnvironmentHolder> staticContentUrlProvider, Provider<DialogController> dialogCreatorProvider, Provider<DrawableFactory> drawableProvider, Provider<ActivityStyle<Activity>> activityStyleProvider, Provider<LoginView> loginViewProvider, Provider<PasswordResetView> passwordResetViewProvider, Provider<SupportFooter> contentViewProvider) {  
      return new LoginActivity_MembersInjector(windowSecureModeProvider, eventBusProvider, keyStoreUnlockerProvider, staticContentUrlProvider, dialogCreatorProvider, drawableProvider, activityStyleProvider, loginViewProvider, passwordResetViewProvider, contentViewProvider);
  }

  /**
   * Writes the field directly, which works because LoginActivity declares it package-private in
   * this same package.
   */
  public static void injectMWindowSecureMode(LoginActivity instance, WindowFlags windowSecureMode) {
    instance.windowSecureMode = windowSecureMode;
  }

  public static void injectMEventBus(LoginActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectMKeyStoreUnlocker(LoginActivity instance, KeyguardChecker keyStoreUnlocker) {
    instance.keyStoreUnlocker = keyStoreUnlocker;
  }

  /**
   * The parameter name staticContentUrlProvider also names the EnvironmentHolder field it sets on
   * the activity.
   */
  public static void injectMStaticContentUrlProvider(LoginActivity instance, EnvironmentHolder staticContentUrlProvider) {
    instance.staticContentUrlProvider = staticContentUrlProvider;
  }

  public static void injectMDialogCreator(LoginActivity instance, DialogController dialogCreator) {
    instance.dialogCreator = dialogCreator;
  }

  public static void injectMDrawableProvider(LoginActivity instance, DrawableFactory drawableProvider) {
    instance.drawableProvider = drawableProvider;
  }

  public static void injectMActivityStyle(LoginActivity instance, ActivityStyle<Activity> activityStyle) {
    instance.activityStyle = activityStyle;
  }

  public static void injectMLoginView(LoginActivity instance, LoginView loginView) {
    instance.loginView = loginView;
  }

  public static void injectMPasswordResetView(LoginActivity instance, PasswordResetView passwordResetView) {
    instance.passwordResetView = passwordResetView;
  }

  /**
   * Sets the SupportFooter that LoginActivity uses as the container for both of its forms.
   */
  public static void injectMContentView(LoginActivity instance, SupportFooter contentView) {
    instance.contentView = contentView;
  }
}
