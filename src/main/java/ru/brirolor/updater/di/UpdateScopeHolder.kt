package ru.brirolor.updater.di

/**
 * Создает экземпляр [T] с помощью переданного метода создания и возвращает к нему доступ
 * через getInstance. После выполнения createInstance будет всегда возвращать первый созданный
 * экземпляр.
 *
 * @param creator функция создания [T] экземпляра
 */
internal open class UpdateScopeHolder<in A, out T>(
    private var creator: ((A) -> (T))?
) {
    private var storedInstance: T? = null

    /**
     * Throws NullPointerException if read before createInstance has run.
     */
    val instance: T
        get() = storedInstance!!

    fun createInstance(arg: A): T {
        if (storedInstance == null) {
            // Clearing creator means later calls ignore their argument and return the first
            // instance.
            storedInstance = creator!!(arg)
            creator = null
        }
        return instance
    }
}
