/*
 * Draws an icon labeled with the platform cancel string, sized through h_2.f(24), as the body that
 * PurchaseHeadersSingletons wraps; i unpacks its two untyped arguments and calls content.
 */
package purchase2;

import A3.z_2;

import N.q_2;
import N.s_2;

import b1.h_2;

import g0.k_2;

import o0.o0_2;

import z.Y_2;

/**
 * Composable content that shows the cancel icon of the purchase headers.
 */
final class HeadersLambda implements M3.p_2 {
	public static final HeadersLambda INSTANCE = new HeadersLambda();

	public final void content(q_2 composer, int i) {
		// The body runs unless i & 3 equals 2 and composer.G() is true; i = 2 with G() true
		// reaches composer.e(), while i = 0 always draws.
		if ((i & 3) != 2 || !composer.G()) {
			if (s_2.k()) {
				s_2.o(1511718381, i, -1, "sk.acmeapps.library.ui.internal.ComposableSingletons$PurchaseHeadersKt.lambda$1511718381.<anonymous> (PurchaseHeaders.kt:72)");
			}
			t0.d_2 painter = H.b_2.a(G.a_2.a.a());
			String stringResource = L0.g_2.a(android.R.string.cancel, composer, 6);
			long onSurface = o0_2.b.a();
			K.q_2.b(painter, stringResource, Y_2.i(k_2.a_5, h_2.f(24)), onSurface, composer, 3456, 0);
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
