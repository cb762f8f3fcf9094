/*
 * Supplies the fixed auth API key string that AuthManagerProvider places into AuthType.Default.
 */
package ru.brirolor.mercury.di.provider

import javax.inject.Provider

class AuthApiKeyProvider : Provider<String> {

  override fun get(): String {
    return "<AUTH_API_KEY>"
  }
}
