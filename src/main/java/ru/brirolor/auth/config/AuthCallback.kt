package ru.brirolor.auth.config

import android.app.Activity

/**
 * Callback экранов авторизации.
 */
public interface AuthCallback {

  /**
   * Обработчик успешной авторизации; после него экран авторизации закрывается.
   *
   * @param activity экран авторизации
   */
  public fun onAuthorizationSucceed(activity: Activity)
}
