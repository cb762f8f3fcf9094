/*
 * Stand-in for Realm's io.realm.annotations.RealmClass (see io/realm/Realm.kt): a marker only,
 * the in-memory store takes every RealmModel.
 */
package io.realm.annotations

@Target(AnnotationTarget.CLASS)
annotation class RealmClass
