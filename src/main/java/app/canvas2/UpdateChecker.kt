/*
 * Checks a release feed for a build newer than the installed one. fetchLatestRelease picks the
 * feed address, downloads the XML with a blocking read on the calling thread, and passes the text
 * to parseUpdateXml. parseUpdateXml walks the pull-parser events, collects the item's title,
 * description and enclosure attributes into an UpdateInfo, and gives null when the version or
 * download address is missing. Both methods log any exception and return null, so callers get
 * either a release or nothing.
 */
package app.canvas2

import android.content.Context
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import app.R
import app.canvas.codec.getSettingsPrefs
import app.core.XmlParserFactory
import java.net.URL
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * 解析更新信息
 */
object UpdateChecker {
    val parserHelper = XmlParserFactory()

    /**
     * The release in the feed when its versionCode is above this app's (the manifest's), else
     * null. The feed address is the string update_feed_url unless the "softboard_settings"
     * preference of that name overrides it. A network or parse failure is logged and gives null.
     */
    fun fetchLatestRelease(context: Context): UpdateInfo? = try {
        val url = context.getSettingsPrefs().getString("update_feed_url", null) ?: context.getString(R.string.update_feed_url)
        // The installed version code is a Long, and the feed's Int code is compared against it.
        val own = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        // The release is kept only when it is strictly newer, so an equal code gives null, as does
        // a null parse.
        parseUpdateXml(URL(url).readText())?.takeIf { it.versionCode > own }
    } catch (e: Exception) {
        Log.e("UpdateChecker", "Update check failed: ${e.message}", e)
        null
    }
    
    /**
     * 解析 XML 内容，提取版本信息
     */
    fun parseUpdateXml(xml: String): UpdateInfo? {
        return try {
            val factory = XmlPullParserFactory.newInstance()
            // With namespace awareness on, parser.name is the local name, so prefixed tags still
            // match "item" and "enclosure".
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(xml.reader())
            
            // These hold the last values seen. With several items, the last item's enclosure wins,
            // and so does the last non-empty title or description.
            var versionCode = 0
            var versionName = ""
            var description = ""
            var downloadUrl = ""
            var currentTag = ""
            // Only tags inside an item are captured, so a channel-level title or description is
            // ignored.
            var inItem = false
            
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // The text events that follow are matched against this tag until an end
                        // tag clears it.
                        currentTag = parser.name
                        when (currentTag) {
                            "item" -> inItem = true
                            "enclosure" -> if (inItem) {
                                downloadUrl = parser.getAttributeValue(null, "url") ?: ""
                                // A missing or non-numeric version, such as "12a", gives 0, and
                                // the check at the end then returns null.
                                versionCode = parser.getAttributeValue(null, "version")?.toIntOrNull() ?: 0
                            }
                        }
                    }
                    XmlPullParser.TEXT -> {
                        if (inItem) {
                            when (currentTag) {
                                "title" -> {
                                    val text = parser.text.trim()
                                    // Whitespace-only text, such as indentation, trims to empty
                                    // and leaves the stored value unchanged.
                                    if (text.isNotEmpty()) versionName = text
                                }
                                "description" -> {
                                    val text = parser.text.trim()
                                    if (text.isNotEmpty()) description = text
                                }
                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "item") {
                            inItem = false
                        }
                        // Clearing the tag stops text that comes after a closing title or
                        // description from being added to that field.
                        currentTag = ""
                    }
                }
                // Malformed XML throws here, and the catch below turns that into null.
                eventType = parser.next()
            }
            
            // A title alone is not enough: the result needs both a positive version and a download
            // address.
            if (versionCode > 0 && downloadUrl.isNotEmpty()) {
                UpdateInfo(
                    versionCode = versionCode,
                    versionName = versionName.takeIf { it.isNotEmpty() } ?: "新版本",
                    description = description,
                    downloadUrl = downloadUrl
                )
            } else {
                null
            }
        } catch (e: Exception) {
            android.util.Log.e("UpdateChecker", "Error parsing update XML: ${e.message}", e)
            null
        }
    }
}
