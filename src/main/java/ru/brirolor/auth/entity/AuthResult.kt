/*
 * Models an authentication outcome: either the session is confirmed, or further factors are
 * required under a partial factor token.
 */
package ru.brirolor.auth.entity

sealed class AuthResult {

    class MultiFactorRequired(
            val partialFactorToken: String,
            private val requiredFactors: List<AuthRequiredFactor>
    ) : AuthResult() {

        /**
         * Scans in list order and returns the first Phone or Totp entry, or null when the list is
         * empty or holds only Unknown factors.
         */
        fun getFirstAvailableFactor(): AuthRequiredFactor? =
                requiredFactors.firstOrNull { it.factor == AuthFactor.Phone || it.factor == AuthFactor.Totp }
    }

    object SessionConfirmed : AuthResult()
}
