/*
 * Declares two data fetch strategies as enum constants: Remote and PreferLocal.
 */
package ru.brirolor.mercury.repository

enum class DataFetchStrategy {
    Remote,
    PreferLocal
}
