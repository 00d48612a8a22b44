/*
 * A full-width Material button whose label is the purchase_button string resource, formatted with
 * the title as its first argument and the price as its second; clicks pass straight to onClick.
 */
package purchase2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import model.Product
import sk.beltaro.reminder.R

// The buy button with the product's title and price.
@Composable
fun purchaseButton(product: Product, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.purchase_button, product.title, product.price))
    }
}
