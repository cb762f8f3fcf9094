package ru.brirolor.chat;

/**
 * Style id; it resolves only while it matches the packaged table.
 */
public final class R$style {
    public static final int ru_brirolor_chat_Theme_Overlay = 2131821332;
}
