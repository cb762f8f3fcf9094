/*
 * Stand-in for the user's phone: the SMS codes and TOTP pushes that the auth stand-in sends are printed
 * and kept here, where tests and runs read them. Its authenticator app shows the TOTP code of each
 * enrolled login, and its owner confirms or refuses pushes as set at enrolment (or leaves them unanswered).
 */
package ru.brirolor.stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Device {

    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private final Map<String, String> authenticators = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pushAnswers = new ConcurrentHashMap<>();

    public void sms(String phone, String text) {
        System.out.println("[device " + phone + "] SMS: " + text);
        lastSms.put(phone, text);
    }

    public String lastSms(String phone) {
        return lastSms.get(phone);
    }

    /** Sets up the authenticator app of a login; pushAnswer true confirms its pushes, false refuses, null leaves them. */
    public void enroll(String login, String totpSecret, Boolean pushAnswer) {
        authenticators.put(login, totpSecret);
        if (pushAnswer == null) {
            pushAnswers.remove(login);
        } else {
            pushAnswers.put(login, pushAnswer);
        }
    }

    /** Shows a push to the owner of a login and returns the owner's answer (null: none). */
    public Boolean push(String login, String text) {
        Boolean answer = pushAnswers.get(login);
        System.out.println("[device " + login + "] push: " + text + " -> "
                + (answer == null ? "no answer" : answer ? "confirmed" : "refused"));
        return answer;
    }

    /** The code that the authenticator app shows now for a login. */
    public String authenticatorCode(String login) {
        return AuthServer.totp(authenticators.get(login), System.currentTimeMillis() / 30_000);
    }
}
