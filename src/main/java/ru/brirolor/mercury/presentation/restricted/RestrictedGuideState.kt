/*
 * Ordered steps of the restricted-access guide, each carrying its user-facing Russian caption,
 * ending with Completed.
 */
package ru.brirolor.mercury.presentation.restricted

enum class RestrictedGuideState(val title: String) {

    Account("Создайте учетную запись Контура"),

    Instruction("Настройте Контур.Меркурий"),

    Payment("Оплатите доступ"),

    Locations("Настройте площадки"),

    Completed("Ура! Все готово к работе")
}
