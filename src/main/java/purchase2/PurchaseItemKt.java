/*
 * Builds one selectable purchase option for a Product through Jetpack Compose runtime calls.
 * purchaseItem creates an outer node holding a clickable container (K.h_2.a) and, when the product
 * has a badge text resource, a second badge container. The clickable content is a column with a
 * title row, which holds the title text and the price section, and a detail row, which holds the
 * description and units. priceSection shows only the current price, or the second product's price
 * struck through and then the current price. Every composable runs in a restart group and
 * registers a restart lambda, so recomposition can re-run it alone with the same arguments.
 */
package purchase2;

import K.G_2;

import N.m_2;
import N.x2_2;

import Q0.L_2;
import Q0.t1_2;

import T0.t_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.res.StringResources_androidKt;

import billing.Product;
import billing.ProductTexts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import l0.i_2;

import n0.e_2;

import o0.o0_2;

import q0.f_2;

import resources.StringIds;

import theme.ThemeColors;
import theme.ThemeDimens;
import theme.WindowSizeClass;

import z.F_2;
import z.S_2;
import z.V_2;
import z.W_2;
import z.Y_2;
import z.b0_2;
import z.l_2;
import z.n_2;
import z.r_2;

/**
 * Holds only static composables and their restart helpers. Nothing creates an instance and there
 * is no shared mutable state; all state lives in the Composer passed down each call.
 */
public abstract class PurchaseItemKt {

