package ru.brirolor.secure

/**
 * Notifications from a [SecureManager]; UnsafeSecureManager sends none.
 */
interface SecureCallback
