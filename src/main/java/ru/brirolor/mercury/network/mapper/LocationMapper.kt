/*
 * Converts an entity's API locations into Location entities, copying the entity's id and INN onto
 * each one and using empty values for missing text or lists.
 */
package ru.brirolor.mercury.network.mapper

import ru.brirolor.mercury.entity.Location
import ru.brirolor.mercury.network.model.ApiEntity
import ru.brirolor.mercury.network.model.ApiLocation

class LocationMapper {
    fun map(source: List<ApiLocation>, entity: ApiEntity): List<Location> {
        return source.map { map(it, entity) }
    }

    fun map(source: ApiLocation, entity: ApiEntity): Location {
        return Location().apply {
            // The id joins entity and enterprise ids, e.g. E1 and P2 give E1_P2, the same form
            // BusinessMemberMapper uses.
            this.id = "${entity.id}_${source.enterpriseId}"
            this.entityId = entity.id
            this.enterpriseId = source.enterpriseId
            this.inn = entity.inn ?: ""
            this.name = source.name ?: ""
            this.address = source.addressView ?: ""
            this.enterpriseNumbers.addAll(source.enterpriseNumbers ?: emptyList())
        }
    }
}
