/*
 * The single activity hosting the NavHostFragment. Its controller is registered with RouterUtils
 * on create and cleared on destroy, so RouterUtils can drop it when the activity goes.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseActivity
import app.util.RouterUtils
import com.dorrerix.focus.R

/**
 * Hosts the navigation graph. The "goLogin" extra (set by restartToLogin) opens login.
 */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        RouterUtils.setController(navController)
        // Only on a fresh start; after recreation the saved navigation state is restored instead
        // of jumping to login again.
        if (savedInstanceState == null && intent.getBooleanExtra("goLogin", false)) RouterUtils.goLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        RouterUtils.clear()
    }
}
