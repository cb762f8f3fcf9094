package ru.brirolor.updater;

/**
 * Static final ints are inlined where used, so edits need dependent classes rebuilt.
 */
public final class R$id {
    public static final int ru_brirolor_updater_remind_later_button = 2131296753;
    public static final int ru_brirolor_updater_update_button = 2131296754;
}
