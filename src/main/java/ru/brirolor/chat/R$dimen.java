package ru.brirolor.chat;

/**
 * Dimension ids; getDimensionPixelSize turns each into pixels for the current screen density.
 */
public final class R$dimen {
    public static final int ru_brirolor_chat_messages_image_preview_height = 2131100069;
    public static final int ru_brirolor_chat_messages_image_preview_width = 2131100070;
}
