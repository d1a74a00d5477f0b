/*
 * Polish texts for the same TranslationKeys as EnglishTranslation, registered in the same order
 * through StringMapTranslation.add. TranslationFactory gives this dictionary only when the
 * language is exactly "pl", whether forced or taken from the device default. Many texts contain
 * Polish diacritics, so the source file has to be compiled with an encoding that keeps them.
 */
package com.payu.android.sdk.internal.translation.dictionary;

import com.payu.android.sdk.internal.translation.TranslationKey;

public final class PolishTranslation extends StringMapTranslation {

    public PolishTranslation() {
        // Keep this list in step with EnglishTranslation: every key registered there is registered
        // here.
        add(TranslationKey.ADDING_CARD, "Dodawanie karty");
        add(TranslationKey.ADD_CARDS_FROM_PAYU, "Dodaj karty z konta PayU");
        add(TranslationKey.APPLICATION_VERSION, "Wersja aplikacji");
        add(TranslationKey.BANK_TRANSFER, "Przelew bankowy");
        add(TranslationKey.BUYER_PROTECTION_PROGRAM, "Program ochrony kupujących");
        add(TranslationKey.CANCEL, "Anuluj");
        add(TranslationKey.CARDS_FETCHED_FROM_PAYU_ACCOUNT, "Karty z konta PayU");
        add(TranslationKey.CARD_EXPIRATION_DATE, "Data ważności");
        add(TranslationKey.CARD_NAME, "Nazwa karty");
        add(TranslationKey.CARD_NUMBER, "Numer karty");
        add(TranslationKey.CHANGE, "Zmień");
        add(TranslationKey.CHANGE_CARD, "Zmień kartę");
        add(TranslationKey.CHANGE_CARD_DIALOG_MESSAGE, "Karta zapisana na tym urządzeniu zostanie usunięta. Czy chcesz wybrać inną metodę płatności?");
        add(TranslationKey.CONNECTION_ERROR, "Błąd połączenia");
        add(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN, "Sprawdź połączenie z internetem i spróbuj ponownie.");
        add(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER, "Błąd połączenia. Spróbuj później.");
        add(TranslationKey.CUSTOMER_SERVICE, "Obsługa klienta");
        add(TranslationKey.CVV_CODE, "Kod CVV");
        add(TranslationKey.DELETE, "Usuń");
        add(TranslationKey.ERROR, "Błąd");
        add(TranslationKey.ERROR_DURING_CARD_ADD, "Nie udało się dodać karty.");
        add(TranslationKey.INFORMATIONS, "Informacje");
        add(TranslationKey.LICENSES, "Licencje");
        add(TranslationKey.LOGGING_IN_TO_PAYU, "Zaloguj się do PayU");
        add(TranslationKey.LOGIN_ERROR, "Logowanie nie powiodło się");
        add(TranslationKey.LOG_IN_CONTINUOUS, "Logowanie");
        add(TranslationKey.LOG_IN_IN_PROGRESS, "Trwa logowanie, proszę czekać");
        add(TranslationKey.NEW_CARD, "Nowa karta");
        add(TranslationKey.NEW_PAYMENT_METHOD, "Nowa metoda płatności");
        // Spelled the same as in English.
        add(TranslationKey.OK, "OK");
        add(TranslationKey.OPTIONAL, "opcjonalnie");
        add(TranslationKey.PAYMENT_METHOD_AVAILABLE, "Dostępna");
        add(TranslationKey.PAYMENT_METHOD_DELETED, "Metoda płatności usunięta");
        add(TranslationKey.PAYMENT_METHOD_INACTIVE, "Nieaktywna");
        add(TranslationKey.PAYMENT_METHOD_REMOVAL_FAILED, "Nie udało się usunąć metody płatności.");
        add(TranslationKey.PAYMENT_METHOD_SELECTED, "Wybrana");
        add(TranslationKey.PAYMENT_STARTED, "Płatność rozpoczęta");
        // The company name is left as in English.
        add(TranslationKey.PAYU_COMPANY_NAME, "PayU");
        add(TranslationKey.PLEASE_WAIT, "Proszę czekać");
        add(TranslationKey.PUBLISHER, "Wydawca");
        add(TranslationKey.RESET_PASSWORD_GENERIC_ERROR, "Nie udało się zresetować hasła.");
        // Same text as PLEASE_WAIT, kept under its own key like in English.
        add(TranslationKey.RESET_PASSWORD_PROGRESS_MESSAGE, "Proszę czekać");
        add(TranslationKey.RESET_PASSWORD_PROGRESS_TITLE, "Resetowanie hasła");
        add(TranslationKey.RESET_PASSWORD_SUCCESS_TOAST, "Sprawdź e-mail, aby ustawić nowe hasło.");
        add(TranslationKey.RESET_PASSWORD_TITLE, "Resetuj hasło");
        add(TranslationKey.RESET_PASSWORD_USER_NOT_EXISTS, "Nie ma konta z tym adresem e-mail.");
        add(TranslationKey.SELECT_PAYMENT_METHOD, "Wybierz metodę płatności");
        add(TranslationKey.SEND_OPINION, "Wyślij opinię");
        add(TranslationKey.STRONG_AUTHORIZATION_WARNING, "Wymagana autoryzacja");
        add(TranslationKey.STRONG_AUTHORIZATION_WARNING_CHANGE_PAYMENT_METHOD_CHANGE, "Zmień metodę płatności");
        add(TranslationKey.STRONG_AUTHORIZATION_WARNING_CONTINUE, "Kontynuuj");
        add(TranslationKey.STRONG_AUTHORIZATION_WARNING_TEXT, "Tę płatność trzeba potwierdzić na stronie banku.");
        add(TranslationKey.SUPPORT_CALLING_NOT_SUPPORTED, "To urządzenie nie może dzwonić.");
        add(TranslationKey.SUPPORT_EMAIL, "E-mail");
        add(TranslationKey.SUPPORT_PHONE_NUMBER, "Telefon");
        add(TranslationKey.SUPPORT_WEB_NOT_SUPPORTED, "Brak zainstalowanej przeglądarki.");
        // Polish year hint for the expiry field, the counterpart of YY.
        add(TranslationKey.YEAR_HINT_TEXT, "RR");
        // From here on, as in English, the keys are no longer alphabetical.
        add(TranslationKey.INVALID_CARD_NUMBER, "Nieprawidłowy numer karty");
        add(TranslationKey.INVALID_CVV, "Nieprawidłowy CVV");
        add(TranslationKey.LOG_IN, "Zaloguj");
        add(TranslationKey.PASSWORD, "Hasło");
        add(TranslationKey.REMEMBER_CARD, "Zapamiętaj kartę do kolejnych płatności");
        // Worded as "do not log me out on this device", the Polish phrasing of the
        // keep-me-logged-in option.
        add(TranslationKey.REMEMBER_LOGIN, "Nie wylogowuj mnie na tym urządzeniu");
        add(TranslationKey.SAVE_CARD, "Zapisz");
        add(TranslationKey.USE_CARD, "Użyj");
        add(TranslationKey.WRONG_LOGIN_OR_PASSWORD, "Nieprawidłowy e-mail lub hasło.");
    }
}
