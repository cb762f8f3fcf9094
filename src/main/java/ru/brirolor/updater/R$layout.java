package ru.brirolor.updater;

/**
 * Layout ids, inlined into callers as compile-time constants.
 */
public final class R$layout {
    public static final int ru_brirolor_updater_activity_update_required = 2131492992;
    public static final int ru_brirolor_updater_dialog_update_recommended = 2131492993;
}
