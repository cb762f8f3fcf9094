/*
 * On creation it starts MainActivity right away and does nothing else. getStartIntent supplies an
 * explicit intent for launching this activity.
 */
package ru.brirolor.mercury.presentation.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import ru.brirolor.mercury.presentation.main.MainActivity

class SplashActivity : AppCompatActivity() {

    companion object {
        fun getStartIntent(context: Context): Intent {
            return Intent(context, SplashActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(MainActivity.getStartIntent(this))
    }
}
