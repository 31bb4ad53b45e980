/*
 * Sets the shared shareServer value from the app's string resource, posts an initial 0-progress
 * state, and then runs PageUploader on the IO dispatcher.
 */
package app.canvas

import android.app.Application
import app.R
import app.share.shareServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareSessionStarter(
    private val viewModel: EditorViewModel,
    private val title: String
) {
    suspend fun start() {
        shareServer = viewModel.getApplication<Application>().getString(R.string.share_server)
        viewModel.qrState.value = UploadingState("正在准备分享会话...", 0f)
        withContext(Dispatchers.IO) {
            PageUploader(viewModel, title).upload()
        }
    }
}
