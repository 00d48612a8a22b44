/*
 * Stacks the caller's header and a close button in one full-width box. The button comes last, so
 * it is drawn above the header at the top end, and header text defaults to the large title style
 * unless the header sets its own.
 */
package purchase2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import util.Dimens

// The header with a close button over its top end corner.
@Composable
fun PurchaseHeader(onDismiss: () -> Unit, header: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // The end padding is doubled, 48 dp against 24 dp, which leaves room for the close button
        // over that corner.
        Box(modifier = Modifier.padding(start = Dimens.spacingL, top = Dimens.spacingL, end = Dimens.spacingL * 2)) {
            ProvideTextStyle(MaterialTheme.typography.titleLarge) {
                header()
            }
        }
        // Tests find the button by its CloseBtn tag, and its spoken description is the platform's
        // cancel string.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.TopEnd).padding(Dimens.spacingXs).testTag("CloseBtn")
        ) {
            Icon(Icons.Filled.Close, contentDescription = stringResource(android.R.string.cancel))
        }
    }
}
