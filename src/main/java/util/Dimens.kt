/*
 * Shared dp sizes for the Compose purchase screens' spacing, borders and dialog padding.
 */
package util

import androidx.compose.ui.unit.dp

object Dimens {
    val spacingXxs = 4.dp
    val spacingXs = 8.dp
    val spacingS = 12.dp
    val spacingM = 16.dp
    val spacingL = 24.dp
    val borderWidth = 2.dp
    val dialogPadding = 16.dp
}
