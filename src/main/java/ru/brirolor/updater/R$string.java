package ru.brirolor.updater;

/**
 * Message id, inlined into callers as a compile-time constant.
 */
public final class R$string {
    public static final int ru_brirolor_update_update_open_url_error = 2131755384;
}
