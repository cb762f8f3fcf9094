/*
 * Creates a Gson instance with an adapter for threetenbp OffsetDateTime, so fields of that type
 * are serialized and deserialized through OffsetDateTimeConverter.
 */
package ru.brirolor.auth.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.aaronhe.threetengson.OffsetDateTimeConverter
import org.threeten.bp.OffsetDateTime

/**
 * Провайдер для создания Gson-сериализатора.
 */
internal class AuthGsonProvider {

  fun get(): Gson {
    return GsonBuilder()
        .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeConverter())
        .create()
  }
}
