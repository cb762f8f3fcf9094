/*
 * Stand-in for the user's phone: the SMS codes and TOTP pushes that the auth stand-in sends are printed
 * and kept here, where tests and runs read them.
 */
package ru.brirolor.stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Device {

    private final Map<String, String> lastSms = new ConcurrentHashMap<>();

    public void sms(String phone, String text) {
        System.out.println("[device " + phone + "] SMS: " + text);
        lastSms.put(phone, text);
    }

    public String lastSms(String phone) {
        return lastSms.get(phone);
    }
}
