/*
 * Converts a nullable API business member into a BusinessMember entity, using empty strings for
 * missing text fields.
 */
package ru.brirolor.mercury.network.mapper

import ru.brirolor.mercury.entity.BusinessMember
import ru.brirolor.mercury.network.model.ApiBusinessMember

class BusinessMemberMapper {
    fun map(member: ApiBusinessMember?): BusinessMember {
        // A null member yields a default BusinessMember, never null.
        member ?: return BusinessMember()
        return BusinessMember().apply {
            // The id joins both ids, e.g. entity E1 and enterprise P2 give E1_P2.
            this.id = "${member.entityId}_${member.enterpriseId}"
            this.entityId = member.entityId
            this.entityName = member.entityName ?: ""
            this.inn = member.inn ?: ""
            this.kpp = member.kpp ?: ""
            this.enterpriseId = member.enterpriseId ?: ""
            this.enterpriseLocation = member.enterpriseLocation ?: ""
        }
    }

}
