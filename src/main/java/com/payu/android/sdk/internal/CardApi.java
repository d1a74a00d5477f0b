/*
 * Answers card-list, card-assignment and card-deletion calls from the cards kept in CardStore2,
 * deciding what a caller sees from the token in the request's Authorization header. Each call
 * reads that header through getAuthorizationHeader, then asks TokenStore whether the token belongs
 * to a PAYU_USER, a MERCHANT_USER or neither. assignCard rewrites a stored card's location, and
 * getCards filters on that location.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.CardEntry.CardLocation;
import com.payu.android.sdk.internal.TokenStore.UserType;
import com.payu.android.sdk.internal.rest.model.CardAssignment;
import retrofit.http.Body;

import java.util.Collections;
import java.util.List;

public final class CardApi implements EventBus2 {

    private CardStore2 cardStore;
    private TokenStore tokenStore;
    private HeaderSource headerSource;
    private ResourceProvider urlEncoder;

    public CardApi(final CardStore2 cardStore, TokenStore tokenStore, HeaderSource headerSource, ResourceProvider urlEncoder) {
        this.cardStore = cardStore;
        this.tokenStore = tokenStore;
        this.headerSource = headerSource;
        this.urlEncoder = urlEncoder;
    }

    private List<CardPaymentMethod> createBankList() {
        return ListUtils.asList(new CardPaymentMethod[]{new CardPaymentMethod("me", buildLogoUrl("pbl_me.png"), "Meritum Bank", MethodStatus.ACTIVE), new CardPaymentMethod("g", buildLogoUrl("pbl_g.png"), "ING", MethodStatus.ACTIVE), new CardPaymentMethod("m", buildLogoUrl("pbl_m.png"), "mBank", MethodStatus.ACTIVE), new CardPaymentMethod("po", buildLogoUrl("pbl_p_off.png"), "iPKO", MethodStatus.INACTIVE)});
    }

    private String buildLogoUrl(String endings) {
        // Only the directory prefix is encoded and the file name is appended as is, so
        // "pbl_me.png" yields encode("/images/mobile/logos/") followed by "pbl_me.png".
        return new StringBuilder(urlEncoder.encode("/images/mobile/logos/")).append(endings).toString();
    }

    @Override
    public CardsResponse getCards() {
        String token = getAuthorizationHeader();
        UserType userType = tokenStore.getUserType(token);
        // TokenStore checks the stored OAuth token first, so a header matching both tokens counts
        // as PAYU_USER. Such a caller gets the USER cards plus two fixed masked items.
        if (UserType.PAYU_USER.equals(userType)) {
            return new CardsResponse(
                    cardStore.findCardsByLocation(CardLocation.USER),
                    ListUtils.asList(new MaskedCardItem[]{new MaskedCardItem(MethodStatus.INACTIVE, "1234...5678", buildLogoUrl("pex_mbank_off.png")), new MaskedCardItem(MethodStatus.ACTIVE, "5678...1234", buildLogoUrl("pex_mbank.png"))}),
                    createBankList());
        } else if (UserType.MERCHANT_USER.equals(userType)) {
            return new CardsResponse(
                    cardStore.findCardsByLocation(CardLocation.MERCHANT),
                    Collections.emptyList(),
                    createBankList());
        } else {
            // Any header that TokenStore maps to NONE fails with an error built from a code-10
            // JSON body.
            throw ApiErrorFactory.fromJson("{\"error\":{\"message\":\"Unauthorized (Use OAuth to authorize)\","
                    + "\"code\":10,\"details\":null}}");
        }
    }

    /**
     * When the configurer is set, it must run on the shared request before the read, because that
     * step is what puts Authorization on it.
     */
    private String getAuthorizationHeader() {
        HeaderSource bot = this.headerSource;
        RestConfigurer client = bot.client.configurer;
    
        if (client != null) {
             client.configure(bot.request);
        }
    
        return bot.request.headers.get("Authorization");
    }

    @Override
    public CardAssignmentResult assignCard(@Body CardAssignment requestTokenWrapper) {
        UserType userType = tokenStore.getUserType(getAuthorizationHeader());
        // Selected cards move to the caller's location: USER for a PAYU_USER, and MERCHANT for
        // every other type, NONE included. Unselected cards go to PAYU. get() expects a stored
        // card whose number contains the one-time token.
        if (requestTokenWrapper.selected) {
            if (UserType.PAYU_USER.equals(userType)) {
                return cardStore.assignCard(requestTokenWrapper.oneTimeCardToken, CardLocation.USER, requestTokenWrapper.cardName).get();
            } else {
                return cardStore.assignCard(requestTokenWrapper.oneTimeCardToken, CardLocation.MERCHANT , requestTokenWrapper.cardName).get();
            }
        } else {
            return cardStore.assignCard(requestTokenWrapper.oneTimeCardToken, CardLocation.PAYU, requestTokenWrapper.cardName).get();
        }
    }

    @Override
    public HttpResponse deleteCard(@Body DeleteTokenRequest body) {
        CardStore2 store = cardStore;
        final String cardNumber = body.token;
        final List<CardEntry> cards = store.loadCards();
        DeleteTokenResponse deleter = new DeleteTokenResponse(store, cards);
        // Only the first card whose number contains the token reaches the DeleteTokenResponse
        // converter, which is built over the same store and list. The 200 reply with an empty body
        // is returned whether or not a card matched.
        Filters.firstMatching(cards, new CardStore2.CardNumberMatcher(cardNumber)).map(deleter);
        return new HttpResponse("", 200, "", Collections.emptyList(), new StringBody(""));
    }
}
