/*
 * Draws the subtitle strip by calling SubtitleHeaderContent with flags 0, so SubtitleHeader skips
 * only when G() is true; PurchaseHeaderRegular hands this body to purchaseHeader through
 * PurchaseHeaderSingletons.
 */
package purchase2;

import A3.z_2;

import N.q_2;
import N.s_2;

/**
 * Composable content that shows the subtitle header.
 */
final class SubtitleHeaderLambda implements M3.p_2 {
	public static final SubtitleHeaderLambda INSTANCE = new SubtitleHeaderLambda();

	public final void content(q_2 composer, int i) {
		// Runs unless i & 3 is 2 and G() is true, in which case only composer.e() is called.
		if ((i & 3) != 2 || !composer.G()) {
			if (s_2.k()) {
				s_2.o(1259474123, i, -1, "sk.acmeapps.library.ui.internal.ComposableSingletons$PurchaseHeaderRegularKt.lambda$1259474123.<anonymous> (PurchaseHeaderRegular.kt:46)");
			}
			PurchaseHeaderRegularKt.SubtitleHeaderContent(composer, 0);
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
