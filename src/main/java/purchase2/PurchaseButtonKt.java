/*
 * Draws a full-width button that calls onBuy when pressed and shows the selected product's
 * formatted title followed by its price. PurchaseButton builds the outer layout node inline,
 * passes a nested lambda as the button's content, and registers PurchaseButtonUpdate so the same
 * product, callback and flags can run it again.
 */
package purchase2;

import A3.z_2;

import E0.A_2;

import K.G_2;

import N.D_2;
import N.P1_2;
import N.m_2;
import N.q_2;
import N.s_2;
import N.u1_2;
import N.x2_2;

import Q0.j1_2;

import billing.Product;
import billing.ProductPrice;

import g0.h_2;
import g0.k_2;

import strings.StringIds;

import theme.ThemeColors;
import theme.ThemeDimens;
import theme.ThemeText;

import z.F_2;
import z.S_2;
import z.V_2;
import z.W_2;
import z.Y_2;

public abstract class PurchaseButtonKt {


    public static final void PurchaseButton(final Product product, final M3.a_2 function0, q_2 composer, final int i) {
        int i2;
        N3.p_2.f(product, "selectedProduct");
        N3.p_2.f(function0, "onBuy");
        q_2 startRestartGroup = composer.A(819091916);
        // The 2 and 4 bits (mask 6) describe product; when the caller left both clear, the result
        // of Q(product) sets 4 or 2.
        if ((i & 6) == 0) {
            i2 = i | (startRestartGroup.Q(product) ? 4 : 2);
        } else {
            i2 = i;
        }
        // The 16 and 32 bits play the same role for onBuy, set from p(function0).
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.p(function0) ? 32 : 16;
        }
        // Skips only when i2 & 19 equals 18 (the 1 bit clear, the 2 and 16 bits set) and G() is
        // true; e.g. i2 = 18 can skip, but a product flag of 4 gives 20 & 19 = 16, which forces
        // the body to run.
        if (((i2 & 19) ^ 18) != 0 || !startRestartGroup.G()) {
            if (s_2.k()) {
                s_2.o(819091916, i2, -1, "sk.acmeapps.library.ui.internal.PurchaseButton (PurchaseButton.kt:27)");
            }
            final k_2.a_2 companion = k_2.a_5;
            k_2 fillMaxWidth = Y_2.e(companion, 0.0f, 1, null);
            A_2 measurePolicy = S_2.b(z.b_2.a.b(), g0.b_2.a.j(), startRestartGroup, 6);
            int currentCompositeKeyHash = Long.hashCode(m_2.b(startRestartGroup, 0));
            D_2 compositionLocalMap = startRestartGroup.u();
            k_2 materializeModifier = h_2.e(startRestartGroup, fillMaxWidth);
            G0.g_2.a_2 companion2 = G0.g_2.b_4;
            M3.a_2 constructor = companion2.b();
            if (startRestartGroup.P() == null) {
                m_2.c();
            }
            startRestartGroup.F();
            // The node comes from constructor when s() is true and from x() otherwise; then
            // measurePolicy, the locals map, the key hash and the modifier are written through
            // updater in this order.
            if (startRestartGroup.s()) {
                startRestartGroup.y(constructor);
            } else {
                startRestartGroup.x();
            }
            q_2 updater = x2_2.b(startRestartGroup);
            x2_2.e(updater, measurePolicy, companion2.d());
            x2_2.e(updater, compositionLocalMap, companion2.f());
            x2_2.e(updater, currentCompositeKeyHash, companion2.c());
            x2_2.c(updater, companion2.a());
            x2_2.e(updater, materializeModifier, companion2.e());
            W_2 columnScope = W_2.a;
            // The final flags move onBuy's 16 and 32 bits down to 2 and 4 with (i2 >> 3) & 14,
            // e.g. 32 becomes 4, before a fixed constant is OR-ed in.
            K.d_2.a(function0, null, false, null, null, null, null, null, null, Z.j_2.d(359854328, true, new M3.q_2() {
                @Override
                public Object h(Object obj, Object obj2, Object obj3) {
                    invoke((V_2) obj, (q_2) obj2, ((Number) obj3).intValue());
                    return z_2.a;
                }

                // Skips when i3 has the 16 bit set, the 1 bit clear and composer2.G() is true.
                public final void invoke(V_2 buttonScope, q_2 composer2, int i3) {
                    N3.p_2.f(buttonScope, "$this$Button");
                    if ((i3 & 17) == 16 && composer2.G()) {
                        composer2.e();
                        return;
                    }
                    if (s_2.k()) {
                        s_2.o(359854328, i3, -1, "sk.acmeapps.library.ui.internal.PurchaseButton.<anonymous>.<anonymous> (PurchaseButton.kt:33)");
                    }
                    // The label is the productFormat string filled with the product title, with
                    // ProductPrice.formatPrice appended directly, drawn in the onPrimary color
                    // inside the theme button padding.
                    G_2.c(ThemeText.styled(L0.g_2.b(StringIds.productFormat, new Object[]{product.getTitle()}, composer2, 0) + ProductPrice.formatPrice(product, composer2, 0), product.getTitle(), new j1_2(ThemeColors.getOnPrimary(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null)), s.b_2.b(F_2.j(companion, ThemeDimens.INSTANCE.getButtonPadding()), null, null, 3, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, null, composer2, 0, 0, 262140);
                    if (s_2.k()) {
                        s_2.n();
                    }
                }
            }, startRestartGroup, 54), startRestartGroup, ((i2 >> 3) & 14) | 805306368, 510);
            startRestartGroup.M();
            if (s_2.k()) {
                s_2.n();
            }
        } else {
            startRestartGroup.e();
        }
        P1_2 endRestartGroup = startRestartGroup.S();
        // When S() returns null, no rerun is registered.
        if (endRestartGroup != null) {
            // Recompose this group later with the same arguments.
            endRestartGroup.a((obj, obj2) -> PurchaseButtonUpdate(product, function0, i, (q_2) obj, (Integer) obj2));
        }
    }

    /**
     * Reruns with the captured flags after forcing their 1 bit on and passing them through u1_2.a,
     * so i = 0 becomes u1_2.a(1).
     */
    private static final z_2 PurchaseButtonUpdate(Product product, M3.a_2 function0, int i, q_2 composer, int i2) {
        PurchaseButton(product, function0, composer, u1_2.a(i | 1));
        return z_2.a;
    }
}
