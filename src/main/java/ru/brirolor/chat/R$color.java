package ru.brirolor.chat;

/**
 * Color ids for getColor; a number absent from the resources throws Resources.NotFoundException.
 */
public final class R$color {
    public static final int ru_brirolor_chat_action_send_active = 2131034339;
    public static final int ru_brirolor_chat_scroller_bg_active = 2131034382;
    public static final int ru_brirolor_chat_scroller_bg_default = 2131034383;
}
