// Plain declarations of names the library code in this tree references; only the members it uses.
package compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object ContentInfoApi31 {
    fun createBuilder(clip: ClipData?, source: Int): Any? = null

    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {}

    fun setFlags(builder: ContentInfo.Builder, flags: Int) {}

    fun setLinkUri(builder: ContentInfo.Builder, linkUri: Uri?) {}
}
