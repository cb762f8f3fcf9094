/*
 * Supplies support contact values from string resources and assembles support emails.
 * getSupportUtilizationEmail builds a prefix from the document id and error, takes the subject
 * from resources, then hands off to createSupportEmailInternal. That method merges session ids and
 * email read from UserInteractor with the caller's INN and enterprise name into a context, renders
 * it into the body, and addresses the message to the support email resource. Session values are
 * read at the moment the email is built.
 */
package ru.brirolor.mercury.interactor

import android.content.res.Resources
import android.os.Build
import ru.brirolor.mercury.R
import ru.brirolor.mercury.entity.EmailMessage
import ru.brirolor.mercury.entity.EmailMessageUserContext

class UserSupportInteractor(
    private val resources: Resources,
    private val userInteractor: UserInteractor
) {

    val supportPhone: String get() = resources.getString(R.string.app_support_phone)

    val supportCabinetUrl: String get() = resources.getString(R.string.app_support_cabinet_url)

    val supportPaymentUrl: String get() = resources.getString(R.string.app_support_payment_url)

    val supportLocationsUrl: String get() = resources.getString(R.string.app_support_locations_url)

    val externalServiceUrl: String get() = resources.getString(R.string.app_support_service_external_url)

    fun getDocumentExternalUrl(documentId: String): String {
        // The document id is substituted into the formatted resource string.
        return resources.getString(R.string.app_support_service_external_document_url, documentId)
    }

    val consultationUrl: String get() = resources.getString(R.string.app_support_consultation_url)

    fun getSupportUtilizationEmail(
        entityInn: String,
        enterpriseName: String,
        documentId: String,
        errorCode: String,
        errorDescription: String
    ): EmailMessage {
        val prefix = createSupportUtilizationEmailPrefix(documentId, errorCode, errorDescription)
        val subject = resources.getString(R.string.app_support_email_utilization_error_subject)

        return createSupportEmailInternal(entityInn, enterpriseName, subject, prefix)
    }

    private fun createSupportUtilizationEmailPrefix(
        documentId: String,
        errorCode: String,
        errorDescription: String
    ): String {
        val builder = StringBuilder()
        // A fixed Russian request sentence, a blank line and a "--" separator always open the
        // prefix.
        builder.append("При гашении ВСД произошла ошибка, помогите проверить настройки нашей организации и устранить ошибки.")
        builder.appendLine()
        builder.appendLine()
        builder.append("--")
        builder.appendLine()

        // The document id line is added only when the id is not blank.
        if (documentId.isNotBlank()) {
            builder.append("ID сертификата ВСД: $documentId")
            builder.appendLine()
        }

        // Written when either part is present, so a code "E1" with a blank description yields "E1
        // " with a trailing space; both blank drops the line.
        if (errorCode.isNotBlank() || errorDescription.isNotBlank()) {
            builder.append("$errorCode $errorDescription")
            builder.appendLine()
        }

        return builder.toString()
    }

    private fun createSupportEmailInternal(
        entityInn: String,
        enterpriseName: String,
        subject: String,
        prefix: String
    ): EmailMessage {
        // The context is built first because the signature is rendered from it.
        val userContext = createSupportEmailUserContext(entityInn, enterpriseName)
        val signature = createSupportEmailSignature(userContext, prefix)
        val to = resources.getString(R.string.app_support_email)

        return EmailMessage(to, subject, signature)
    }

    private fun createSupportEmailSignature(context: EmailMessageUserContext, details: String): String {
        // The body opens with "\n" plus two line breaks, so the details start below three line
        // breaks.
        val builder = StringBuilder("\n")
            .appendLine()
            .appendLine()

        // Non-blank details are written followed by an empty line that separates them from the
        // user fields.
        if (details.isNotBlank()) {
            builder.append(details)
            builder.appendLine()
            builder.append("")
            builder.appendLine()
        }

        // Each user field below is written only when non-blank, so after logout the empty entity
        // and enterprise ids simply drop their lines.
        if (context.userEmail.isNotBlank()) {
            builder.append("Пользователь: ${context.userEmail}")
            builder.appendLine()
        }

        if (context.userId.isNotBlank()) {
            builder.append("ID пользователя: ${context.userId}")
            builder.appendLine()
        }

        if (context.entityInn.isNotBlank()) {
            builder.append("ИНН организации: ${context.entityInn}")
            builder.appendLine()
        }

        if (context.entityId.isNotBlank()) {
            builder.append("ID ХС: ${context.entityId}")
            builder.appendLine()
        }

        if (context.enterpriseName.isNotBlank()) {
            builder.append("Площадка: ${context.enterpriseName}")
            builder.appendLine()
        }

        if (context.enterpriseId.isNotBlank()) {
            builder.append("ID площадки: ${context.enterpriseId}")
            builder.appendLine()
        }

        // After an empty line the device block is always written: a fixed app version text,
        // Android release with SDK level, and manufacturer with model from Build.
        builder.append("")
        builder.appendLine()
        builder.append("Версия приложения: 1.6.2 (21)")
        builder.appendLine()
        builder.append("Версия Android: ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})")
        builder.appendLine()
        builder.append("Модель устройства: ${Build.MANUFACTURER} ${Build.MODEL}")
        builder.appendLine()

        return builder.toString()
    }

    /**
     * User id, email and both ids come from session state via UserInteractor, while INN and
     * enterprise name must be supplied by the caller.
     */
    private fun createSupportEmailUserContext(entityInn: String, enterpriseName: String): EmailMessageUserContext {
        return EmailMessageUserContext(
            userId = userInteractor.userId,
            userEmail = userInteractor.userEmail,
            entityId = userInteractor.entityId,
            entityInn = entityInn,
            enterpriseId = userInteractor.enterpriseId,
            enterpriseName = enterpriseName
        )
    }
}
