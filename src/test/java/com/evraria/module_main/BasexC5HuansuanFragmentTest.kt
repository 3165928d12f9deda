/*
 * Runs the conversion page at tab index 4 against a local ApiStubServer on a free port. Each test
 * points the api.baseUrl property at that server before opening the page, and the old value is
 * restored afterwards. Answers arrive on another thread, so checks go through waitFor. Unit and
 * currency lists open a sheet whose rows are found by R.id.rv_list in the window.
 */
package com.evraria.module_main

import android.content.ClipboardManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.databinding.FragmentBasexC5HuansuanBinding
import com.evraria.module_main.fragment.BasexC5HuansuanFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BasexC5HuansuanFragmentTest {

    /**
     * The api.baseUrl value found at construction; the last test also puts it back partway through
     * so that a request fails to connect.
     */
    private val noServer = System.getProperty("api.baseUrl")
    private lateinit var server: ApiStubServer
    private lateinit var activity: MainActivity
    private lateinit var fragment: BasexC5HuansuanFragment
    private lateinit var page: FragmentBasexC5HuansuanBinding

    @Before
    fun openWithTheStandInServer() {
        server = ApiStubServer(0)
        System.setProperty("api.baseUrl", "http://127.0.0.1:${server.port()}")
        val opened = openPage<BasexC5HuansuanFragment>(4)
        activity = opened.first
        fragment = opened.second
        page = opened.second.binding
        // Holds until the to-label shows 千米, the second entry of the server's length units, so
        // each test starts with the lists loaded.
        waitFor { page.tvDanweiTo.text.toString() == "千米" }
    }

    @After
    fun stopServer() {
        server.stop()
        System.setProperty("api.baseUrl", noServer)
    }

    /**
     * Idling first lets the sheet bind its rows; an unbound row has no view holder, and the !!
     * then fails the test.
     */
    private fun pickInSheet(index: Int) {
        idle()
        val list = activity.window.decorView.findViewById<RecyclerView>(R.id.rv_list)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idle()
    }

    private fun clipboard() =
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun convertsALengthWithUnitsFromTheSheetThenSwappedAndCopiesIt() {
        assertEquals(listOf("长度", "质量", "面积", "温度"), (0 until page.tlDanweiType.tabCount).map { page.tlDanweiType.getTabAt(it)!!.text })
        assertEquals("米", page.tvDanweiFrom.text.toString())
        page.tvDanweiFrom.performClick()
        pickInSheet(1)
        page.tvDanweiTo.performClick()
        pickInSheet(0)
        page.etDanweiInput.setText("1.5")
        page.tvDanweiEnter.performClick()
        // Worked, from 千米 to 米: 1.5 × 1000 / 1 = 1500.
        waitFor { page.tvDanweiOutput.text.toString() == "1500" }

        page.ivDanweiChange.performClick()
        page.etDanweiInput.setText("1500")
        page.tvDanweiEnter.performClick()
        waitFor { page.tvDanweiOutput.text.toString() == "1.5" }
        page.tvDanweiOutput.performClick()
        assertEquals("1.5", clipboard())
    }

    @Test
    fun convertsACurrencyPickedFromTheSheetAndCopiesIt() {
        assertEquals(listOf("人民币", "美元"), listOf(page.tvHuilvFrom.text.toString(), page.tvHuilvTo.text.toString()))
        page.tvHuilvFrom.performClick()
        pickInSheet(1)
        page.tvHuilvTo.performClick()
        pickInSheet(0)
        page.ivHuilvChange.performClick()
        page.etHuilvInput.setText("100")
        page.tvHuilvEnter.performClick()
        // 100 yuan × the stand-in's 0.1389 dollars a yuan
        waitFor { page.tvHuilvOutput.text.toString() == "13.89" }
        page.tvHuilvOutput.performClick()
        assertEquals("13.89", clipboard())

        page.etHuilvInput.setText("1.5")
        page.tvHuilvEnter.performClick()
        // Worked: 1.5 × 0.1389 = 0.20835, which the server's division rounds half up to four
        // places, giving 0.2084.
        waitFor { page.tvHuilvOutput.text.toString() == "0.2084" }
    }

    @Test
    fun loadingTheTypesAgainKeepsOneTabAType() {
        // Blanking the label makes the wait prove that a second load finished. The count of 4 then
        // shows the types replaced the tabs rather than being added to them.
        page.tvDanweiTo.text = ""
        fragment.sendRequestDanweiType()
        waitFor { page.tvDanweiTo.text.toString() == "千米" }
        assertEquals(4, page.tlDanweiType.tabCount)
    }

    @Test
    fun anEmptyAmountIsZeroWithoutARequestAndFailedAnswersAreShown() {
        page.tvHuilvEnter.performClick()
        // An empty amount gives 0 without calling the server, as the closing /fxrate check
        // confirms.
        assertEquals("0", page.tvHuilvOutput.text.toString())

        System.setProperty("api.baseUrl", "http://127.0.0.1:${server.port()}/none/")
        page.tvDanweiEnter.performClick()
        // The /none/ prefix gives the path /none/unit/convert, which the server answers with code
        // 404 and this message.
        waitFor { ShadowToast.showedToast("接口不存在: /none/unit/convert") }

        System.setProperty("api.baseUrl", noServer)
        page.etHuilvInput.setText("5")
        page.tvHuilvEnter.performClick()
        waitFor { ShadowToast.getTextOfLatestToast().startsWith("Failed to connect") }
        assertEquals(emptyList<String>(), server.requests.filter { it.startsWith("/fxrate") })
    }
}
