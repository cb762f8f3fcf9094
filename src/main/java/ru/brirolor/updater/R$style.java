package ru.brirolor.updater;

/**
 * Style ids, inlined into callers as compile-time constants.
 */
public final class R$style {
    public static final int ru_brirolor_updater_Theme_Overlay = 2131821338;
    public static final int ru_brirolor_updater_TransparentDialog = 2131821339;
}
