/*
 * Gson maps the snake_case error_status values of OpenID error bodies onto these constants; a JSON
 * value not listed here leaves the holding field null.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

enum class ApiOpenIdErrorStatus {
    @SerializedName("user_not_found") UserNotFound,
    @SerializedName("bad_password") BadPassword,
    @SerializedName("incorrect_user_or_pass") IncorrectUserOrPass,
    @SerializedName("too_many_incorrect_attempts") TooManyIncorrectAttempts,
    @SerializedName("need_second_factor") NeedSecondFactor,
    @SerializedName("push_not_found") PushNotFound,
    @SerializedName("push_already_sent") PushAlreadySent,
    @SerializedName("user_not_subscribed") UserNotSubscribed,
    @SerializedName("wrong_code") WrongCode
}
