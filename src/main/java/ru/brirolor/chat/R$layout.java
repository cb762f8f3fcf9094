package ru.brirolor.chat;

/**
 * Layout ids passed to LayoutInflater.inflate. A number that is not in the packaged resource table
 * throws Resources.NotFoundException when inflation runs, not at build time.
 */
public final class R$layout {
    public static final int ru_brirolor_chat_dialog_attachment_source = 2131492978;
    public static final int ru_brirolor_chat_fragment_chat = 2131492979;
    public static final int ru_brirolor_chat_fragment_chat_file = 2131492980;
    public static final int ru_brirolor_chat_view_item_day = 2131492983;
    public static final int ru_brirolor_chat_view_item_message_connection = 2131492985;
    public static final int ru_brirolor_chat_view_item_message_mine_file = 2131492986;
    public static final int ru_brirolor_chat_view_item_message_mine_image = 2131492987;
    public static final int ru_brirolor_chat_view_item_message_mine_text = 2131492988;
    public static final int ru_brirolor_chat_view_item_message_stranger_file = 2131492989;
    public static final int ru_brirolor_chat_view_item_message_stranger_image = 2131492990;
    public static final int ru_brirolor_chat_view_item_message_stranger_text = 2131492991;
}
