/*
 * Builds the regular purchase header: PurchaseHeaderRegular resolves an accent color and a title,
 * defaulting to PINK and the headerTitle string, and hands them with an icon and the shared
 * subtitle lambda to PurchaseHeadersKt.purchaseHeader. SubtitleHeader draws the full-width
 * subtitle strip that lambda shows, sized by ScreenSize.isCompact, and SubtitleHeaderContent
 * exposes it to SubtitleHeaderLambda. Each composable registers an update function that reruns it
 * with its captured arguments.
 */
package purchase2;

import A3.z_2;

import E0.A_2;

import N.D_2;
import N.P1_2;
import N.m_2;
import N.q_2;
import N.s_2;
import N.u1_2;
import N.x2_2;

import T0.t_2;

import b1.h_2;
import b1.w_2;

import purchase.AccentColor;

import g0.k_2;

import o0.o0_2;

import strings.StringIds;

import text.SubtitleText;

import theme.ScreenSize;
import theme.ThemeDimens;

import z.F_2;
import z.S_2;
import z.W_2;
import z.Y_2;
import z.b0_2;

public abstract class PurchaseHeaderRegularKt {


    public static final void PurchaseHeaderRegular(AccentColor accentColor, String str, q_2 composer, final int i, final int i2) {
        int i3;
        q_2 startRestartGroup = composer.A(1705572745);
        // Bits 1 and 2 of i2 mark arguments that take their default value.
        if ((i2 & 1) != 0) {
            // A defaulted color gets 6 directly, so l() is not consulted; otherwise l() receives
            // the ordinal, or -1 for null, and picks 4 or 2.
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = i | (startRestartGroup.l(accentColor == null ? -1 : accentColor.ordinal()) ? 4 : 2);
        } else {
            i3 = i;
        }
        // str follows the same scheme, with 48 when defaulted or 32 and 16 from Q(str).
        if ((i2 & 2) != 0) {
            i3 |= 48;
        } else if ((i & 48) == 0) {
            i3 |= startRestartGroup.Q(str) ? 32 : 16;
        }
        // RegularHeaderLambda passes i = 0 and i2 = 3, giving i3 = 6 | 48 = 54 and 54 & 19 = 18,
        // so that call skips whenever G() is true.
        if (((i3 & 19) ^ 18) != 0 || !startRestartGroup.G()) {
            // Defaults are filled in only when the body runs; the skip branch leaves the
            // parameters as passed, and the rerun passes i2 again so they are reapplied.
            if ((i2 & 1) != 0) {
                accentColor = AccentColor.PINK;
            }
            if ((i2 & 2) != 0) {
                str = null;
            }
            if (s_2.k()) {
                s_2.o(1705572745, i3, -1, "sk.acmeapps.library.ui.internal.PurchaseHeaderRegular (PurchaseHeaderRegular.kt:40)");
            }
            int colorValue = accentColor.getColorValue();
            t0.d_2 painter = I.a_2.a(G.a_2.b_2.a);
            startRestartGroup.R(-1622091619);
            // A null str, whether passed or defaulted, falls back to the headerTitle string; the
            // choice sits between R and C with a fixed key.
            String title = str == null ? L0.g_2.a(StringIds.headerTitle, startRestartGroup, 0) : str;
            startRestartGroup.C();
            PurchaseHeadersKt.purchaseHeader(colorValue, painter, title, PurchaseHeaderSingletons.INSTANCE.getSubtitleLambda(), null, startRestartGroup, 3072, 16);
            if (s_2.k()) {
                s_2.n();
            }
        } else {
            startRestartGroup.e();
        }
        P1_2 endRestartGroup = startRestartGroup.S();
        if (endRestartGroup != null) {
            // These copies exist because a lambda may capture only effectively final locals, and
            // accentColor and str may have been reassigned above.
            final AccentColor accentColor2 = accentColor;
            final String str3 = str;
            endRestartGroup.a((obj, obj2) -> PurchaseHeaderRegularUpdate(accentColor2, str3, i, i2, (q_2) obj, (Integer) obj2));
        }
    }

