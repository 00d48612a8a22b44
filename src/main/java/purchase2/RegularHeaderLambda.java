/*
 * Draws the regular header with both arguments defaulted: it passes null for color and title with
 * i2 = 3, setting both default bits, so PurchaseHeaderRegular substitutes PINK and the headerTitle
 * string.
 */
package purchase2;

import A3.z_2;

import N.q_2;
import N.s_2;

/**
 * Composable content that shows the regular purchase header with its defaults.
 */
final class RegularHeaderLambda implements M3.p_2 {
	public static final RegularHeaderLambda INSTANCE = new RegularHeaderLambda();

	public final void content(q_2 composer, int i) {
		// Same skip test on i & 3 as in HeadersLambda.
		if ((i & 3) != 2 || !composer.G()) {
			if (s_2.k()) {
				s_2.o(-1574058032, i, -1, "sk.acmeapps.library.ui.internal.ComposableSingletons$PurchaseHeaderRegularKt.lambda$-1574058032.<anonymous> (PurchaseHeaderRegular.kt:101)");
			}
			PurchaseHeaderRegularKt.PurchaseHeaderRegular(null, null, composer, 0, 3);
			if (s_2.k()) {
				s_2.n();
				return;
			}
			return;
		}
		composer.e();
	}

	@Override
	public Object i(Object p1, Object p2) {
		content((q_2) p1, ((Number) p2).intValue());
		return z_2.a;
	}
}
