/*
 * Stand-in for the auth API (https://api.auth.example/, ru.brirolor.auth AuthApi): accounts from
 * stubs/server/auth-accounts.json with password, phone and second factor (SMS to the phone, or TOTP with a push
 * that the Device confirms or refuses, or a typed authenticator code). SMS codes and pushes go to the Device.
 * It issues the sessions (Sessions) that the other stand-ins accept, refreshes them, and answers errors as the
 * library parses them: HTTP 403 with the error key in the body, TOTP errors as {"ErrorStatus", "CredentialGuardInfo"}.
 *
 * Wire form (the library gives no paths): POST auth/v1/password (form login, password), POST auth/v1/phone/code
 * (form phone[, code]), POST auth/v1/phone/confirm (form phone, code), POST auth/v1/password/restore (form email,
 * returnUrl, source), POST auth/v1/session/refresh (form sid, refreshToken), POST auth/v1/totp?userId&
 * partialFactorToken (JSON {"Code"}), POST auth/v1/totp/push-messages?userId, GET auth/v1/totp/push-messages/{id},
 * GET auth/v1/session (Authorization: auth.sid <sid>).
 */
package ru.brirolor.stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class AuthServer extends Dispatcher {

    private static final class Account {
        String userId, login, password, phone, factor, totpSecret, push;
    }

    private static final class PhoneCode {
        String code;
        long sentAt;
        int attempts;
    }

    private static final class Push {
        String status = "AwaitingConfirmation", totpCode;
    }

    private final StubServers servers;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private JsonObject settings;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> partialTokens = new HashMap<>();
    private final Map<String, PhoneCode> phoneCodes = new HashMap<>();
    private final Map<String, Long> restoresSent = new HashMap<>();
    private final Map<String, Push> pushes = new HashMap<>();
    private final Map<String, Integer> totpFailures = new HashMap<>();
    private final Map<String, OffsetDateTime> bans = new HashMap<>();

    AuthServer(StubServers servers) {
        this.servers = servers;
        reset();
    }

    /** Back to the data file's state: no codes, pushes, failures or bans; each device enrolled again. */
    public synchronized void reset() {
        InputStream resource = AuthServer.class.getResourceAsStream("/auth-accounts.json");
        try (InputStream in = resource != null ? resource : new FileInputStream("stubs/server/auth-accounts.json")) {
            settings = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        accounts.clear();
        partialTokens.clear();
        phoneCodes.clear();
        restoresSent.clear();
        pushes.clear();
        totpFailures.clear();
        bans.clear();
        for (Account account : gson.fromJson(settings.getAsJsonArray("accounts"), Account[].class)) {
            accounts.put(account.login, account);
            if (account.totpSecret != null) {
                servers.device.enroll(account.login, account.totpSecret,
                        account.push == null ? null : account.push.equals("confirm"));
            }
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String body = request.getBody().readUtf8();
        Map<String, String> form = form(body);
        switch (request.getMethod() + " " + path) {
            case "POST /auth/v1/password":
                return password(form.get("login"), form.get("password"));
            case "POST /auth/v1/phone/code":
                return phoneCode(form.get("phone"));
            case "POST /auth/v1/phone/confirm":
                return phoneConfirm(form.get("phone"), form.get("code"));
            case "POST /auth/v1/password/restore":
                return restore(form.get("email"));
            case "POST /auth/v1/session/refresh":
                Sessions.Session refreshed = servers.sessions.refresh(form.get("refreshToken"));
                return refreshed == null ? new MockResponse().setResponseCode(401) : session(refreshed);
            case "POST /auth/v1/totp":
                return totp(url.queryParameter("userId"), url.queryParameter("partialFactorToken"),
                        JsonParser.parseString(body).getAsJsonObject().get("Code").getAsString());
            case "POST /auth/v1/totp/push-messages":
                return sendPush(url.queryParameter("userId"));
            case "GET /auth/v1/session":
                return sessionInfo(servers.sessions.ofHeader(request.getHeader("Authorization")));
            default:
                Push push = path.startsWith("/auth/v1/totp/push-messages/")
                        ? pushes.get(url.pathSegments().get(url.pathSize() - 1)) : null;
                if (push == null) {
                    return json(404, new JsonObject());
                }
                JsonObject status = new JsonObject();
                status.addProperty("Status", push.status);
                status.addProperty("TotpCode", push.totpCode);
                return json(200, status);
        }
    }

    private MockResponse password(String login, String password) {
        Account account = login == null ? null : accounts.get(login.toLowerCase());
        if (account == null) {
            return error("UserNotFound");
        }
        if (!account.password.equals(password)) {
            return error("BadPassword");
        }
        if (account.factor == null) {
            return session(servers.sessions.issue(account.login));
        }
        String token = UUID.randomUUID().toString();
        partialTokens.put(token, account.login);
        JsonObject factor = new JsonObject();
        factor.addProperty("Factor", account.factor);
        factor.addProperty("IdentityValue", account.factor.equals("Phone") ? account.phone : account.userId);
        JsonArray factors = new JsonArray();
        factors.add(factor);
        JsonObject multiFactor = new JsonObject();
        multiFactor.addProperty("Required", true);
        multiFactor.addProperty("PartialFactorToken", token);
        multiFactor.add("RequiredFactors", factors);
        JsonObject result = new JsonObject();
        result.add("MultiFactor", multiFactor);
        return json(200, result);
    }

    /** An SMS code to the phone; a code sent less than resendSeconds ago stays and the request is TooFast. */
    private MockResponse phoneCode(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        if (digits.length() != 11) {
            return error("BadPhone");
        }
        if (byPhone(digits) == null) {
            return error("PhoneNotFound");
        }
        PhoneCode sent = phoneCodes.get(digits);
        if (sent != null && System.currentTimeMillis() - sent.sentAt < seconds("resendSeconds")) {
            return error("TooFast");
        }
        PhoneCode code = new PhoneCode();
        code.code = String.format("%06d", random.nextInt(1_000_000));
        code.sentAt = System.currentTimeMillis();
        phoneCodes.put(digits, code);
        servers.device.sms(digits, "Код для входа: " + code.code);
        return new MockResponse().setResponseCode(204);
    }

    private MockResponse phoneConfirm(String phone, String code) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        PhoneCode sent = phoneCodes.get(digits);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > seconds("codeSeconds")) {
            phoneCodes.remove(digits);
            return error("CodeExpired");
        }
        if (!sent.code.equals(code)) {
            if (++sent.attempts >= settings.get("phoneAttempts").getAsInt()) {
                phoneCodes.remove(digits);
                return error("TooManyIncorrectAttempts");
            }
            return error("WrongCode");
        }
        phoneCodes.remove(digits);
        return session(servers.sessions.issue(byPhone(digits).login));
    }

    private MockResponse restore(String email) {
        if (email == null || !email.contains("@")) {
            return error("BadEmail");
        }
        Account account = accounts.get(email.toLowerCase());
        if (account == null) {
            return error("EmailNotFound");
        }
        Long sent = restoresSent.get(account.login);
        if (sent != null && System.currentTimeMillis() - sent < seconds("resendSeconds")) {
            return error("TooFast");
        }
        restoresSent.put(account.login, System.currentTimeMillis());
        // No mail is sent: the restore link is only printed to standard output, with the account's
        // login in brackets, so it appears in a run's console.
        System.out.println("[mail " + account.login + "] password restore link: https://api.auth.example/restore/"
                + UUID.randomUUID());
        return new MockResponse().setResponseCode(204);
    }

    /** A TOTP code (from a confirmed push or typed); totpAttempts wrong codes in a row ban the user for banSeconds. */
    private MockResponse totp(String userId, String partialFactorToken, String code) {
        Account account = byUserId(userId);
        if (account == null || account.totpSecret == null || !account.login.equals(partialTokens.get(partialFactorToken))) {
            return json(403, new JsonObject());
        }
        OffsetDateTime ban = ban(account);
        if (ban != null) {
            return totpError("TooManyIncorrectAttempts", ban);
        }
        long step = System.currentTimeMillis() / 30_000;
        if (!code.equals(totp(account.totpSecret, step)) && !code.equals(totp(account.totpSecret, step - 1))) {
            int failures = totpFailures.merge(account.login, 1, Integer::sum);
            if (failures < settings.get("totpAttempts").getAsInt()) {
                return totpError("IncorrectTotpCode", null);
            }
            totpFailures.remove(account.login);
            ban = OffsetDateTime.now().plusSeconds(settings.get("banSeconds").getAsLong());
            bans.put(account.login, ban);
            return totpError("TooManyIncorrectAttempts", ban);
        }
        totpFailures.remove(account.login);
        partialTokens.remove(partialFactorToken);
        return session(servers.sessions.issue(account.login));
    }

    /** A push to the user's device; its owner's answer (if any) sets the status, a confirmation with a code. */
    private MockResponse sendPush(String userId) {
        Account account = byUserId(userId);
        if (account == null || account.totpSecret == null) {
            return json(403, new JsonObject());
        }
        OffsetDateTime ban = ban(account);
        if (ban != null) {
            return totpError("TooManyIncorrectAttempts", ban);
        }
        if (account.push == null) {
            return totpError("UserNotSubscribed", null);
        }
        Push push = new Push();
        String id = UUID.randomUUID().toString();
        pushes.put(id, push);
        Boolean answer = servers.device.push(account.login, "Подтвердите вход в приложение");
        if (answer != null) {
            push.status = answer ? "Confirmed" : "Refused";
            push.totpCode = answer ? totp(account.totpSecret, System.currentTimeMillis() / 30_000) : null;
        }
        JsonObject result = new JsonObject();
        result.addProperty("PushId", id);
        return json(200, result);
    }

    private MockResponse sessionInfo(Sessions.Session session) {
        if (session == null) {
            return new MockResponse().setResponseCode(401);
        }
        Account account = accounts.get(session.login);
        JsonObject info = new JsonObject();
        info.addProperty("SessionId", session.sid);
        info.addProperty("UserId", account.userId);
        info.addProperty("Login", account.login);
        info.addProperty("Email", account.login);
        info.addProperty("Phone", account.phone);
        return json(200, info);
    }

    private MockResponse session(Sessions.Session session) {
        JsonObject multiFactor = new JsonObject();
        multiFactor.addProperty("Required", false);
        JsonObject result = new JsonObject();
        result.addProperty("Sid", session.sid);
        result.addProperty("RefreshToken", session.refreshToken);
        result.add("MultiFactor", multiFactor);
        return json(200, result);
    }

    private OffsetDateTime ban(Account account) {
        OffsetDateTime end = bans.get(account.login);
        return end != null && end.isAfter(OffsetDateTime.now()) ? end : null;
    }

    private Account byPhone(String digits) {
        return accounts.values().stream().filter(a -> digits.equals(a.phone)).findFirst().orElse(null);
    }

    private Account byUserId(String userId) {
        return accounts.values().stream().filter(a -> a.userId.equals(userId)).findFirst().orElse(null);
    }

    private long seconds(String setting) {
        return settings.get(setting).getAsLong() * 1000;
    }

    private static MockResponse error(String key) {
        JsonObject error = new JsonObject();
        error.addProperty("Error", key);
        return json(403, error);
    }

    private static MockResponse totpError(String status, OffsetDateTime banEndedAt) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorStatus", status);
        if (banEndedAt != null) {
            JsonObject guard = new JsonObject();
            guard.addProperty("BanEndedAt", banEndedAt.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            error.add("CredentialGuardInfo", guard);
        }
        return json(403, error);
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The RFC 6238 code (HMAC-SHA1, six digits) of a secret at a 30-second time step. */
    static String totp(String secret, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
            return String.format("%06d", binary % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