    /**
     * Reruns with the captured arguments, forcing the 1 bit of i on through u1_2.a and keeping i2
     * unchanged.
     */
    private static final z_2 PurchaseHeaderRegularUpdate(AccentColor accentColor, String str, int i, int i2, q_2 composer, int i3) {
        PurchaseHeaderRegular(accentColor, str, composer, u1_2.a(i | 1), i2);
        return z_2.a;
    }

    private static final void SubtitleHeader(q_2 composer, final int i) {
        q_2 startRestartGroup = composer.A(185490848);
        // Having no parameters of its own, any nonzero i forces the body; only i = 0 with G() true
        // skips.
        if (i != 0 || !startRestartGroup.G()) {
            if (s_2.k()) {
                s_2.o(185490848, i, -1, "sk.acmeapps.library.ui.internal.SubtitleHeader (PurchaseHeaderRegular.kt:55)");
            }
            k_2.a_2 companion = k_2.a_5;
            k_2 fillMaxWidth = Y_2.e(companion, 0.0f, 1, null);
            o0_2.a_2 colors = o0_2.b;
            // The full-width background is colors.a() passed through o0_2.l with 0.2.
            k_2 background = v.j_2.b(fillMaxWidth, o0_2.l(colors.a(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null), null, 2, null);
            float dp = h_2.f(20);
            float f;
            // Compact screens use 8 instead of 13 as the second padding value; the first stays at
            // 20.
            if (ScreenSize.isCompact(startRestartGroup, 0)) {
                f = 8;
            } else {
                f = 13;
            }
            k_2 padding = F_2.k(background, dp, h_2.f(f));
            A_2 measurePolicy = S_2.b(z.b_2.a.b(), g0.b_2.a.h(), startRestartGroup, 54);
            int currentCompositeKeyHash = Long.hashCode(m_2.b(startRestartGroup, 0));
            D_2 compositionLocalMap = startRestartGroup.u();
            k_2 materializeModifier = g0.h_2.e(startRestartGroup, padding);
            G0.g_2.a_2 companion2 = G0.g_2.b_4;
            M3.a_2 constructor = companion2.b();
            if (startRestartGroup.P() == null) {
                m_2.c();
            }
            startRestartGroup.F();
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
            t0.d_2 painter = I.b_2.a(G.a_2.b_2.a);
            long j = o0_2.l(colors.g(), 0.8f, 0.0f, 0.0f, 0.0f, 14, null);
            K.q_2.b(painter, null, Y_2.i(companion, ThemeDimens.INSTANCE.getSubtitleIconSize()), j, startRestartGroup, 3504, 0);
            b0_2.a(Y_2.j(companion, h_2.f(8)), startRestartGroup, 6);
            // Compact screens get text sizes 10 and 14, others 12 and 18; isCompact is read again
            // for each size.
            long sp = w_2.i(ScreenSize.isCompact(startRestartGroup, 0) ? 10 : 12);
            long sp2 = w_2.i(ScreenSize.isCompact(startRestartGroup, 0) ? 14 : 18);
            SubtitleText.subtitle(L0.g_2.a(StringIds.subtitle, startRestartGroup, 0), null, null, t_2.n.d(), o0_2.l(colors.g(), 0.8f, 0.0f, 0.0f, 0.0f, 14, null), sp, sp2, startRestartGroup, 27648, 6);
            startRestartGroup.M();
            if (s_2.k()) {
                s_2.n();
            }
        } else {
            startRestartGroup.e();
        }
        P1_2 endRestartGroup = startRestartGroup.S();
        if (endRestartGroup != null) {
            endRestartGroup.a((obj, obj2) -> SubtitleHeaderUpdate(i, (q_2) obj, (Integer) obj2));
        }
    }

    private static final z_2 SubtitleHeaderUpdate(int i, q_2 composer, int i2) {
        SubtitleHeader(composer, u1_2.a(i | 1));
        return z_2.a;
    }

    /**
     * Public so SubtitleHeaderLambda, a separate class, can reach the private SubtitleHeader; i is
     * forwarded unchanged.
     */
    public static final void SubtitleHeaderContent(q_2 composer, int i) {
        SubtitleHeader(composer, i);
    }
}
