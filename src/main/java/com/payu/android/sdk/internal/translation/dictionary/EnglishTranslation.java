/*
 * English texts for every TranslationKey the SDK shows, each registered in the constructor through
 * StringMapTranslation.add. TranslationFactory gives this dictionary for any language other than
 * "pl", including the device default. PolishTranslation registers the same keys in the same order,
 * so the two lists can be compared line by line.
 */
package com.payu.android.sdk.internal.translation.dictionary;

import com.payu.android.sdk.internal.translation.TranslationKey;

public final class EnglishTranslation extends StringMapTranslation {

    public EnglishTranslation() {
        // When a key is added here, add it to PolishTranslation too, so both languages have a text
        // for it.
        add(TranslationKey.ADDING_CARD, "Adding card");
        add(TranslationKey.ADD_CARDS_FROM_PAYU, "Add cards from your PayU account");
        add(TranslationKey.APPLICATION_VERSION, "Application version");
        add(TranslationKey.BANK_TRANSFER, "Bank transfer");
        add(TranslationKey.BUYER_PROTECTION_PROGRAM, "Buyer protection program");
        add(TranslationKey.CANCEL, "Cancel");
        add(TranslationKey.CARDS_FETCHED_FROM_PAYU_ACCOUNT, "Cards from your PayU account");
        add(TranslationKey.CARD_EXPIRATION_DATE, "Expiration date");
        add(TranslationKey.CARD_NAME, "Card name");
        add(TranslationKey.CARD_NUMBER, "Card number");
        add(TranslationKey.CHANGE, "Change");
        add(TranslationKey.CHANGE_CARD, "Change card");
        add(TranslationKey.CHANGE_CARD_DIALOG_MESSAGE, "The card saved on this device will be removed. Do you want to choose another payment method?");
        add(TranslationKey.CONNECTION_ERROR, "Connection error");
        add(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN, "Check your internet connection and try again.");
        add(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER, "Connection error. Try again later.");
        add(TranslationKey.CUSTOMER_SERVICE, "Customer service");
        add(TranslationKey.CVV_CODE, "CVV code");
        add(TranslationKey.DELETE, "Delete");
        add(TranslationKey.ERROR, "Error");
        add(TranslationKey.ERROR_DURING_CARD_ADD, "The card could not be added.");
        add(TranslationKey.INFORMATIONS, "Information");
        add(TranslationKey.LICENSES, "Licenses");
        add(TranslationKey.LOGGING_IN_TO_PAYU, "Log in to PayU");
        add(TranslationKey.LOGIN_ERROR, "Login failed");
        add(TranslationKey.LOG_IN_CONTINUOUS, "Logging in");
        add(TranslationKey.LOG_IN_IN_PROGRESS, "Logging in, please wait");
        add(TranslationKey.NEW_CARD, "New card");
        add(TranslationKey.NEW_PAYMENT_METHOD, "New payment method");
        // Spelled the same in both dictionaries.
        add(TranslationKey.OK, "OK");
        add(TranslationKey.OPTIONAL, "optional");
        add(TranslationKey.PAYMENT_METHOD_AVAILABLE, "Available");
        add(TranslationKey.PAYMENT_METHOD_DELETED, "Payment method deleted");
        add(TranslationKey.PAYMENT_METHOD_INACTIVE, "Inactive");
        add(TranslationKey.PAYMENT_METHOD_REMOVAL_FAILED, "The payment method could not be deleted.");
        add(TranslationKey.PAYMENT_METHOD_SELECTED, "Selected");
        add(TranslationKey.PAYMENT_STARTED, "Payment started");
        // The company name is not translated; Polish uses the same text.
        add(TranslationKey.PAYU_COMPANY_NAME, "PayU");
        add(TranslationKey.PLEASE_WAIT, "Please wait");
        add(TranslationKey.PUBLISHER, "Publisher");
        add(TranslationKey.RESET_PASSWORD_GENERIC_ERROR, "The password could not be reset.");
        // Same text as PLEASE_WAIT but under its own key, so either can be changed without
        // touching the other.
        add(TranslationKey.RESET_PASSWORD_PROGRESS_MESSAGE, "Please wait");
        add(TranslationKey.RESET_PASSWORD_PROGRESS_TITLE, "Resetting password");
        add(TranslationKey.RESET_PASSWORD_SUCCESS_TOAST, "Check your e-mail to set a new password.");
        add(TranslationKey.RESET_PASSWORD_TITLE, "Reset password");
        add(TranslationKey.RESET_PASSWORD_USER_NOT_EXISTS, "No account with this e-mail exists.");
        add(TranslationKey.SELECT_PAYMENT_METHOD, "Select payment method");
        add(TranslationKey.SEND_OPINION, "Send your opinion");
        add(TranslationKey.STRONG_AUTHORIZATION_WARNING, "Authorization needed");
        add(TranslationKey.STRONG_AUTHORIZATION_WARNING_CHANGE_PAYMENT_METHOD_CHANGE, "Change payment method");
        add(TranslationKey.STRONG_AUTHORIZATION_WARNING_CONTINUE, "Continue");
        add(TranslationKey.STRONG_AUTHORIZATION_WARNING_TEXT, "This payment must be confirmed on your bank's page.");
        add(TranslationKey.SUPPORT_CALLING_NOT_SUPPORTED, "This device cannot make calls.");
        add(TranslationKey.SUPPORT_EMAIL, "E-mail");
        add(TranslationKey.SUPPORT_PHONE_NUMBER, "Phone");
        add(TranslationKey.SUPPORT_WEB_NOT_SUPPORTED, "No web browser is installed.");
        // Two-letter year hint for the expiry field; the Polish dictionary uses RR.
        add(TranslationKey.YEAR_HINT_TEXT, "YY");
        // From here on the keys are no longer alphabetical; PolishTranslation follows the same
        // order.
        add(TranslationKey.INVALID_CARD_NUMBER, "Invalid card number");
        add(TranslationKey.INVALID_CVV, "Invalid CVV");
        add(TranslationKey.LOG_IN, "Log in");
        add(TranslationKey.PASSWORD, "Password");
        add(TranslationKey.REMEMBER_CARD, "Save the card for next payments");
        add(TranslationKey.REMEMBER_LOGIN, "Keep me logged in on this device");
        add(TranslationKey.SAVE_CARD, "Save");
        add(TranslationKey.USE_CARD, "Use");
        add(TranslationKey.WRONG_LOGIN_OR_PASSWORD, "Wrong e-mail or password.");
    }
}
