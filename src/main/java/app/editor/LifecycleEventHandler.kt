/*
 * Reacts to lifecycle events in one of two ways, chosen by kind. Kind 0 saves the page and then
 * launches a render on pause. Any other kind runs a callback when the observed lifecycle enters or
 * leaves a given state.
 */
package app.editor

import app.canvas.EditorViewModel
import app.canvas.PageRenderer
import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LifecycleEventHandler(
    val kind: Int,
    val subject: Any,
    val payload: Any) : androidx.lifecycle.LifecycleEventObserver {

    override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: androidx.lifecycle.Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_PAUSE) {
                    val viewModel = subject as EditorViewModel
                    val context = payload as Context
                    // savePage completes before the render coroutine is launched.
                    viewModel.savePage()
                    viewModel.viewModelScope.launch {
                        PageRenderer(viewModel, context).render()
                    }
                }
            }
            else -> {
                 val helper = subject as W0.m_2
                 val state = payload as androidx.lifecycle.Lifecycle.State
                 // For STARTED, upTo gives ON_START and downFrom gives ON_STOP. ON_DESTROY is
                 // tested before the down event, so for CREATED, whose down event is ON_DESTROY,
                 // the ON_DESTROY branch runs instead.
                 val targetEvent = androidx.lifecycle.Lifecycle.Event.upTo(state)
                 val callback = helper.a
                 val set = helper.b

                 if (event == targetEvent) {
                     set.add(null)
                     callback.run()
                 } else if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                     helper.a()
                 } else {
                     val downEvent = androidx.lifecycle.Lifecycle.Event.downFrom(state)
                     if (event == downEvent) {
                         set.remove(null)
                         callback.run()
                     }
                 }
            }
        }
    }
}