    /**
     * Shows the product's price with ThemeColors.getPriceColor, the style read from K.s_2 and the
     * weight from t_2.n.a(). The changed bitmask follows the Compose convention: bit 0 forces a
     * run, and each parameter takes three bits starting at bit 1.
     */
    private static final void priceActual(Product product, Composer composer, int changed) {
        int dirty = changed;
        // The group key must stay constant for this call site; the composer matches slots by it
        // across recompositions.
        Composer restartComposer = composer.startRestartGroup(-196995193);
        // Bits 1 and 2 are both zero when the caller does not know whether product changed, so the
        // composer compares it. Example: changed 0 and an equal product gives dirty 2; a different
        // product gives dirty 4.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(product) ? 4 : 2) | changed;
        }
        // Skips only when bit 0 (force) is clear and product is known to be unchanged, so dirty &
        // 3 equals 2, and the composer allows skipping.
        if ((dirty & 3) == 2 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnding();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-196995193, dirty, -1, "com.example.library.ui.internal.PriceActual (PurchaseItem.kt:169)");
            }
            String text = product.getPrice();
            t1_2 style = K.s_2.a.c(restartComposer, K.s_2.b).d();
            t_2 weight = t_2.n.a();
            G_2.b(text, null, ThemeColors.getPriceColor(), 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    restartComposer, 196608, 0, 65498);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when nothing read during this run can invalidate it, so no
        // restart lambda is registered.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // The lambda captures the original changed, not dirty, and ignores the force argument
            // it receives.
            scope.updateScope((updatedComposer, force) -> restartPriceActual(product, changed, (Composer) updatedComposer, (Integer) force));
        }
    }

    /**
     * Re-runs priceActual on recomposition. Setting bit 0 before updateChangedFlags forces the
     * re-run, so it cannot skip on its own stale flags.
     */
    private static final Unit restartPriceActual(Product product, int changed, Composer composer, int force) {
        priceActual(product, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws the compared product's price faded inside a single node, then a sibling element whose
     * draw callback paints a line over it.
     */
    private static final void priceOldStruckThrough(Product product, Composer composer, int changed) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-399718485);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(product) ? 4 : 2) | changed;
        }
        if ((dirty & 3) == 2 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnding();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399718485, dirty, -1, "com.example.library.ui.internal.PriceOldStruckThrough (PurchaseItem.kt:179)");
            }
            // The outer node uses the bare Modifier.Companion, so it gets no size, padding or
            // click handling of its own.
            Modifier.Companion modifier = Modifier.Companion;
            MeasurePolicy boxPolicy = z.g_2.i(g0.b_2.a.m(), false);
            int keyHash = Long.hashCode(m_2.b(restartComposer, 0));
            CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(restartComposer, modifier);
            G0.g_2.a_2 node = G0.g_2.b_4;
            Function0 factory = node.b();
            // The m_2.c call is reached only when the composer has no applier; the node steps
            // below require one.
            if (restartComposer.getApplier() == null) {
                m_2.c();
            }
            // Opens a node. It must be closed by endNode at the end of this branch, or the
            // composer's node tree and slot table fall out of step.
            restartComposer.startReusableNode();
            // On first composition a fresh node comes from the factory; on later passes the
            // existing node is reused in place.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(factory);
            } else {
                restartComposer.useNode();
            }
            // Writes the measure policy, the composition-local map, the key hash and the
            // materialized modifier into the node through x2_2. Each write is keyed by a different
            // node accessor.
            Composer updater = x2_2.b(restartComposer);
            x2_2.e(updater, boxPolicy, node.d());
            x2_2.e(updater, localMap, node.f());
            x2_2.e(updater, keyHash, node.c());
            x2_2.c(updater, node.a());
            x2_2.e(updater, materialized, node.e());
            l_2 boxScope = z.m_2.a;
            String text = product.getPrice();
            t1_2 style = K.s_2.a.c(restartComposer, K.s_2.b).d();
            // The old price colour is passed through o0_2.l with 0.65 before use, unlike
            // priceActual, which uses its colour directly.
            G_2.b(text, null, o0_2.l(ThemeColors.getOldPriceColor(), 0.65F, 0.0F, 0.0F, 0.0F, 14, null), 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, style, restartComposer, 0, 0, 65530);
            // The line element takes its modifier from the node's scope object, so its bounds come
            // from the containing node rather than from the text.
            Modifier lineModifier = boxScope.a(modifier);
            // The replace group gives the remembered draw callback a fixed slot. It must end
            // before the element that uses it is emitted.
            restartComposer.startReplaceGroup(1849434622);
            Object remembered = restartComposer.rememberedValue();
            // Composer.Companion.getEmpty marks an unset slot. The callback is built once and
            // reused on every later pass, so it captures nothing from the call.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function1) drawScope -> drawStrikeThrough((f_2) drawScope);
                restartComposer.updateRememberedValue(remembered);
            }
            Function1 drawLine = (Function1) remembered;
            restartComposer.endReplaceGroup();
            // i_2.b attaches the remembered callback to the line modifier, so drawStrikeThrough
            // runs whenever this element draws.
            z.g_2.b(i_2.b(lineModifier, drawLine), restartComposer, 0);
            // Closes the node opened by startReusableNode above.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((updatedComposer, force) -> restartPriceOldStruckThrough(product, changed, (Composer) updatedComposer, (Integer) force));
        }
    }

    // Diagonal line from the lower left to the upper right, over the old price.
    private static final Unit drawStrikeThrough(f_2 drawScope) {
        // The parameter name in the check is the receiver name the draw callback is bound to; a
        // null scope fails here before any drawing.
        Intrinsics.checkNotNullParameter(drawScope, "$this$drawBehind");
        long color = o0_2.b.c();
        // The low 32 bits of drawScope.d() are read back as a float and moved up by 15. Example: a
        // 120 by 40 area gives startY = 25.
        float startY = Float.intBitsToFloat((int) (drawScope.d() & 0xffffffffL)) - 15;
        long startX = Float.floatToRawIntBits(0.0F);
        // Packs the start point with x (0) in the high 32 bits and startY in the low 32 bits,
        // masking y so its sign bits cannot spill into x.
        long start = e_2.e(Float.floatToRawIntBits(startY) & 0xffffffffL | startX << 32);
        // The high 32 bits of drawScope.d() are the far x. For the 120 by 40 example, endX is 120
        // and the end point becomes (120, 15).
        long endX = Float.floatToRawIntBits(Float.intBitsToFloat((int) (drawScope.d() >> 32)));
        // Draws from (0, startY) to (endX, 15) in colour o0_2.b.c(). The stroke width comes from
        // drawScope.i0 applied to b1.h_2.f(2). The remaining arguments are defaults selected by
        // the final mask.
        f_2.O(drawScope, color, start, e_2.e(0xffffffffL & Float.floatToRawIntBits(15.0F) | endX << 32),
                drawScope.i0(b1.h_2.f(2)), 0, null, 0.0F, null, 0, 496, null);
        return Unit.INSTANCE;
    }

    /**
     * Forced re-run of priceOldStruckThrough with the original arguments, built the same way as
     * restartPriceActual.
     */
    private static final Unit restartPriceOldStruckThrough(Product product, int changed, Composer composer, int force) {
        priceOldStruckThrough(product, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Chooses between showing the current price alone or showing it after the second product's
     * struck-through price. secondProduct may be null.
     */
    private static final void priceSection(Product product, Product secondProduct, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(184366059);
        int dirty;
        // Bits 1 to 3 hold product's state and bits 4 to 6 hold secondProduct's. Unknown states
        // are resolved by comparing each argument separately.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(product) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(secondProduct) ? 32 : 16;
        }
        // Mask 0x13 checks the force bit plus the 'unchanged' bit of both parameters. Example:
        // both unchanged gives 2 | 16 = 18, so the composable skips.
        if ((dirty & 0x13) == 18 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnding();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(184366059, dirty, -1, "com.example.library.ui.internal.PriceSection (PurchaseItem.kt:156)");
            }
            // The struck-through price appears only when secondProduct exists and its price string
            // is not exactly "N/A". Any other text, including an empty one, is shown.
            if (secondProduct != null && !Intrinsics.areEqual(secondProduct.getPrice(), "N/A")) {
                // The two branches use different replace-group keys, so switching between them
                // discards the other branch's slots instead of misreading them.
                restartComposer.startReplaceGroup(-813732205);
                g0.b_2.c_2 rowAlignment = g0.b_2.a.h();
                Modifier.Companion modifier = Modifier.Companion;
                MeasurePolicy rowPolicy = S_2.b(z.b_2.a.c(), rowAlignment, restartComposer, 48);
                int keyHash = Long.hashCode(m_2.b(restartComposer, 0));
                CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(restartComposer, modifier);
                G0.g_2.a_2 node = G0.g_2.b_4;
                Function0 factory = node.b();
                if (restartComposer.getApplier() == null) {
                    m_2.c();
                }
                restartComposer.startReusableNode();
                if (restartComposer.getInserting()) {
                    restartComposer.createNode(factory);
                } else {
                    restartComposer.useNode();
                }
                Composer updater = x2_2.b(restartComposer);
                x2_2.e(updater, rowPolicy, node.d());
                x2_2.e(updater, localMap, node.f());
                x2_2.e(updater, keyHash, node.c());
                x2_2.c(updater, node.a());
                x2_2.e(updater, materialized, node.e());
                W_2 rowScope = W_2.a;
                // Shifting dirty right by 3 moves secondProduct's bits 4 to 6 into bits 1 to 3,
                // the first-parameter slot of priceOldStruckThrough. Example: 32 becomes 4, which
                // means changed.
                priceOldStruckThrough(secondProduct, restartComposer, dirty >> 3 & 0xe);
                // The element placed between the two prices takes its size from
                // ThemeDimens.getPriceGap.
                b0_2.a(Y_2.j(modifier, ThemeDimens.INSTANCE.getPriceGap()), restartComposer, 0);
                // dirty & 0xe passes product's own three bits unchanged, so priceActual can skip
                // when the price is known to be equal.
                priceActual(product, restartComposer, dirty & 0xe);
                restartComposer.endNode();
                // Closes the row node before the replace group; the reverse order would break
                // composer nesting.
                restartComposer.endReplaceGroup();
            } else {
                // This branch emits no row node, so the lone price is placed directly in whatever
                // layout called priceSection.
                restartComposer.startReplaceGroup(-813506029);
                priceActual(product, restartComposer, dirty & 0xe);
                restartComposer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((updatedComposer, force) -> restartPriceSection(product, secondProduct, changed, (Composer) updatedComposer, (Integer) force));
        }
    }

    /**
     * Forced re-run of priceSection with both products, following the same pattern as the other
     * restart helpers.
     */
    private static final Unit restartPriceSection(Product product, Product secondProduct, int changed, Composer composer, int force) {
        priceSection(product, secondProduct, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Public entry point. The selected flag controls only the border, and onSelect goes straight
     * to K.h_2.a as its first argument. secondProduct is optional and only feeds the price
     * section.
     */
    public static final void purchaseItem(Product product, Product secondProduct, boolean selected, Function0 onSelect, Composer composer, int changed) {
        int dirty = changed;
        // product and onSelect must not be null; the Intrinsics checks throw before any group
        // opens. secondProduct is not checked.
        Intrinsics.checkNotNullParameter(product, "product");
        Intrinsics.checkNotNullParameter(onSelect, "onSelect");
        Composer restartComposer = composer.startRestartGroup(1386113835);
        // Four parameters use bits 1–3, 4–6, 7–9 and 10–12. onSelect is compared with
        // changedInstance, so a new lambda object counts as changed even when it behaves the same.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(product) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(secondProduct) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(selected) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changedInstance(onSelect) ? 2048 : 1024;
        }
        // 0x493 checks the force bit and the 'unchanged' bit of all four parameters. 1170 is 2 +
        // 16 + 128 + 1024, which means all four are equal.
        if ((dirty & 0x493) == 1170 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnding();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1386113835, dirty, -1, "com.example.library.ui.internal.PurchaseItem (PurchaseItem.kt:54)");
            }
            K.s_2 theme = K.s_2.a;
            int themeChanged = K.s_2.b;
            // The shape is read once and shared by the border and the clickable container, so
            // their outlines match.
            C.a_2 shape = theme.b(restartComposer, themeChanged).c();
            Modifier.Companion modifier = Modifier.Companion;
            MeasurePolicy boxPolicy = z.g_2.i(g0.b_2.a.m(), false);
            int keyHash = Long.hashCode(m_2.b(restartComposer, 0));
            CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(restartComposer, modifier);
            G0.g_2.a_2 node = G0.g_2.b_4;
            Function0 factory = node.b();
            if (restartComposer.getApplier() == null) {
                m_2.c();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(factory);
            } else {
                restartComposer.useNode();
            }
            Composer updater = x2_2.b(restartComposer);
            x2_2.e(updater, boxPolicy, node.d());
            x2_2.e(updater, localMap, node.f());
            x2_2.e(updater, keyHash, node.c());
            x2_2.c(updater, node.a());
            x2_2.e(updater, materialized, node.e());
            z.m_2 boxScope = z.m_2.a;
            // The clickable container's modifier uses ThemeDimens.getSpacingLarge when
            // WindowSizeClass.isLarge is true, otherwise getSpacing.
            Modifier cardModifier = F_2.n(Y_2.e(modifier, 0.0F, 1, null), 0.0F,
                    WindowSizeClass.isLarge(restartComposer, 0) ? ThemeDimens.INSTANCE.getSpacingLarge() : ThemeDimens.INSTANCE.getSpacing(),
                    0.0F, 0.0F, 13, null);
            // The group keeps the border choice in its own slot range, so toggling selected does
            // not shift the slots that follow.
            restartComposer.startReplaceGroup(1086361451);
            // When selected, v.p_2.g adds a border of getBorderWidth in the theme colour from .w()
            // using the shared shape. Otherwise the bare modifier adds nothing.
            Modifier borderModifier = selected
                    ? v.p_2.g(modifier, ThemeDimens.INSTANCE.getBorderWidth(), theme.a(restartComposer, themeChanged).w(), shape)
                    : modifier;
            restartComposer.endReplaceGroup();
            // The last flags move onSelect's bits 10 to 12 down to bits 1 to 3 with dirty >> 9 &
            // 0xe, matching its position as the first argument. Example: 2048 becomes 4, which
            // means changed.
            K.h_2.a(onSelect, cardModifier.then(borderModifier), false, shape, null, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(431229584, true, new Function3() {
                public final void content(z.q_2 cardScope, Composer cardComposer, int cardChanged) {
                    Intrinsics.checkNotNullParameter(cardScope, "$this$Card");
                    // Skips the whole column when the flags report no change and the composer
                    // allows skipping. No node is touched in that case.
                    if ((cardChanged & 0x11) == 16 && cardComposer.getSkipping()) {
                        cardComposer.skipToGroupEnding();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(431229584, cardChanged, -1,
                                "com.example.library.ui.internal.PurchaseItem.<anonymous>.<anonymous> (PurchaseItem.kt:77)");
                    }
                    Modifier.Companion modifierBase = Modifier.Companion;
                    ThemeDimens dimens = ThemeDimens.INSTANCE;
                    // Both sides of the column use getSpacing. The value that switches with
                    // WindowSizeClass.isLarge is the second one passed to F_2.k.
                    Modifier columnModifier = F_2.k(modifierBase, dimens.getSpacing(),
                            WindowSizeClass.isLarge(cardComposer, 0) ? dimens.getSpacingLarge() : dimens.getSpacing());
                    // Local copies of the captured products. Both rows read from these, so the
                    // title, the prices and the details always describe the same pair.
                    Product shown = product;
                    Product compared = secondProduct;
                    z.b_2 arrangement = z.b_2.a;
                    z.b_2.m_2 verticalArrangement = arrangement.d();
                    g0.b_2.a_2 alignment = g0.b_2.a;
                    MeasurePolicy columnPolicy = n_2.a(verticalArrangement, alignment.i(), cardComposer, 0);
                    int columnKeyHash = Long.hashCode(m_2.b(cardComposer, 0));
                    CompositionLocalMap columnLocalMap = cardComposer.getCurrentCompositionLocalMap();
                    Modifier columnMaterialized = ComposedModifierKt.materializeModifier(cardComposer, columnModifier);
                    G0.g_2.a_2 cardNode = G0.g_2.b_4;
                    Function0 columnFactory = cardNode.b();
                    if (cardComposer.getApplier() == null) {
                        m_2.c();
                    }
                    cardComposer.startReusableNode();
                    if (cardComposer.getInserting()) {
                        cardComposer.createNode(columnFactory);
                    } else {
                        cardComposer.useNode();
                    }
                    Composer columnUpdater = x2_2.b(cardComposer);
                    x2_2.e(columnUpdater, columnPolicy, cardNode.d());
                    x2_2.e(columnUpdater, columnLocalMap, cardNode.f());
                    x2_2.e(columnUpdater, columnKeyHash, cardNode.c());
                    x2_2.c(columnUpdater, cardNode.a());
                    x2_2.e(columnUpdater, columnMaterialized, cardNode.e());
                    r_2 columnScope = r_2.a;
                    Modifier titleRowModifier = Y_2.e(modifierBase, 0.0F, 1, null);
                    g0.b_2.c_2 titleRowAlignment = alignment.h();
                    MeasurePolicy titleRowPolicy = S_2.b(arrangement.c(), titleRowAlignment, cardComposer, 48);
                    int titleRowKeyHash = Long.hashCode(m_2.b(cardComposer, 0));
                    CompositionLocalMap titleRowLocalMap = cardComposer.getCurrentCompositionLocalMap();
                    Modifier titleRowMaterialized = ComposedModifierKt.materializeModifier(cardComposer, titleRowModifier);
                    Function0 titleRowFactory = cardNode.b();
                    if (cardComposer.getApplier() == null) {
                        m_2.c();
                    }
                    cardComposer.startReusableNode();
                    if (cardComposer.getInserting()) {
                        cardComposer.createNode(titleRowFactory);
                    } else {
                        cardComposer.useNode();
                    }
                    Composer titleRowUpdater = x2_2.b(cardComposer);
                    x2_2.e(titleRowUpdater, titleRowPolicy, cardNode.d());
                    x2_2.e(titleRowUpdater, titleRowLocalMap, cardNode.f());
                    x2_2.e(titleRowUpdater, titleRowKeyHash, cardNode.c());
                    x2_2.c(titleRowUpdater, cardNode.a());
                    x2_2.e(titleRowUpdater, titleRowMaterialized, cardNode.e());
                    W_2 rowScope = W_2.a;
                    // The title text comes from ProductTexts.priceText and is given weight 1 in
                    // the row through V_2.b, so the price section sits at the row's far end.
                    String title = ProductTexts.priceText(shown, cardComposer, 0);
                    Modifier titleModifier = V_2.b(rowScope, modifierBase, 1.0F, false, 2, null);
                    K.s_2 cardTheme = K.s_2.a;
                    int cardThemeChanged = K.s_2.b;
                    t1_2 titleStyle = cardTheme.c(cardComposer, cardThemeChanged).d();
                    G_2.b(title, titleModifier, 0L, 0L, null, t_2.n.e(), null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, cardComposer,
                            196608, 0, 65500);
                    // Passing 0 leaves both products' states unknown, so priceSection compares
                    // each one itself.
                    PurchaseItemKt.showPriceSection(shown, compared, cardComposer, 0);
                    // Closes the title row. The column opened above stays open, so the detail row
                    // becomes its second child.
                    cardComposer.endNode();
                    Modifier detailRowModifier = Y_2.e(modifierBase, 0.0F, 1, null);
                    g0.b_2.c_2 detailRowAlignment = alignment.h();
                    MeasurePolicy detailRowPolicy = S_2.b(arrangement.c(), detailRowAlignment, cardComposer, 48);
                    int detailRowKeyHash = Long.hashCode(m_2.b(cardComposer, 0));
                    CompositionLocalMap detailRowLocalMap = cardComposer.getCurrentCompositionLocalMap();
                    Modifier detailRowMaterialized = ComposedModifierKt.materializeModifier(cardComposer, detailRowModifier);
                    Function0 detailRowFactory = cardNode.b();
                    if (cardComposer.getApplier() == null) {
                        m_2.c();
                    }
                    cardComposer.startReusableNode();
                    if (cardComposer.getInserting()) {
                        cardComposer.createNode(detailRowFactory);
                    } else {
                        cardComposer.useNode();
                    }
                    Composer detailRowUpdater = x2_2.b(cardComposer);
                    x2_2.e(detailRowUpdater, detailRowPolicy, cardNode.d());
                    x2_2.e(detailRowUpdater, detailRowLocalMap, cardNode.f());
                    x2_2.e(detailRowUpdater, detailRowKeyHash, cardNode.c());
                    x2_2.c(detailRowUpdater, cardNode.a());
                    x2_2.e(detailRowUpdater, detailRowMaterialized, cardNode.e());
                    // The description and units both use the style from .b() and the colour from
                    // .r(). Only the description takes weight 1 in the row.
                    String description = ProductTexts.productPriceText(shown, cardComposer, 0);
                    Modifier descriptionModifier = V_2.b(rowScope, modifierBase, 1.0F, false, 2, null);
                    t1_2 descriptionStyle = cardTheme.c(cardComposer, cardThemeChanged).b();
                    G_2.b(description, descriptionModifier, cardTheme.a(cardComposer, cardThemeChanged).r(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            descriptionStyle, cardComposer, 0, 0, 65528);
                    // Units text is appended after the description with no modifier, so it keeps
                    // its natural width.
                    String units = ProductTexts.productUnits(shown, cardComposer, 0);
                    t1_2 unitsStyle = cardTheme.c(cardComposer, cardThemeChanged).b();
                    G_2.b(units, null, cardTheme.a(cardComposer, cardThemeChanged).r(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            unitsStyle, cardComposer, 0, 0, 65530);
                    // The first endNode closes the detail row and the second closes the column.
                    // Together with the one above they match the three startReusableNode calls.
                    cardComposer.endNode();
                    cardComposer.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object scope, Object composerArg, Object changedArg) {
                    content((z.q_2) scope, (Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            }, restartComposer, 54), restartComposer, dirty >> 9 & 0xe | 0x6000000, 244);
            // Wraps the optional badge so that adding or removing it keeps later slots aligned.
            restartComposer.startReplaceGroup(1086424728);
            // The badge appears only when the product has a badge text resource. A null resource
            // emits nothing inside the group.
            if (product.getBadgeTextRes() != null) {
                ThemeDimens dimens = ThemeDimens.INSTANCE;
                // Offset by getBadgeOffset, with height and corner radius switching to their large
                // variants when WindowSizeClass.isLarge is true.
                Modifier badgeModifier = Y_2.f(F_2.n(modifier, dimens.getBadgeOffset(), 0.0F, 0.0F, 0.0F, 14, null),
                        WindowSizeClass.isLarge(restartComposer, 0) ? dimens.getBadgeHeightLarge() : dimens.getBadgeHeight());
                long badgeColor = ThemeColors.getBadgeColor();
                K.F_2.a(badgeModifier, C.g_2.c(WindowSizeClass.isLarge(restartComposer, 0) ? dimens.getBadgeCornerLarge() : dimens.getBadgeCorner()),
                        badgeColor, 0L, 0.0F, 0.0F, null,
                        ComposableLambdaKt.rememberComposableLambda(-1011958033, true, new Function2() {
                    public final void content(Composer badgeComposer, int badgeChanged) {
                        // Skips the badge row when the force bit is clear, the flags report no
                        // change, and the composer allows skipping.
                        if ((badgeChanged & 3) == 2 && badgeComposer.getSkipping()) {
                            badgeComposer.skipToGroupEnding();
                            return;
                        }
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1011958033, badgeChanged, -1,
                                    "com.example.library.ui.internal.PurchaseItem.<anonymous>.<anonymous> (PurchaseItem.kt:127)");
                        }
                        g0.b_2.c_2 rowAlignment = g0.b_2.a.h();
                        Product shown = product;
                        Modifier.Companion modifierBase = Modifier.Companion;
                        MeasurePolicy rowPolicy = S_2.b(z.b_2.a.c(), rowAlignment, badgeComposer, 48);
                        int rowKeyHash = Long.hashCode(m_2.b(badgeComposer, 0));
                        CompositionLocalMap rowLocalMap = badgeComposer.getCurrentCompositionLocalMap();
                        Modifier rowMaterialized = ComposedModifierKt.materializeModifier(badgeComposer, modifierBase);
                        G0.g_2.a_2 badgeNode = G0.g_2.b_4;
                        Function0 rowFactory = badgeNode.b();
                        if (badgeComposer.getApplier() == null) {
                            m_2.c();
                        }
                        badgeComposer.startReusableNode();
                        if (badgeComposer.getInserting()) {
                            badgeComposer.createNode(rowFactory);
                        } else {
                            badgeComposer.useNode();
                        }
                        Composer rowUpdater = x2_2.b(badgeComposer);
                        x2_2.e(rowUpdater, rowPolicy, badgeNode.d());
                        x2_2.e(rowUpdater, rowLocalMap, badgeNode.f());
                        x2_2.e(rowUpdater, rowKeyHash, badgeNode.c());
                        x2_2.c(rowUpdater, badgeNode.a());
                        x2_2.e(rowUpdater, rowMaterialized, badgeNode.e());
                        W_2 rowScope = W_2.a;
                        ThemeDimens badgeDimens = ThemeDimens.INSTANCE;
                        // Leading element sized by getBadgePadding, which pushes the icon away
                        // from the badge edge.
                        b0_2.a(Y_2.j(modifierBase, badgeDimens.getBadgePadding()), badgeComposer, 0);
                        t0.d_2 icon = H.a_2.a(G.a_2.a_3.a);
                        o0_2.a_2 colors = o0_2.b;
                        long iconTint = colors.g();
                        Modifier iconModifier = Y_2.i(modifierBase,
                                WindowSizeClass.isLarge(badgeComposer, 0) ? badgeDimens.getIconSizeLarge() : badgeDimens.getIconSize());
                        // The icon's content description comes from
                        // StringIds.dialog_purchase_description_perks, and its size switches with
                        // WindowSizeClass.isLarge.
                        K.q_2.b(icon, StringResources_androidKt.stringResource(StringIds.dialog_purchase_description_perks, badgeComposer, 0),
                                iconModifier, iconTint, badgeComposer, 3072, 0);
                        // Reads getBadgeTextRes again inside the lambda. The resource was checked
                        // as non-null before the badge was composed.
                        String label = StringResources_androidKt.stringResource(shown.getBadgeTextRes(), badgeComposer, 0);
                        long labelColor = colors.g();
                        long fontSize = badgeDimens.getBadgeFontSize();
                        int textAlign = a1.s_2.a.b();
                        // A style built from defaults except for an L_2(false) entry; the large
                        // mask leaves every other field unset.
                        t1_2 labelStyle = new t1_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                                null, 0, 0, 0L, null, new L_2(false), null, 0, 0, null, 16252927, null);
                        t_2 labelWeight = t_2.n.d();
                        // The label uses getBadgeFontSize, weight t_2.n.d(), the alignment from
                        // a1.s_2 and the same colour as the icon. The 1 passed after false limits
                        // the label's line count.
                        G_2.b(label, F_2.k(modifierBase, badgeDimens.getBadgePadding(), b1.h_2.f(0)), labelColor, fontSize, null, labelWeight, null, 0L, null, null, 0L, textAlign,
                                false, 1, 0, null, labelStyle, badgeComposer, 196992, 3120, 55248);
                        // Closes the badge row opened inside this lambda.
                        badgeComposer.endNode();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }

                    @Override
                    public Object invoke(Object composerArg, Object changedArg) {
                        content((Composer) composerArg, ((Number) changedArg).intValue());
                        return Unit.INSTANCE;
                    }
                }, restartComposer, 54), restartComposer, 12582912, 120);
            }
            // Closes the badge replace group whether or not the badge was shown. This must happen
            // before the outer node ends.
            restartComposer.endReplaceGroup();
            // Closes the outer node that holds both the clickable container and the badge.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart lambda re-runs purchaseItem with all four original arguments and the
        // caller's original changed flags.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((updatedComposer, force) -> restartPurchaseItem(product, secondProduct, selected, onSelect, changed,
                    (Composer) updatedComposer, (Integer) force));
        }
    }

    /**
     * Forced re-run of purchaseItem for recomposition, with bit 0 set before the flags are
     * updated.
     */
    private static final Unit restartPurchaseItem(Product product, Product secondProduct, boolean selected, Function0 onSelect, int changed,
            Composer composer, int force) {
        purchaseItem(product, secondProduct, selected, onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Public entry point to priceSection that forwards the caller's flags unchanged. The card
     * content calls it with 0, which makes priceSection compare both products.
     */
    public static final void showPriceSection(Product product, Product secondProduct, Composer composer, int changed) {
        priceSection(product, secondProduct, composer, changed);
    }
}
