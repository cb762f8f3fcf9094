package ru.brirolor.chat;

/**
 * Menu resource id for MenuInflater.inflate; it must match the packaged table.
 */
public final class R$menu {
    public static final int ru_brirolor_chat_menu_actions = 2131558401;
}
