package app.ui

import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font

/** The font of the holiday greetings: the device's casual handwriting face. */
fun holidayFont(): Font = Font(DeviceFontFamilyName("casual"))
