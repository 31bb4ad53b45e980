// Plain declarations of names the library code in this tree references; only the members it uses.
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController

interface ContentInfoImpl {
    fun getClip2(): ClipData?

    fun getContentInfo(): ContentInfo

    fun getFlags2(): Int

    fun getSource2(): Int
}

interface ContentInfoBuilderImpl {
    fun build(): ContentInfoCompat

    fun setExtras(extras: Bundle?)

    fun setFlags(i: Int)

    fun setLinkUri(linkUri: Uri?)
}

class ContentInfoCompat(impl: Any?)

class WindowInsetsControllerApi20(view: View?, kind: Int)

class WindowInsetsControllerApi30(view: View?, kind: Int) {
    var view: View? = null
    var insetsController: WindowInsetsController? = null
}
