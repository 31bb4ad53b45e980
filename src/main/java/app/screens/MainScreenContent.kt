/*
 * Renders a small in-dialog navigator whose current page is the string held in routeState. A
 * header row shows a title chosen from that route and a trailing button wired to onBack. The area
 * below switches between page composables that all share the same navigator. Because
 * routeState.value is read during composition, writing a new route into it recomposes the header
 * and the body together. The non-zero kind form re-enters this class with kind 0 inside a
 * fixed-width rounded surface.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.canvas.ColorUtils
import app.canvas.EditorViewModel
import app.canvas.codec.BackgroundSurface
import app.files.ui.ClickAction

// kind 0 draws the dialog body; any other kind wraps that body in the dialog surface.
class MainScreenContent(
    private val navigator: EditorViewModel,
    private val onBack: () -> Unit,
    private val routeState: MutableState<String>,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        if (kind == 0) {
            val modifier = Modifier.padding(20.dp)

            Column(
                modifier = modifier
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The leading button appears only when the page is not main. Its
                        // ClickAction is remembered once at this position, so the same instance,
                        // holding routeState and code 10, is reused across recompositions.
                        if (routeState.value != "main") {
                            IconButton(
                                onClick = remember { ClickAction(routeState, 10) },
                                content = SlotLambdas.topBar
                            )
                        }

                        // Any route other than the three named pages, including an unknown one,
                        // gets the main title.
                        val baseTitle =
                            when (routeState.value) {
                                "writing" -> stringResource(R.string.route_writing)
                                "feedback" -> stringResource(R.string.route_feedback)
                                "about" -> stringResource(R.string.route_about)
                                "main" -> stringResource(R.string.main_title)
                                else -> stringResource(R.string.main_title)
                            }
                        Text(
                            text = baseTitle,
                            color = ColorUtils.primaryText,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // The trailing button is present on every page and calls onBack directly,
                    // without reading routeState.
                    IconButton(
                        onClick = onBack,
                        content = SlotLambdas.bottomBar
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
                // Each route shows exactly one body. The main page gives ThemeSelector three
                // remembered ClickActions bound to routeState with codes 11, 12 and 13.
                when (routeState.value) {
                    "writing" -> {
                        StressTestSettings(
                            nav = navigator
                        )
                    }

                    "feedback" -> {
                        StartButton()
                    }

                    "about" -> {
                        StressTestContent(
                            nav = navigator
                        )
                    }

                    "main" -> {
                        ThemeSelector(
                            navigator,
                            remember { ClickAction(routeState, 11) },
                            remember { ClickAction(routeState, 12) },
                            remember { ClickAction(routeState, 13) },
                        )
                    }

                    else -> {
                        // Unknown routes render the same ThemeSelector as main, but its
                        // ClickActions carry codes 14, 15 and 16 instead of 11 to 13.
                        ThemeSelector(
                            navigator,
                            remember { ClickAction(routeState, 14) },
                            remember { ClickAction(routeState, 15) },
                            remember { ClickAction(routeState, 16) },
                        )
                    }
                }
            }
        } else {
            // BackgroundSurface is emitted before the dialog surface, as its sibling in the
            // caller's layout.
            BackgroundSurface()
            // Width is fixed at 360dp and height follows the content. Each composition of the
            // content builds a fresh kind-0 MainScreenContent with the same arguments and invokes
            // it at once, so this wrapper holds no state of its own.
            Surface(
                modifier = Modifier.width(360.dp).wrapContentHeight(),
                shape = RoundedCornerShape(16.dp),
                color = SurfaceColor,
                content = { MainScreenContent(navigator, onBack, routeState, 0)() }
            )
        }
    }
}
