package ru.brirolor.auth.config

import android.app.Activity

/**
 * Callback ссылки помощи на экране выбора способа входа.
 */
public interface AuthHelpCallback {

  /**
   * Обработчик нажатия на ссылку помощи.
   *
   * @param activity экран авторизации
   */
  public fun onHelpClicked(activity: Activity)
}
