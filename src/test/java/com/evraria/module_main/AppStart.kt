package com.evraria.module_main

import android.graphics.Bitmap
import android.graphics.Canvas
import apistub.ApiStubServer
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.fragment.BasexC5HuansuanFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host, Robolectric, with the stand-in API server from stubs/ running: opens the
 * launcher activity and shows each tool page in turn, drawn to target/screens/page-N.png.
 * Run it with `mvn -B -ntp test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class AppStart {

    @Test
    fun start() {
        val server = ApiStubServer(0)
        System.setProperty("api.baseUrl", "http://127.0.0.1:${server.port()}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.binding.tlTabs
        val screens = File("target/screens").apply { mkdirs() }
        for (i in 0 until tabs.tabCount) {
            tabs.getTabAt(i)!!.select()
            idle()
            val page = activity.supportFragmentManager.findFragmentByTag("android:switcher:${activity.binding.vpPages.id}:$i")
            if (page is BasexC5HuansuanFragment) waitFor { page.binding.tlDanweiType.tabCount > 0 }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(screens, "page-${i + 1}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("${tabs.getTabAt(i)!!.text}: ${file.path}")
        }
        server.stop()
    }
}
