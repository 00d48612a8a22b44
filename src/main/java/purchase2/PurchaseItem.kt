/*
 * Renders a product as one selectable card row: the title takes all leftover width, then an
 * optional struck-through comparison price, then the product's bold price at the end.
 */
package purchase2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import model.Product
import util.Dimens

// One card per product: title and price, bordered when selected. A compare product's price is
// shown struck through before the price.
@Composable
fun ProductItem(product: Product, compare: Product?, isSelected: Boolean, onClick: () -> Unit) {
    val shape = MaterialTheme.shapes.medium
    // An unselected card gets an empty modifier, so it has no border at all rather than a
    // transparent one.
    val border = if (isSelected) {
        Modifier.border(Dimens.borderWidth, MaterialTheme.colorScheme.primary, shape)
    } else {
        Modifier
    }
    // selectable makes the whole card one click target and exposes its selected state to
    // accessibility services.
    Card(modifier = Modifier.fillMaxWidth().then(border).selectable(selected = isSelected, onClick = onClick), shape = shape) {
        Row(modifier = Modifier.padding(Dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
            Text(product.title, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
            // A null compare product, or a compare price of exactly "N/A", hides the old price.
            // Otherwise, with 9.99 beside 4.99 for example, both show and 9.99 is crossed out.
            if (compare != null && compare.price != "N/A") {
                Text(compare.price, textDecoration = TextDecoration.LineThrough)
                Spacer(Modifier.width(Dimens.spacingXs))
            }
            Text(product.price, fontWeight = FontWeight.Bold)
        }
    }
}
