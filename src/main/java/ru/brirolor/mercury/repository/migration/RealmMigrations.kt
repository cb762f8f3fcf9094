/*
 * Upgrades the stored Realm schema one version at a time by walking each consecutive pair of
 * versions between the old and new ones and applying the block that matches that exact pair.
 * Blocks add, remove or retype fields and use transform to give existing objects a value for each
 * new field. The 3→4 and 4→5 steps also call syncRepository.resetDocumentsSync.
 */
package ru.brirolor.mercury.repository.migration

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmList
import io.realm.RealmMigration
import io.realm.RealmSchema
import ru.brirolor.mercury.repository.SyncRepository

/**
 * Миграции схемы базы данных
 */
class RealmMigrations(private val syncRepository: SyncRepository) : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Without a schema there is nothing to migrate, so the method returns without changes.
        val schema = realm.schema ?: return
        // Pairs each version with its successor: for old 2 and new 5, versions is [2,3,4,5] and
        // the loop runs (2,3), (3,4), (4,5); when old equals new the loop runs zero times.
        val versions = (oldVersion..newVersion).toList()
        for (version in oldVersion.until(newVersion).withIndex()) {
            migrateVersion(schema, version.value, versions[version.index + 1])
        }
    }

    /**
     * Each if matches one exact step; a pair with no block, such as (1,2), changes nothing.
     */
    private fun migrateVersion(schema: RealmSchema, oldVersion: Long, newVersion: Long) {
        // Миграции с версии 2 до версии 3
        if (oldVersion == 2L && newVersion == 3L) {
            // Добавление поля в локацию
            schema.get("Location")?.apply {
                addField("inn", String::class.java)
                // Writes an empty string into the new field on every existing Location object.
                transform { it.setString("inn", "") }
            }
            // Создание новой схемы описания ошибок операции
            val errorDescSchema = schema.create("DocumentOperationErrorDescriptor")?.apply {
                addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                transform { it.setString("id", "") }
                addField("url", String::class.java)
                transform { it.setString("url", "") }
                addField("code", String::class.java)
                transform { it.setString("code", "") }
                addField("message", String::class.java)
                transform { it.setString("message", "") }
                addField("solution", String::class.java)
                transform { it.setString("solution", "") }
                addField("category", String::class.java)
                transform { it.setString("category", "") }
                addField("description", String::class.java)
                transform { it.setString("description", "") }
            }

            // Добавление поля в операцию сделки
            if (errorDescSchema != null) {
                // The list field is added only when the descriptor class was created; every
                // existing DocumentOperation starts with an empty list.
                schema.get("DocumentOperation")?.apply {
                    addRealmListField("errorDescriptors", errorDescSchema)
                    transform { it.setList("errorDescriptors", RealmList<DynamicRealmObject>()) }
                }
            }
        }

        // Миграции с версии 3 до версии 4
        if (oldVersion == 3L && newVersion == 4L) {
            // Изменение типа поля объема
            schema.get("Document")?.apply {
                // The type changes by removing and re-adding the field, so old values are
                // discarded and every Document gets 0.0.
                removeField("volume")
                addField("volume", Double::class.java)
                transform { it.setDouble("volume", 0.0) }

                removeField("acceptedVolume")
                addField("acceptedVolume", Double::class.java)
                // The field must be nullable before transform can store null in it, so this call
                // has to precede the transform.
                setNullable("acceptedVolume", true)
                transform { it.setNull("acceptedVolume") }
            }

            // Изменение типа поля объема
            schema.get("DocumentOperation")?.apply {
                // Unlike in Document, this acceptedVolume stays non-null and every operation gets
                // 0.0.
                removeField("acceptedVolume")
                addField("acceptedVolume", Double::class.java)
                transform { it.setDouble("acceptedVolume", 0.0) }
            }

            // Сброс таймера синхронизации с сервером
            syncRepository.resetDocumentsSync()
        }

        // Миграция с версии 4 до версии 5
        if (oldVersion == 4L && newVersion == 5L) {
            // Обновление полей в сделке
            schema.get("Document")?.apply {
                // Removing these fields deletes their data from every stored Document; nothing
                // copies it elsewhere first.
                removeField("issuer")
                removeField("referencedDocuments")
                removeField("transportType")
                removeField("transportNumber")
                removeField("issueDate")
                removeField("receiver")
            }
            schema.get("DocumentPack")?.apply {
                // Every existing pack gets order 0, so packs stored before this step all share one
                // order value.
                addField("order", Int::class.java)
                transform { it.setInt("order", 0) }
            }
            schema.get("ProductItem")?.apply {
                removeField("productId")
                removeField("type")
                removeField("vendorCode")
                removeField("subProductId")
            }

            // Сброс таймера синхронизации с сервером
            syncRepository.resetDocumentsSync()
        }
    }
}
