/*
 * Stand-in for the taxi company's mobile API server (the endpoints ApiService posts to as
 * "<base>/<name>/YOUR_API_KEY/{hash}/" and "<base>/server_info/"), which can't be had. A small HTTP
 * server on localhost (the JDK's com.sun.net.httpserver, gson JsonObject) that checks each request's
 * hash and computes every reply from the request and a small in-memory state: accounts, phones and
 * PINs, agreements, saved addresses, a fleet of cabs placed around the asked position, orders that
 * move on as they are asked about, ride history, promotions, loyalty and emissions figures, prepaid
 * and debit balances. No dispatching, no maps, no real payments: a ride or a top-up counts as paid
 * only when the app confirms the payment that the payment SDK reported to it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TaxiBackend {

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String HASH_KEY = "HASH_SALT_PLACEHOLDER";
    /** Where address suggestions are placed when the app gives no reference position. */
    private static final double CENTER_LON = 21.0122, CENTER_LAT = 52.2297;
    /** A stop farther than this from the start is not served (408). */
    private static final double MAX_RIDE_KM = 100;
    private static final int MAX_ACTIVE_ORDERS = 3;
    /** An order whose time is farther ahead than this is planned; it starts when asked about nearer. */
    private static final long PLANNED_MARGIN = 15 * 60_000L;
    private static final long PIN_VALIDITY = 10 * 60_000L;
    /** CO2 in kg per km: the company's hybrid fleet and an average car. */
    private static final double FLEET_CO2 = 0.09, OTHERS_CO2 = 0.18;
    /** Loyalty levels 1..6: money spent (PLN) to reach each, and its discount. */
    private static final float[] LEVEL_SPENT = {0, 100, 250, 500, 1000, 2000};
    private static final float[] LEVEL_PERCENT = {0, 2, 4, 6, 8, 10};
    private static final long LIST_ID = 1;

    private static final String[] CITIES = {"Warszawa", "Gdynia", "Sopot", "Radom", "Torun", "Opole", "Kielce", "Plock"};
    private static final String[] STREETS = {"Marszalkowska", "Pulawska", "Grojecka", "Mokotowska", "Nowy Swiat",
            "Krakowskie Przedmiescie", "Zlota", "Prosta", "Towarowa", "Wolska", "Solidarnosci", "Andersa",
            "Miodowa", "Dluga", "Freta", "Chmielna", "Hoza", "Wilcza", "Koszykowa", "Polna"};
    /** id, type (1 required), Polish text, English text. */
    private static final String[][] AGREEMENTS = {
            {"1", "1", "Akceptuje regulamin przewozow.", "I accept the terms of carriage."},
            {"2", "1", "Zgadzam sie na przetwarzanie danych osobowych.", "I agree to the processing of my personal data."},
            {"3", "0", "Chce otrzymywac informacje o promocjach.", "I want to receive news about promotions."}};
    private static final String[][] CANCEL_REASONS = {
            {"1", "Zbyt dlugi czas oczekiwania", "The waiting time is too long"},
            {"2", "Zmiana planow", "My plans changed"},
            {"3", "Zamowienie przez pomylke", "I ordered by mistake"}};
    private static final String[][] RATING_COMMENTS = {
            {"1", "Spozniony kierowca", "The driver was late"},
            {"2", "Nieprzyjemny kierowca", "The driver was unfriendly"},
            {"3", "Brudny samochod", "The car was dirty"},
            {"4", "Zla trasa", "The route was bad"}};
    /** code, name, description, value, valueType (0 percent, 1 grosze), from, to. */
    private static final String[][] PROMOS = {
            {"START10", "Na start", "10% off a ride", "10", "0", "2024-01-01", "2099-12-31"},
            {"RIDE5", "Piec zlotych", "5 PLN off a ride", "500", "1", "2024-01-01", "2099-12-31"},
            {"LATO2020", "Lato 2020", "Summer 2020 discount", "15", "0", "2020-06-01", "2020-09-30"}};

    private record Cab(long uuid, int type, String number, String model, int year, String driver,
                       float rating, int[] options, int[] interests) {}

    /** Options: 1 combi, 2 small booster, 3 big booster, 4 van, 7 premium. Type 1: passenger transport. */
    private static final Cab[] FLEET = {
            new Cab(101, 0, "WA 1201K", "Toyota Prius", 2019, "Adam", 4.8f, new int[]{1}, new int[]{1, 3}),
            new Cab(102, 0, "WA 3340P", "Skoda Octavia", 2020, "Beata", 4.6f, new int[]{1, 2}, new int[]{2}),
            new Cab(103, 0, "WA 5521L", "Toyota Camry", 2021, "Cezary", 4.9f, new int[]{7}, new int[]{4, 5}),
            new Cab(104, 0, "WA 7710M", "Mercedes Vito", 2018, "Dorota", 4.5f, new int[]{4, 2, 3}, new int[]{6}),
            new Cab(105, 0, "WA 8812N", "Toyota Auris", 2017, "Emil", 4.2f, new int[]{2}, new int[0]),
            new Cab(106, 0, "WA 9023R", "Kia Niro", 2022, "Filip", 4.7f, new int[0], new int[]{1}),
            new Cab(107, 0, "WA 4456S", "Lexus ES", 2021, "Grazyna", 5.0f, new int[]{7, 3}, new int[]{3, 5}),
            new Cab(201, 1, "WA 6610T", "Ford Transit", 2019, "Henryk", 4.4f, new int[]{4}, new int[]{2}),
            new Cab(202, 1, "WA 2231U", "Toyota Proace", 2020, "Irena", 4.6f, new int[]{4, 2}, new int[0]),
            new Cab(203, 1, "WA 3378W", "Opel Vivaro", 2018, "Jan", 4.3f, new int[]{4}, new int[]{4})};

    /** One user. Tests may change the public fields to give the account another kind. */
    public static final class Account {
        public final int userId;
        public String email, firstName, lastName, companyName, selfAdv;
        public Integer title;
        /** Loyalty program: 0 disabled, 1 offered, 2 accepted. */
        public int loyalty = 1;
        /** Business account: may choose private rides, may give cost codes 1 and 2. */
        public boolean privateRide, code1, code2;
        /** Cashless methods; balance and limit in PLN. */
        public boolean prepaid = true, debit;
        public float balance, debitLimit;
        String password, facebookToken, googleToken, avatar, fcmToken, merchantToken;
        int resetRequests;
        double km;
        float spent;
        final Set<String> tokens = new HashSet<>();
        final Map<String, String> phones = new LinkedHashMap<>();
        final Map<Long, Integer> agreements = new HashMap<>();
        final Map<Long, String> agreementDates = new HashMap<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> promos = new ArrayList<>();
        final Set<String> topUps = new HashSet<>();

        Account(int userId) {
            this.userId = userId;
        }

        /** The push token the app last sent (push_notification), or null. */
        public String fcmToken() {
            return fcmToken;
        }
    }

    private static final class Order {
        final long id;
        final Account user;
        JsonObject start, stop, orderTime, guestInfo, additionalInfo, rating, promo;
        String info, phoneId, extOrderId, cancelReason;
        int[] options;
        int transportType;
        Cab cab;
        /** -1 planned, 0 en route, 1 close by, 2 in progress, 3 payment, 4 thanks, 5 finished. */
        int stage;
        boolean cancelled;
        long when, startTime, stopTime, amount;
        double km;

        Order(long id, Account user) {
            this.id = id;
            this.user = user;
        }
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final HttpServer server;
    private volatile boolean serverStatus = true;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> pins = new HashMap<>();
    private final Map<String, Long> pinTimes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 1, nextPhoneId = 1, nextImage = 1;
    private long nextAddressId = 1, nextOrderId = 1001;

    private TaxiBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    // region Public API

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static TaxiBackend start(int port) {
        try {
            return new TaxiBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base the app's ApiClient is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile";
    }

    public void stop() {
        server.stop(0);
    }

    /** The PIN last sent to a phone number (as typed, without the country code), or null. */
    public synchronized String pinFor(String phone) {
        return pins.get(phone);
    }

    /** What server_info answers. */
    public void setServerStatus(boolean available) {
        serverStatus = available;
    }

    /** The account with this e-mail or social token, or null. */
    public synchronized Account account(String login) {
        for (Account a : accounts.values())
            if (login.equalsIgnoreCase(a.email) || login.equals(a.facebookToken) || login.equals(a.googleToken))
                return a;
        return null;
    }

    /** Runs the stand-in alone: optional argument = port (default 9074). */
    public static void main(String[] args) {
        TaxiBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 9074);
        System.out.println("Taxi backend stand-in at " + backend.url());
    }

    // endregion

    // region HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/mobile/")) {
                reply(ex, 404, obj("errorCode", 11));
                return;
            }
            path = path.substring("/mobile".length());
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] image;
                synchronized (this) {
                    image = images.get(path);
                }
                if (image == null) {
                    reply(ex, 404, obj("errorCode", 11));
                } else {
                    send(ex, 200, "image/jpeg", image);
                }
                return;
            }
            JsonObject body = null;
            try (Reader reader = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement e = JsonParser.parseReader(reader);
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                body = null;
            }
            try {
                if (body == null) throw new ApiError(13);
                JsonElement answer;
                synchronized (this) {
                    answer = dispatch(path.substring(1).split("/"), body);
                }
                reply(ex, 200, answer);
            } catch (ApiError e) {
                // Not 401: HttpURLConnection (under Retrofit) fails on it in streaming mode and drops the body.
                reply(ex, e.code >= 10 && e.code <= 12 ? 403 : 400, obj("errorCode", e.code));
            } catch (RuntimeException e) {
                // Values of the wrong type (a text where a number belongs): a data error.
                e.printStackTrace();
                reply(ex, 400, obj("errorCode", 13));
            }
        } catch (IOException e) {
            // The client went away.
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement dispatch(String[] path, JsonObject b) {
        if (path.length == 1 && path[0].equals("server_info")) return obj("serverStatus", serverStatus);
        if (path.length != 3 || !API_KEY.equals(path[1])) throw new ApiError(11);
        JsonObject auth = sub(b, "auth");
        String uuid = str(auth, "uuid");
        if (uuid == null || !path[2].equals(hmac(uuid))) throw new ApiError(12);
        Long userId = lng(auth, "userId");
        Account me = userId != null ? accounts.get(userId.intValue()) : null;
        if (me != null && !me.tokens.contains(str(auth, "token"))) me = null;
        switch (path[0]) {
            case "login": return login(b);
            case "register": return register(b);
            case "password_reset": return passwordReset(b);
            case "agreements_info": return agreementsInfo(me);
            default: break;
        }
        if (me == null) throw new ApiError(12);
        return switch (path[0]) {
            case "verify_phone" -> verifyPhone(me, b);
            case "add_phone_number" -> addPhone(me, b);
            case "user_data" -> userData(me);
            case "edit_user_data" -> editUserData(me, b);
            case "upload_avatar" -> uploadAvatar(me, b);
            case "set_agreements" -> blank(setAgreements(me, b.get("agreements")));
            case "push_notification" -> blank(me.fcmToken = str(b, "fcmToken"));
            case "user_address" -> obj("addresses", sorted(me.addresses));
            case "add_user_address" -> addAddress(me, b);
            case "edit_user_address" -> blank(fillAddress(address(me, b), b));
            case "delete_user_address" -> blank(me.addresses.remove(address(me, b)));
            case "address_suggestion" -> suggestions(b);
            case "revgeocode" -> reverseGeocode(need(b, "lon"), need(b, "lat"));
            case "available_cabs" -> mapCabs(b);
            case "pickup_time" -> pickupTime(need(b, "lon"), need(b, "lat"));
            case "request_cab_proposal" -> proposal(b);
            case "request_cab" -> cab(b);
            case "transport_fee" -> transportFee(b);
            case "order" -> order(me, b);
            case "ordered_cab_info" -> orderedCab(live(mine(me, b)));
            case "call_driver" -> obj("callStatus", canCall(live(mine(me, b))) ? 1 : 0);
            case "stop_update" -> stopUpdate(live(mine(me, b)), b);
            case "additional_info" -> blank(live(mine(me, b)).additionalInfo = sub(b, "additionalInfo"));
            case "guest_info" -> blank(live(mine(me, b)).guestInfo = sub(b, "guestInfo"));
            case "cancel_order" -> cancel(mine(me, b), b);
            case "cancel_reasons" -> obj("cancelReasonListId", LIST_ID, "cancelReasonList", cancelReasons());
            case "rating_comments" -> obj("ratingCommentListId", LIST_ID, "ratingCommentList", ratingComments());
            case "multi_order_status" -> orderList(me);
            case "user_status" -> userStatus(me);
            case "order_preview" -> statusReply(live(mine(me, b)));
            case "payment_status_check" -> obj("status", statusOf(focus(me)));
            case "order_payment" -> orderPayment(mine(me, b));
            case "order_payment_confirmation" -> confirmPayment(me, b);
            case "order_finalization" -> finalizeOrder(me, mine(me, b));
            case "order_rating" -> rate(mine(me, b), b);
            case "user_history" -> history(me);
            case "user_history_details" -> historyDetails(mine(me, b));
            case "promo_codes" -> obj("promos", me.promos, "addNewCode", true);
            case "add_promo_code" -> blank(addPromo(me, str(b, "promoCode")));
            case "loyalty_program" -> loyalty(me);
            case "loyalty_program_acceptance" -> blank(me.loyalty = 2);
            case "co2_emission" -> obj("calvivioEmission", (float) (me.km * FLEET_CO2), "othersEmission",
                    (float) (me.km * OTHERS_CO2), "distance", Math.round(me.km), "emissionDiff",
                    (float) (me.km * (OTHERS_CO2 - FLEET_CO2)), "emissionInfo", null);
            case "payment_data" -> paymentData(me);
            case "topup" -> topUp(me, b);
            case "merchant_token" -> obj("merchantToken",
                    me.merchantToken != null ? me.merchantToken : (me.merchantToken = "mt-" + UUID.randomUUID()));
            default -> throw new ApiError(11);
        };
    }

    // endregion

    // region Accounts and user data

    private JsonObject login(JsonObject b) {
        String type = str(b, "type");
        Account a;
        if ("email".equalsIgnoreCase(type)) {
            String email = str(b, "email"), password = decode(str(b, "password"));
            if (email == null || password == null) throw new ApiError(104);
            a = account(email);
            if (a == null) throw new ApiError(105);
            if (!password.equals(a.password)) throw new ApiError(104);
        } else {
            a = account(socialToken(b, type, 104));
            if (a == null) throw new ApiError(105);
        }
        return obj("token", newToken(a), "userId", a.userId);
    }

    private JsonObject register(JsonObject b) {
        String type = str(b, "type");
        Account a = new Account(nextUserId);
        if ("email".equalsIgnoreCase(type)) {
            String email = str(b, "email"), password = decode(str(b, "password"));
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password == null || password.isEmpty())
                throw new ApiError(102);
            if (account(email) != null) throw new ApiError(101);
            a.email = email;
            a.password = password;
        } else {
            String token = socialToken(b, type, 102);
            if (account(token) != null) throw new ApiError(101);
            if ("facebook".equalsIgnoreCase(type)) a.facebookToken = token;
            else a.googleToken = token;
        }
        a.firstName = str(b, "firstName");
        a.lastName = str(b, "lastName");
        setAgreements(a, b.get("agreements"));
        accounts.put(nextUserId++, a);
        return obj("token", newToken(a), "userId", a.userId, "phoneNumber", null);
    }

    private static String socialToken(JsonObject b, String type, int error) {
        String token = "facebook".equalsIgnoreCase(type) ? str(b, "facebookToken")
                : "google".equalsIgnoreCase(type) ? str(b, "googleSignInToken") : null;
        if (token == null || token.isEmpty()) throw new ApiError(error);
        return token;
    }

    private static String newToken(Account a) {
        String token = UUID.randomUUID().toString();
        a.tokens.add(token);
        return token;
    }

    /** The password arrives as Base64.DEFAULT (line breaks, trailing newline). */
    private static String decode(String base64) {
        try {
            return base64 == null ? null : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** There is no mail here: the request is only counted for a known address. */
    private JsonObject passwordReset(JsonObject b) {
        String email = str(b, "email");
        Account a = email != null ? account(email) : null;
        if (a == null || a.email == null) throw new ApiError(105);
        a.resetRequests++;
        return new JsonObject();
    }

    private JsonObject verifyPhone(Account me, JsonObject b) {
        String number = str(b, "phoneNumber"), code = str(b, "code");
        if (code == null || !code.matches("\\+[0-9]{1,3}")) throw new ApiError(204);
        if (number == null || !number.matches("[0-9]{8,12}")) throw new ApiError(201);
        pins.put(number, String.format("%04d", random.nextInt(10000)));
        pinTimes.put(number, System.currentTimeMillis());
        Account owner = null;
        for (Account a : accounts.values())
            if (a != me && a.phones.containsValue(number)) owner = a;
        return obj("email", owner != null ? owner.email : null, "phoneUsed", owner != null);
    }

    /** A right PIN moves the number to this account (from any other that had it). */
    private JsonObject addPhone(Account me, JsonObject b) {
        String number = str(b, "phoneNumber"), pin = pins.get(number);
        if (pin == null || System.currentTimeMillis() - pinTimes.get(number) > PIN_VALIDITY) throw new ApiError(202);
        if (!pin.equals(str(b, "pinCode"))) throw new ApiError(203);
        pins.remove(number);
        for (Account a : accounts.values()) a.phones.values().remove(number);
        String phoneId = "p" + nextPhoneId++;
        me.phones.put(phoneId, number);
        return obj("phoneId", phoneId);
    }

    private JsonObject userData(Account me) {
        JsonArray phones = new JsonArray();
        me.phones.forEach((id, number) -> phones.add(obj("phoneId", id, "phoneNumber", number)));
        boolean unanswered = false;
        for (String[] agreement : AGREEMENTS)
            unanswered |= !me.agreements.containsKey(Long.parseLong(agreement[0]));
        return obj("title", me.title, "email", me.email, "firstName", me.firstName, "lastName", me.lastName,
                "companyName", me.companyName, "selfAdv", me.selfAdv, "avatar", me.avatar, "ecoInfo", true,
                "loyaltyProgramMember", me.loyalty, "phones", phones, "master", null,
                "additionalInfo", obj("privateRide", me.privateRide ? 1 : 0, "code1Availability", me.code1 ? 1 : 0,
                        "code2Availability", me.code2 ? 1 : 0),
                "showAgreementScreen", unanswered ? 1 : 0, "cancelReasonListId", LIST_ID,
                "ratingCommentsListId", LIST_ID, "enablePromoCodes", true);
    }

    private JsonObject editUserData(Account me, JsonObject b) {
        Long title = lng(b, "title");
        me.title = title != null ? title.intValue() : null;
        me.firstName = str(b, "firstName");
        me.lastName = str(b, "lastName");
        me.selfAdv = str(b, "selfAdv");
        return new JsonObject();
    }

    /** Keeps the picture and serves it at base + the returned path. */
    private JsonObject uploadAvatar(Account me, JsonObject b) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(String.valueOf(str(b, "avatar")));
        } catch (IllegalArgumentException e) {
            throw new ApiError(13);
        }
        boolean jpeg = image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        boolean png = image.length > 3 && (image[0] & 0xff) == 0x89 && image[1] == 'P';
        if (!jpeg && !png) throw new ApiError(13);
        if (me.avatar != null) images.remove(me.avatar);
        me.avatar = "/avatar/" + me.userId + "-" + nextImage++ + ".jpg";
        images.put(me.avatar, image);
        return obj("avatar", me.avatar);
    }

    private JsonObject agreementsInfo(Account me) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < AGREEMENTS.length; i++) {
            long id = Long.parseLong(AGREEMENTS[i][0]);
            list.add(obj("agreementId", id, "agreementType", Integer.parseInt(AGREEMENTS[i][1]),
                    "agreementStatus", me != null ? me.agreements.getOrDefault(id, 0) : 0,
                    "agreementDate", me != null ? me.agreementDates.get(id) : null, "agreementOrder", i,
                    "agreementContentPl", AGREEMENTS[i][2], "agreementContentEn", AGREEMENTS[i][3]));
        }
        return obj("showTermsParagraph", 1, "agreements", list);
    }

    private static Account setAgreements(Account a, JsonElement list) {
        if (list == null || !list.isJsonArray()) return a;
        for (JsonElement e : list.getAsJsonArray()) {
            long id = need(e.getAsJsonObject(), "agreementId").longValue();
            boolean known = false;
            for (String[] agreement : AGREEMENTS) known |= Long.parseLong(agreement[0]) == id;
            if (!known) throw new ApiError(13);
            Long status = lng(e.getAsJsonObject(), "agreementStatus");
            boolean granted = status != null && status == 1;
            a.agreements.put(id, granted ? 1 : 0);
            a.agreementDates.put(id, granted ? day(System.currentTimeMillis()) : null);
        }
        return a;
    }

    // endregion

    // region Addresses and geography

    private JsonObject addAddress(Account me, JsonObject b) {
        int order = 0;
        for (JsonObject a : me.addresses) order = Math.max(order, a.get("order").getAsInt() + 1);
        JsonObject address = fillAddress(obj("id", nextAddressId++, "order", order, "type", 2), b);
        me.addresses.add(address);
        return obj("id", address.get("id"), "order", order);
    }

    private static JsonObject fillAddress(JsonObject address, JsonObject b) {
        address.add("name", json(str(b, "name")));
        address.add("lon", json(need(b, "lon")));
        address.add("lat", json(need(b, "lat")));
        for (String key : new String[]{"city", "street", "number"}) address.add(key, json(str(b, key)));
        return address;
    }

    private static JsonObject address(Account me, JsonObject b) {
        long id = need(b, "id").longValue();
        for (JsonObject a : me.addresses) if (a.get("id").getAsLong() == id) return a;
        throw new ApiError(13);
    }

    private static List<JsonObject> sorted(List<JsonObject> addresses) {
        List<JsonObject> list = new ArrayList<>(addresses);
        list.sort(Comparator.comparingInt(a -> a.get("order").getAsInt()));
        return list;
    }

    /** Streets whose name holds the query (or the query itself as a street), near the given position. */
    private static JsonObject suggestions(JsonObject b) {
        JsonArray list = new JsonArray();
        String query = str(b, "query");
        if (query == null || query.isBlank()) return obj("addresses", list);
        Double pivotLon = dbl(b, "lon"), pivotLat = dbl(b, "lat");
        double lon = pivotLon != null ? pivotLon : CENTER_LON, lat = pivotLat != null ? pivotLat : CENTER_LAT;
        Matcher m = Pattern.compile("(.*?)\\s*(\\d+[a-zA-Z]?)?").matcher(query.trim());
        m.matches();
        String part = m.group(1).toLowerCase(Locale.ROOT), number = m.group(2);
        List<String> names = new ArrayList<>();
        for (String street : STREETS)
            if (names.size() < 5 && street.toLowerCase(Locale.ROOT).contains(part)) names.add(street);
        if (names.isEmpty()) names.add(m.group(1).isEmpty() ? query.trim() : m.group(1));
        String city = CITIES[mix(lon, lat, 0.2) % CITIES.length];
        for (int i = 0; i < names.size(); i++) {
            int h = names.get(i).hashCode() & 0x7fffffff;
            double[] p = offset(lon, lat, h % 360, 0.5 + h / 360 % 50 / 10.0);
            list.add(obj("id", 0, "name", null, "order", i, "type", 0, "lon", p[0], "lat", p[1], "city", city,
                    "street", names.get(i), "number", number != null ? number : String.valueOf(h % 120 + 1)));
        }
        return obj("addresses", list);
    }

    /** Deterministic from the position: city by a 0.2 degree cell, street by ~400 m, number by ~50 m. */
    private static JsonObject reverseGeocode(double lon, double lat) {
        return obj("city", CITIES[mix(lon, lat, 0.2) % CITIES.length], "street",
                STREETS[mix(lon, lat, 0.004) % STREETS.length], "number", String.valueOf(mix(lon, lat, 0.0005) % 150 + 1));
    }

    private static int mix(double lon, double lat, double cell) {
        long h = (long) Math.floor(lon / cell) * 0x9E3779B97F4A7C15L ^ ((long) Math.floor(lat / cell) + 0x632BE59BD9B4E019L) * 0xC2B2AE3D27D4EB4FL;
        h ^= h >>> 29;
        return (int) (h & 0x7fffffff);
    }

    private static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double[] offset(double lon, double lat, double bearing, double km) {
        double b = Math.toRadians(bearing);
        return new double[]{lon + km * Math.sin(b) / (111.32 * Math.cos(Math.toRadians(lat))), lat + km * Math.cos(b) / 111.32};
    }

    private static double lon(JsonObject address) {
        return need(address, "lon");
    }

    private static double lat(JsonObject address) {
        return need(address, "lat");
    }

    /** Road distance of a ride: 1.3 times the straight line; a ride with no stop ends where it began. */
    private static double road(JsonObject start, JsonObject stop) {
        return start == null || stop == null ? 0 : 1.3 * km(lon(start), lat(start), lon(stop), lat(stop));
    }

    private static void checkStop(JsonObject start, JsonObject stop) {
        if (start != null && stop != null && road(start, stop) > 1.3 * MAX_RIDE_KM) throw new ApiError(408);
    }

    /** Passenger-transport fee in grosze: 5 PLN plus 2.50 PLN per km; none without a stop. */
    private static Long fee(JsonObject start, JsonObject stop) {
        return stop == null ? null : 500 + Math.round(road(start, stop) * 250);
    }

    // endregion

    // region Cabs

    /** Where a cab stands around a position: lon, lat, distance in km (0.3..4.2), by a ~1 km cell. */
    private static double[] layout(Cab c, double lon, double lat) {
        int h = mix(lon, lat, 0.01);
        double distance = 0.3 + (c.uuid() * 37 + h) % 40 / 10.0;
        double[] p = offset(lon, lat, (c.uuid() * 73 + h) % 360, distance);
        return new double[]{p[0], p[1], distance};
    }

    /** Minutes to reach a place at 30 km/h, plus one to set off. */
    private static int eta(double km) {
        return 1 + (int) Math.ceil(km * 2);
    }

    private boolean busy(Cab c) {
        for (Order o : orders.values())
            if (o.cab == c && !o.cancelled && o.stage >= 0 && o.stage <= 2) return true;
        return false;
    }

    /** Free cabs of a type (null: any) with every asked option, nearest first. */
    private List<Cab> search(JsonObject start, int[] options, Integer type) {
        if (start == null) throw new ApiError(13);
        if (has(options, 2) && has(options, 3)) throw new ApiError(900);
        List<Cab> free = new ArrayList<>(), fit = new ArrayList<>();
        for (Cab c : FLEET) {
            if (busy(c) || type != null && c.type() != type) continue;
            free.add(c);
            if (hasAll(c.options(), options)) fit.add(c);
        }
        if (free.isEmpty()) throw new ApiError(401);
        if (fit.isEmpty()) throw new ApiError(402);
        double lon = lon(start), lat = lat(start);
        fit.sort(Comparator.comparingDouble(c -> layout(c, lon, lat)[2]));
        return fit;
    }

    private JsonObject cabJson(Cab c, JsonObject start, JsonObject stop) {
        double[] p = layout(c, lon(start), lat(start));
        return obj("cabUuid", c.uuid(), "pickupTimeMin", eta(p[2]), "cabNumber", c.number(), "cabModel", c.model(),
                "cabYear", c.year(), "driverFirstName", c.driver(), "driverAvatar", null, "driverRating", c.rating(),
                "lon", p[0], "lat", p[1], "cabOptions", c.options(), "driverInterest", c.interests(),
                "transportType", c.type(), "passengerTransportFee", c.type() == 1 ? fee(start, stop) : null);
    }

    private JsonObject mapCabs(JsonObject b) {
        double lon = need(b, "lon"), lat = need(b, "lat");
        boolean all = Boolean.TRUE.equals(bool(b, "getAllCabs"));
        JsonArray cabs = new JsonArray(), transports = new JsonArray();
        for (Cab c : FLEET) {
            if (!all && busy(c)) continue;
            double[] p = layout(c, lon, lat);
            (c.type() == 0 ? cabs : transports).add(obj("id", c.uuid(), "lon", p[0], "lat", p[1]));
        }
        return obj("status", 0, "cabs", cabs, "passengerTransport", transports);
    }

    private JsonObject pickupTime(double lon, double lat) {
        Integer best = null;
        for (Cab c : FLEET)
            if (c.type() == 0 && !busy(c)) {
                int eta = eta(layout(c, lon, lat)[2]);
                if (best == null || eta < best) best = eta;
            }
        return obj("status", 0, "pickupTimeMin", best);
    }

    /** Up to three matching cabs of each transport type. */
    private JsonObject proposal(JsonObject b) {
        JsonObject start = sub(b, "start"), stop = sub(b, "stop");
        checkStop(start, stop);
        JsonArray cabs = new JsonArray(), transports = new JsonArray();
        for (Cab c : search(start, ints(b, "options"), null)) {
            JsonArray to = c.type() == 0 ? cabs : transports;
            if (to.size() < 3) to.add(cabJson(c, start, stop));
        }
        return obj("cabProposal", cabs, "passengerTransportProposal", transports, "passengerTransportFee", fee(start, stop));
    }

    /** The asked cab when it is free and fits, else the nearest that fits; the same for passenger transport. */
    private JsonObject cab(JsonObject b) {
        JsonObject start = sub(b, "start"), stop = sub(b, "stop");
        checkStop(start, stop);
        Long wanted = lng(b, "cabUuid");
        Cab cab = null, transport = null;
        List<Cab> fit = search(start, ints(b, "options"), null);
        for (Cab c : fit)
            if (wanted != null && c.uuid() == wanted) {
                if (c.type() == 0) cab = c;
                else transport = c;
            }
        for (Cab c : fit) {
            if (cab == null && c.type() == 0) cab = c;
            if (transport == null && c.type() == 1) transport = c;
        }
        JsonArray cabs = new JsonArray(), transports = new JsonArray();
        if (cab != null) cabs.add(cabJson(cab, start, stop));
        if (transport != null) transports.add(cabJson(transport, start, stop));
        return obj("cabProposal", cabs, "passengerTransportProposal", transports, "passengerTransportFee", fee(start, stop));
    }

    private JsonObject transportFee(JsonObject b) {
        JsonObject start = sub(b, "start"), stop = sub(b, "stop"), time = sub(b, "orderTime");
        if (start == null) throw new ApiError(13);
        checkStop(start, stop);
        int[] options = ints(b, "options");
        if (has(options, 2) && has(options, 3)) throw new ApiError(900);
        if (time != null && when(time) < System.currentTimeMillis() - 5 * 60_000L) throw new ApiError(409);
        boolean enabled = false;
        for (Cab c : FLEET) enabled |= c.type() == 1 && hasAll(c.options(), options);
        return obj("passengerTransportFee", fee(start, stop), "passengerTransportEnabled", enabled);
    }

    // endregion

    // region Orders and the ride

    private JsonObject order(Account me, JsonObject b) {
        Order o = new Order(nextOrderId, me);
        o.start = sub(b, "start");
        o.stop = sub(b, "stop");
        o.options = ints(b, "options");
        Long type = lng(b, "transportType");
        o.transportType = type != null ? type.intValue() : 0;
        checkStop(o.start, o.stop);
        if (o.transportType == 1 && o.stop == null) throw new ApiError(411);
        if (active(me).size() >= MAX_ACTIVE_ORDERS) throw new ApiError(601);
        o.orderTime = sub(b, "orderTime");
        long now = System.currentTimeMillis();
        o.when = o.orderTime != null ? when(o.orderTime) : now;
        if (o.when < now - 5 * 60_000L) throw new ApiError(409);
        o.info = str(b, "info");
        o.phoneId = str(b, "phoneId");
        o.guestInfo = sub(b, "guestInfo");
        o.additionalInfo = sub(b, "additionalInfo");
        if (o.when > now + PLANNED_MARGIN) {
            // A planned order gets its cab when it starts; now only check that the fleet has one that fits.
            if (has(o.options, 2) && has(o.options, 3)) throw new ApiError(900);
            boolean fits = false;
            for (Cab c : FLEET) fits |= c.type() == o.transportType && hasAll(c.options(), o.options);
            if (!fits) throw new ApiError(402);
            o.stage = -1;
        } else {
            o.cab = pick(o, lng(b, "cabUuid"));
        }
        orders.put(nextOrderId++, o);
        return obj("status", 1, "orderId", o.id);
    }

    private Cab pick(Order o, Long wanted) {
        List<Cab> fit = search(o.start, o.options, o.transportType);
        for (Cab c : fit) if (wanted != null && c.uuid() == wanted) return c;
        return fit.get(0);
    }

    /** The next step of a ride; a ride waits at payment until it is paid. */
    private void advance(Order o) {
        long now = System.currentTimeMillis();
        if (o.cancelled || o.stage > 2) return;
        if (o.stage == -1) {
            if (o.when - now <= PLANNED_MARGIN) {
                try {
                    o.cab = pick(o, null);
                    o.stage = 0;
                } catch (ApiError e) {
                    // No free cab yet: stays planned.
                }
            }
            return;
        }
        o.stage++;
        if (o.stage == 2) o.startTime = now;
        if (o.stage == 3) bill(o, now);
    }

    /** Fare: 8 PLN plus 3 PLN per km (plus the passenger-transport fee), less the first unused promotion. */
    private void bill(Order o, long now) {
        o.stopTime = now;
        o.km = road(o.start, o.stop);
        long fare = 800 + Math.round(o.km * 300);
        if (o.transportType == 1 && o.stop != null) fare += fee(o.start, o.stop);
        for (JsonObject promo : o.user.promos)
            if (o.promo == null && promo.get("available").getAsBoolean()) o.promo = promo;
        long discount = 0;
        if (o.promo != null) {
            int value = o.promo.get("value").getAsInt();
            discount = o.promo.get("valueType").getAsInt() == 1 ? value : fare * value / 100;
        }
        o.amount = Math.max(0, fare - discount);
        o.extOrderId = o.id + "-" + Long.toHexString(random.nextLong() & 0xffffffffL);
    }

    /** The screen status of an order: 1 drive, 2 payment, 3 thanks, 0 none. */
    private static int statusOf(Order o) {
        return o == null ? 0 : o.stage <= 2 ? 1 : o.stage == 3 ? 2 : o.stage == 4 ? 3 : 0;
    }

    private List<Order> active(Account me) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.user == me && !o.cancelled && o.stage < 5) list.add(o);
        return list;
    }

    /** The order the user's status is about: one waiting for payment, then thanks, then the latest ride. */
    private Order focus(Account me) {
        Order best = null;
        for (Order o : active(me))
            if (best == null || rank(o) >= rank(best)) best = o;
        return best;
    }

    private static int rank(Order o) {
        return o.stage == 3 ? 3 : o.stage == 4 ? 2 : 1;
    }

    private Order mine(Account me, JsonObject b) {
        Order o = orders.get(need(b, "orderId").longValue());
        if (o == null || o.user != me) throw new ApiError(13);
        return o;
    }

    private static Order live(Order o) {
        if (o.cancelled) throw new ApiError(404);
        if (o.stage == 5) throw new ApiError(602);
        return o;
    }

    private static boolean canCall(Order o) {
        return o.stage == 0 || o.stage == 1;
    }

    private JsonObject userStatus(Account me) {
        Order o = focus(me);
        JsonObject reply = statusReply(o);
        if (o != null) advance(o);
        return reply;
    }

    private JsonObject statusReply(Order o) {
        int status = statusOf(o);
        JsonObject reply = obj("status", status);
        if (status == 1) reply.add("orderData", orderData(o));
        if (status == 2) reply.add("paymentData", paymentData(o));
        if (status == 3) reply.add("thanksData", obj("orderId", o.id, "ratingData", o.rating));
        return reply;
    }

    private static JsonObject orderData(Order o) {
        return obj("orderId", o.id, "start", o.start, "stop", o.stop, "info", o.info, "guestInfo", o.guestInfo,
                "ratingData", o.rating, "prebookData", obj("orderTime", o.orderTime, "options", o.options),
                "additionalInfo", o.additionalInfo, "transportType", o.transportType,
                "passengerTransportFee", o.transportType == 1 ? fee(o.start, o.stop) : null);
    }

    private static JsonObject paymentData(Order o) {
        return obj("orderId", o.id, "extOrderId", o.extOrderId, "orderAmount", o.amount,
                "orderDescription", "Ride " + o.id + ": " + text(o.start) + " - " + text(o.stop),
                "paymentOrderDetails", obj("startAddress", o.start, "stopAddress", o.stop,
                        "pickupTime", new SimpleDateFormat("HH:mm").format(new Date(o.startTime))));
    }

    /** Answers where the ride stands, then moves it one step on. */
    private JsonObject orderedCab(Order o) {
        JsonObject cab = null;
        if (o.cab != null) {
            cab = cabJson(o.cab, o.start, o.stop);
            double[] at = o.stage == 1 ? offset(lon(o.start), lat(o.start), 45, 0.1)
                    : o.stage == 2 && o.stop != null ? new double[]{(lon(o.start) + lon(o.stop)) / 2, (lat(o.start) + lat(o.stop)) / 2}
                    : o.stage >= 2 ? new double[]{lon(o.stop != null ? o.stop : o.start), lat(o.stop != null ? o.stop : o.start)}
                    : null;
            if (at != null) {
                cab.add("lon", json(at[0]));
                cab.add("lat", json(at[1]));
                cab.add("pickupTimeMin", json(o.stage == 1 ? 1 : null));
            }
        }
        JsonObject reply = obj("status", statusOf(o), "cab", cab, "orderStatus", o.stage < 0 ? 3 : Math.min(o.stage, 2),
                "callDriver", canCall(o) ? 1 : 0);
        advance(o);
        return reply;
    }

    private JsonObject stopUpdate(Order o, JsonObject b) {
        if (o.stage >= 2) throw new ApiError(410);
        JsonObject stop = sub(b, "stop");
        checkStop(o.start, stop);
        if (o.transportType == 1 && stop == null) throw new ApiError(408);
        o.stop = stop;
        return new JsonObject();
    }

    private JsonObject cancel(Order o, JsonObject b) {
        if (o.cancelled) throw new ApiError(404);
        if (o.stage >= 2) throw new ApiError(o.stage == 5 ? 602 : 403);
        o.cancelled = true;
        Long reason = lng(b, "cancelReasonId");
        o.cancelReason = reason != null ? reason.toString() : str(b, "cancelReasonText");
        return new JsonObject();
    }

    private JsonObject orderList(Account me) {
        List<Order> list = active(me);
        JsonArray items = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            Order o = list.get(i);
            Integer eta = o.stage == 0 ? Integer.valueOf(eta(layout(o.cab, lon(o.start), lat(o.start))[2])) : o.stage == 1 ? Integer.valueOf(1) : null;
            items.add(obj("bookingOrder", i, "orderId", o.id, "start", o.start, "stop", o.stop,
                    "orderStatus", o.stage < 0 ? 3 : Math.min(o.stage, 2), "status", statusOf(o), "pickupTimeMin", eta,
                    "transportType", o.transportType, "prebookData", obj("orderTime", o.orderTime, "options", o.options)));
        }
        return obj("multiOrderAllow", list.size() < MAX_ACTIVE_ORDERS ? 1 : 0, "multiOrderList", items);
    }

    private JsonObject rate(Order o, JsonObject b) {
        if (o.cancelled) throw new ApiError(404);
        if (o.stage < 2) throw new ApiError(13);
        JsonObject rating = sub(b, "ratingData");
        Double stars = dbl(rating, "rating");
        Long commentId = lng(rating, "ratingCommentId");
        String text = str(rating, "ratingCommentText");
        if (stars == null || stars < 0 || stars > 5 || stars < 4 && commentId == null && (text == null || text.isBlank()))
            throw new ApiError(13);
        String[] comment = null;
        for (String[] c : RATING_COMMENTS) if (commentId != null && Long.parseLong(c[0]) == commentId) comment = c;
        if (commentId != null && comment == null) throw new ApiError(13);
        o.rating = obj("rating", stars, "ratingCommentId", commentId, "ratingCommentText", text,
                "ratingCommentPl", comment != null ? comment[1] : null, "ratingCommentEn", comment != null ? comment[2] : null);
        return obj("status", statusOf(o));
    }

    private JsonObject finalizeOrder(Account me, Order o) {
        if (o.cancelled) throw new ApiError(404);
        if (o.stage < 4) throw new ApiError(13);
        o.stage = 5;
        return obj("status", statusOf(focus(me)));
    }

    private static JsonArray cancelReasons() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < CANCEL_REASONS.length; i++)
            list.add(obj("order", i, "reasonId", Long.parseLong(CANCEL_REASONS[i][0]), "reasonPl", CANCEL_REASONS[i][1],
                    "reasonEn", CANCEL_REASONS[i][2]));
        return list;
    }

    private static JsonArray ratingComments() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < RATING_COMMENTS.length; i++)
            list.add(obj("commentId", Long.parseLong(RATING_COMMENTS[i][0]), "commentPl", RATING_COMMENTS[i][1],
                    "commentEn", RATING_COMMENTS[i][2], "order", i));
        return list;
    }

    // endregion

    // region Payment

    private static JsonObject orderPayment(Order o) {
        if (o.cancelled) throw new ApiError(404);
        if (o.stage > 3) throw new ApiError(602);
        if (o.stage < 3) throw new ApiError(13);
        return paymentData(o);
    }

    /**
     * The app sends this only after the payment SDK reported the payment of this extOrderId as
     * done; an id this server did not issue for the user's ride is rejected.
     */
    private JsonObject confirmPayment(Account me, JsonObject b) {
        String extOrderId = str(b, "extOrderId");
        Order o = null;
        for (Order order : orders.values())
            if (order.user == me && extOrderId != null && extOrderId.equals(order.extOrderId)) o = order;
        if (o == null || o.cancelled) throw new ApiError(406);
        if (o.stage == 3) {
            o.stage = 4;
            if (o.promo != null) o.promo.addProperty("available", false);
            me.km += o.km;
            me.spent += o.amount / 100f;
        }
        return obj("status", statusOf(o), "paymentConfirmed", true);
    }

    private static JsonObject paymentData(Account me) {
        return obj("prepaid", obj("allowed", me.prepaid, "balance", me.prepaid ? me.balance : 0f,
                        "topUpDescription", me.prepaid ? "Prepaid top-up, account " + me.userId : null, "topUp", me.prepaid),
                "debit", obj("allowed", me.debit, "balance", me.debit ? me.balance : 0f, "topUpDescription", null,
                        "topUp", false, "limit", me.debit ? me.debitLimit : 0f));
    }

    /** Sent after the payment SDK reported the top-up paid; each extOrderId credits the prepaid balance once. */
    private static JsonObject topUp(Account me, JsonObject b) {
        String extOrderId = str(b, "extOrderId");
        Long amount = lng(b, "topUpAmount");
        if (extOrderId == null || amount == null || amount <= 0) throw new ApiError(13);
        if (!me.prepaid) throw new ApiError(405);
        if (me.topUps.add(extOrderId)) me.balance += amount / 100f;
        return obj("status", 1, "paymentConfirmed", true);
    }

    // endregion

    // region History, promotions, loyalty

    private JsonObject history(Account me) {
        List<Order> done = new ArrayList<>();
        for (Order o : orders.values()) if (o.user == me && !o.cancelled && o.stage >= 4) done.add(o);
        done.sort(Comparator.comparingLong((Order o) -> o.stopTime).reversed());
        JsonArray routes = new JsonArray();
        for (int i = 0; i < done.size(); i++) routes.add(route(done.get(i), i));
        return obj("userHistory", routes);
    }

    private static JsonObject historyDetails(Order o) {
        if (o.cancelled || o.stage < 4) throw new ApiError(13);
        JsonObject route = route(o, 0);
        route.add("promoInfo", o.promo != null ? o.promo.deepCopy() : JsonNull.INSTANCE);
        return route;
    }

    private static JsonObject route(Order o, int order) {
        JsonArray points = new JsonArray();
        JsonObject stop = o.stop != null ? o.stop : o.start;
        for (int i = 0; i <= 4; i++)
            points.add(obj("lon", lon(o.start) + (lon(stop) - lon(o.start)) * i / 4, "lat",
                    lat(o.start) + (lat(stop) - lat(o.start)) * i / 4, "order", i));
        return obj("start", o.start, "stop", o.stop, "orderId", o.id, "date", o.startTime,
                "distance", Math.round(o.km * 100) / 100f, "order", order, "paymentType", 1, "route", points,
                "startTime", o.startTime, "stopTime", o.stopTime, "cabFare", o.amount / 100f, "ratingData", o.rating,
                "additionalInfo", o.additionalInfo, "transportType", o.transportType, "guestInfo", o.guestInfo);
    }

    private static Account addPromo(Account me, String code) {
        for (String[] p : PROMOS) {
            if (code == null || !p[0].equalsIgnoreCase(code.trim())) continue;
            String today = day(System.currentTimeMillis());
            if (today.compareTo(p[6]) > 0) throw new ApiError(701);
            for (JsonObject promo : me.promos) if (promo.get("promoCode").getAsString().equals(p[0])) return me;
            me.promos.add(obj("name", p[1], "promoDescription", p[2], "value", Integer.parseInt(p[3]),
                    "valueType", Integer.parseInt(p[4]), "promoCode", p[0], "fromDate", p[5], "toDate", p[6], "available", true));
            return me;
        }
        throw new ApiError(702);
    }

    /** Levels by the money spent on paid rides; distance and CO2 from the ridden kilometres. */
    private static JsonObject loyalty(Account me) {
        int level = 1;
        for (int i = 0; i < LEVEL_SPENT.length; i++) if (me.spent >= LEVEL_SPENT[i]) level = i + 1;
        JsonArray levels = new JsonArray();
        for (int i = 0; i < LEVEL_PERCENT.length; i++) levels.add(obj("id", i + 1, "percentValue", LEVEL_PERCENT[i]));
        return obj("discountLevel", level, "emissionDiff", me.km > 0 ? (float) ((1 - FLEET_CO2 / OTHERS_CO2) * 100) : null,
                "nextDiscountDiff", level < LEVEL_SPENT.length ? LEVEL_SPENT[level] - me.spent : null,
                "discountLevels", levels, "distance", (int) Math.round(me.km));
    }

    // endregion

    // region JSON and small helpers

    private static JsonObject blank(Object ignored) {
        return new JsonObject();
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], json(keysAndValues[i + 1]));
        return o;
    }

    private static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e.deepCopy();
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean bool) return new JsonPrimitive(bool);
        if (v instanceof int[] ints) {
            JsonArray a = new JsonArray();
            for (int i : ints) a.add(i);
            return a;
        }
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object item : c) a.add(json(item));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    private static JsonElement get(JsonObject o, String key) {
        JsonElement e = o != null ? o.get(key) : null;
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null ? e.getAsString() : null;
    }

    private static Long lng(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null ? e.getAsLong() : null;
    }

    private static Double dbl(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null ? e.getAsDouble() : null;
    }

    private static Boolean bool(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null ? e.getAsBoolean() : null;
    }

    private static Double need(JsonObject o, String key) {
        Double v = dbl(o, key);
        if (v == null) throw new ApiError(13);
        return v;
    }

    private static JsonObject sub(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : null;
    }

    private static int[] ints(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null || !e.isJsonArray()) return new int[0];
        JsonArray a = e.getAsJsonArray();
        int[] values = new int[a.size()];
        for (int i = 0; i < values.length; i++) values[i] = a.get(i).getAsInt();
        return values;
    }

    private static boolean has(int[] values, int value) {
        for (int v : values) if (v == value) return true;
        return false;
    }

    private static boolean hasAll(int[] have, int[] wanted) {
        for (int w : wanted) if (!has(have, w)) return false;
        return true;
    }

    /** An order time {date yyyy-MM-dd, time HH:mm} in this machine's time zone; unreadable: 409. */
    private static long when(JsonObject time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setLenient(false);
        try {
            return format.parse(str(time, "date") + " " + str(time, "time")).getTime();
        } catch (ParseException e) {
            throw new ApiError(409);
        }
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static String text(JsonObject address) {
        if (address == null) return "-";
        String street = str(address, "street"), number = str(address, "number"), city = str(address, "city");
        return ((street != null ? street : "") + (number != null ? " " + number : "") + (city != null ? ", " + city : "")).trim();
    }

    /** The request hash as ApiRequest computes it: lowercase hex HMAC-SHA512 of auth.uuid. */
    private static String hmac(String uuid) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(HASH_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            StringBuilder hex = new StringBuilder();
            for (byte x : mac.doFinal(uuid.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion
}
