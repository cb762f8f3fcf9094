package ru.brirolor.chat.di

/**
 * Держатель единственного экземпляра, создаваемого по аргументу
 *
 * @param A тип аргумента для создания экземпляра
 * @param T тип экземпляра
 * @param creator функция создания экземпляра
 */
internal open class ChatScopeHolder<A, T>(private var creator: ((A) -> T)?) {

    /**
     * Stays null until createInstance succeeds; reading instance earlier throws.
     */
    private var cachedInstance: T? = null

    /**
     * Созданный экземпляр
     */
    val instance: T
        get() = cachedInstance!!

    /**
     * Создание экземпляра, если он ещё не создан
     *
     * @param arg аргумент для создания экземпляра
     */
    fun createInstance(arg: A): T {
        if (cachedInstance == null) {
            cachedInstance = creator!!(arg)
            // Released once used; if creation threw, it is kept so a later call can retry.
            creator = null
        }
        return cachedInstance!!
    }
}
