package ru.brirolor.auth.config

/**
 * Список доступных значений типа авторизации.
 */
public sealed class AuthType {
    /**
     * Стандартный тип.
     */
    public class Default(val apiKey: String) : AuthType()

    /**
     * Новый OpenId-тип.
     */
    public class OpenId protected constructor() : AuthType() {

        /**
         * Конфиг с настройками для OpenId-авторизации.
         */
        public var config: OpenIdConfig? = null
            /**
             * Can be assigned only inside OpenId. From outside it is read-only and starts as null.
             */
            private set
    }
}
