package com.dorrerix.focus

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun signedOutUserSeesSplashThenGuideThenLogin() {
        resetServer()
        val activity = start.AppHost.launch().get()
        assertTrue(activity.texts().contains("专注"))
        start.AppHost.idle(1000)
        assertEquals(R.id.guide_dest, nav(activity).currentDestination?.id)
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        start.AppHost.idle()
        activity.click(R.id.tv_start)
        assertEquals(R.id.login_dest, nav(activity).currentDestination?.id)
    }

    @Test
    fun signedInUserGoesHome() {
        resetServer { user() }
        signIn()
        val activity = launchApp()
        assertEquals(R.id.home_dest, nav(activity).currentDestination?.id)
    }
}
