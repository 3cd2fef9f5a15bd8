/*
 * Drives MainActivity under Robolectric and checks its visible behaviour: SDK start-up calls, the
 * four-page picture pager with its Prev/Exit and Next buttons, the exit dialog, the landing
 * WebView and its file chooser, the storage permission request and the timed ad. The lazy
 * properties below build and set up the activity on first access in each test. SDK calls are
 * checked through the lines ShadowLog keeps under the tags AppMetrica and StartApp.
 */
package com.melnevo.withfriends

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.*
import android.webkit.WebChromeClient.FileChooserParams
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit.MINUTES

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() takes the activity through create, start, resume and visible, once per test, at the
     * first touch of any property below.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val activity by lazy { controller.get() }
    private val pager by lazy { activity.findViewById<ViewPager>(R.id.ideasViewPager) }
    private val prev by lazy { activity.findViewById<Button>(R.id.bPrev) }
    private val next by lazy { activity.findViewById<Button>(R.id.bNext) }
    private val webView by lazy { activity.findViewById<WebView>(R.id.webView) }

    /**
     * Returns the text of each line logged so far under the tag, oldest first, so tests can check
     * the order or the last entry.
     */
    private fun log(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Clicks a button of the latest dialog, then idles the main looper so the work the dialog
     * posts runs before the caller asserts.
     */
    private fun click(dialogButton: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(dialogButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startsTheAppAndActivityFromTheManifest() {
        assertTrue(activity.application is ListingApp)
        assertNotNull(ListingApp.prefs)
        assertEquals(listOf("activate YOUR_APPMETRICA_API_KEY", "enableActivityAutoTracking"), log("AppMetrica"))
        assertEquals(listOf("init YOUR_STARTAPP_APP_ID"), log("StartApp"))
        assertNotNull(pager)
    }

    @Test
    fun nextPagesThroughTheFourPictures() {
        // Each page is instantiated into a throwaway FrameLayout only to read which drawable
        // resource its ImageView was created from.
        val pictures = (0 until pager.adapter!!.count).map {
            val item = pager.adapter!!.instantiateItem(FrameLayout(activity), it) as View
            shadowOf(item.findViewById<ImageView>(R.id.ivListing).drawable).createdFromResId
        }
        assertEquals(listOf(R.drawable.piclisting01, R.drawable.piclisting02, R.drawable.piclisting03, R.drawable.piclisting04), pictures)
        // On page 0 the left button reads Exit and from page 1 it reads Prev; on the last page
        // (index 3, after three clicks) Next is hidden.
        assertEquals("Exit", prev.text)
        next.performClick()
        assertEquals(1, pager.currentItem)
        assertEquals("Prev", prev.text)
        next.performClick()
        next.performClick()
        assertEquals(View.INVISIBLE, next.visibility)
        prev.performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(View.VISIBLE, next.visibility)
    }

    @Test
    fun backGoesOnePageBackThenAsksBeforeExit() {
        next.performClick()
        next.performClick()
        // From page 2, back steps the pager to 1, and the next Prev reaches 0.
        activity.onBackPressed()
        prev.performClick()
        assertEquals(0, pager.currentItem)

        // Prev on page 0 opens the exit dialog, and its negative button only closes it.
        prev.performClick()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Exit", dialog.title)
        assertEquals(activity.getString(R.string.exit_dialog_msg), dialog.message)
        click(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertFalse(activity.isFinishing)

        // Back on page 0 opens the same dialog; the positive button passes back to the ad SDK,
        // which is its last logged call, and finishes the activity.
        activity.onBackPressed()
        click(AlertDialog.BUTTON_POSITIVE)
        assertEquals("onBackPressed", log("StartApp").last())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun landingShowsOnceAMarkedPageStartedAndTakesBack() {
        // The WebView stays GONE until a page whose URL holds the vsk_go mark has started and then
        // finished; after that it stays VISIBLE for later pages.
        assertEquals("http://landing.example/start", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, "http://landing.example/start", null)
        client.onPageFinished(webView, "http://landing.example/start")
        assertEquals(View.GONE, webView.visibility)
        client.onPageStarted(webView, "http://landing.example/vsk_go", null)
        assertEquals(View.GONE, webView.visibility)
        client.onPageFinished(webView, "http://landing.example/vsk_go")
        assertEquals(View.VISIBLE, webView.visibility)
        client.onPageStarted(webView, "http://landing.example/other", null)
        client.onPageFinished(webView, "http://landing.example/other")
        assertEquals(View.VISIBLE, webView.visibility)

        next.performClick()
        // While the WebView can go back, back goes to it once and the pager stays on page 1.
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun fileChooserHandsTheResultToThePage() {
        val chrome = shadowOf(webView).webChromeClient
        val params = object : FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        }
        val answers = mutableListOf<List<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { answers.add(it?.toList()) }
        assertTrue(chrome.onShowFileChooser(webView, callback, params))
        // Opening the chooser again while a callback is pending answers the earlier one with null.
        assertTrue(chrome.onShowFileChooser(webView, callback, params))
        assertEquals(listOf(null), answers)

        // Robolectric has no WebView provider to parse the result: this one hands back the picked file
        val statics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewFactoryProvider.Statics::class.java)) { _, _, args ->
            (args[1] as Intent).data?.let { arrayOf(it) }
        }
        // Every call on the provider returns the statics proxy, which returns the result intent's
        // data as a one-element array, or null if there is none.
        val provider = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewFactoryProvider::class.java)) { _, _, _ -> statics }
        ReflectionHelpers.setStaticField(WebViewFactory::class.java, "sProviderInstance", provider)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(100, started.requestCode)
        val file = Uri.parse("content://files/1")
        // The result arrives twice, but only the first reaches the pending callback, so answers
        // becomes [null, [file]].
        repeat(2) { shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(file)) }
        assertEquals(listOf(null, listOf(file)), answers)

        // With activity checking on, no activity handles the chooser intent, so onShowFileChooser
        // returns false and shows a toast.
        shadowOf(activity.application).checkActivities(true)
        assertFalse(chrome.onShowFileChooser(webView, callback, params))
        assertEquals("Cannot Open File Chooser", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun asksForStorageOnlyWhenNotGranted() {
        assertEquals(listOf(READ_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(READ_EXTERNAL_STORAGE)
        // Once the permission is granted, a newly built activity makes no request.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity::class.java).setup().get()).lastRequestedPermission)
    }

    @Test
    fun showsAnAdFiveMinutesAfterResumeUnlessPaused() {
        // Six minutes spent paused show nothing; after resume the ad comes at the fifth minute,
        // and a later pause and resume plus five minutes leaves only one showAd.
        controller.pause()
        ShadowLooper.idleMainLooper(6, MINUTES)
        controller.resume()
        ShadowLooper.idleMainLooper(4, MINUTES)
        assertFalse("showAd" in log("StartApp"))
        ShadowLooper.idleMainLooper(1, MINUTES)
        assertTrue("showAd" in log("StartApp"))
        controller.pause().resume()
        ShadowLooper.idleMainLooper(5, MINUTES)
        assertEquals(1, log("StartApp").count { it == "showAd" })
    }
}
