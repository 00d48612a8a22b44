/*
 * Draws two Compose headers. purchaseHeader stacks a resource image behind a clipped layout node.
 * That node holds an icon, a shadowed title and caller-supplied subtitle content.
 * purchaseHeaderCloseButtonWrapper puts caller-supplied header content in a box and lays a close
 * button over it. Each composable opens a restart group, merges the caller's $changed bits with
 * its own change checks into $dirty, and skips its body only when every parameter reads as
 * unchanged. When the group closes, it registers a lambda that calls it again, with the force bit
 * set, through the public on…Restart forwarder and the private restart… method.
 */
package purchase2;

import A3.Unit;

import C.RoundedCornerShape;
import C.RoundedCornerShapeKt;

import E0.ContentScale;
import E0.MeasurePolicy;

import G0.ComposeUiNode;

import K.IconButtonKt;
import K.IconKt;
import K.TextKt;

import L0.PainterResources_androidKt;

import M3.Function0;
import M3.Function2;

import N.ComposablesKt;
import N.Composer;
import N.ComposerKt;
import N.CompositionLocalMap;
import N.RecomposeScopeImplKt;
import N.ScopeUpdateScope;
import N.Updater;

import N3.Intrinsics;

import Q0.AnnotatedString;
import Q0.TextStyle;

import T0.FontWeight;

import androidx.compose.ui.platform.TestTagKt;

import b1.Dp;
import b1.TextUnitKt;

import g0.Alignment;
import g0.ComposedModifierKt;
import g0.Modifier;

import l0.ClipKt;

import n0.Offset;

import o0.Color;
import o0.Shadow;

import t0.Painter;

import ui.ScreenSizes;
import ui.ThemeText;

import v.BackgroundKt;
import v.BorderKt;
import v.ImageKt;

import z.Arrangement;
import z.BoxKt;
import z.BoxScope;
import z.BoxScopeInstance;
import z.PaddingKt;
import z.SizeKt;
import z.n_2;
import z.r_2;

public abstract class PurchaseHeadersKt
{
    // Header shape: top corners rounded by 16dp, bottom corners square.
    private static final RoundedCornerShape padding;
    // Title text shadow: black at 30% alpha, offset (2, 2), blur radius 4.
    private static final Shadow shadow;

    static {
        final float cornerRadius = 16;
        final float topStart = Dp.f(cornerRadius);
        final float topEnd = Dp.f(cornerRadius);
        final float noRadius = 0;
        final float bottomStart = Dp.f(noRadius);
        // The third argument is an unnamed zero-radius value, so only the two leading arguments
        // carry the 16 radius.
        padding = RoundedCornerShapeKt.d(topStart, topEnd, Dp.f(noRadius), bottomStart);
        // The offset packs two floats into one long: x in the high 32 bits and y in the low 32.
        // The low half is masked with 0xffffffffL so the int's sign extension cannot overwrite x;
        // here both halves hold the bits of 2.0F.
        shadow = new Shadow(Color.l(Color.Companion.a(), 0.3F, 0.0F, 0.0F, 0.0F, 14, null),
                Offset.e((long) Float.floatToRawIntBits(2.0F) << 32 | Float.floatToRawIntBits(2.0F) & 0xffffffffL), 4.0F,
                null);
    }

    /**
     * Public entry used by the restart lambda in purchaseHeader; it passes every argument straight
     * to restartPurchaseHeader.
     */
    public static Unit onPurchaseHeaderRestart(int headerImage, Painter icon, String title, Function2 subtitle, Modifier modifier, int $changed, int $default, Composer $composer, int $force) {
        return restartPurchaseHeader(headerImage, icon, title, subtitle, modifier, $changed, $default, $composer, $force);
    }

    /**
     * Public entry used by the restart lambda in purchaseHeaderCloseButtonWrapper; it forwards
     * unchanged to restartCloseButtonWrapper.
     */
    public static Unit onCloseButtonWrapperRestart(Function0 onDismiss, Function2 header, int $changed, Composer $composer, int $force) {
        return restartCloseButtonWrapper(onDismiss, header, $changed, $composer, $force);
    }

    /**
     * headerImage is passed to painterResource as a resource id, and icon, title and subtitle must
     * be non-null. $default bit 0x10 marks modifier as omitted. $changed uses three bits per
     * parameter starting at bit 1, and bit 0 is the force flag.
     */
    public static final void purchaseHeader(final int headerImage, final Painter icon, final String title, final Function2 subtitle, Modifier modifier, Composer $composer, final int $changed, final int $default) {
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        // The same key, 214501698, is passed to traceEventStart below, so the two must stay in
        // step.
        final Composer $composer2 = $composer.startRestartGroup(214501698);
        // A defaulted parameter gets 6 in its slot, which counts as unchanged. Otherwise, if the
        // caller left the slot empty, the composer compares the value: 4 means changed and 2 means
        // same. The icon, title, subtitle and modifier slots sit at shifts of 3, 6, 9 and 12 bits.
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(headerImage) ? 4 : 2) | $changed;
        }
        if (($default & 2) != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changed(icon) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x180) == 0) {
            $dirty |= $composer2.changed(title) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0xc00) == 0) {
            // changedInstance compares the lambda by identity, so a new lambda instance with the
            // same body still counts as changed.
            $dirty |= $composer2.changedInstance(subtitle) ? 2048 : 1024;
        }
        // The omitted modifier is only marked unchanged here. Modifier.Companion is substituted
        // later, inside the non-skipped branch.
        final int modifierDefault = $default & 0x10;
        Modifier modifier2;
        if (modifierDefault != 0) {
            $dirty |= 0x6000;
            modifier2 = modifier;
        } else if (($changed & 0x6000) == 0) {
            modifier2 = modifier;
            $dirty |= $composer2.changed(modifier) ? 16384 : 8192;
        } else {
            modifier2 = modifier;
        }
        // The mask keeps the force bit plus the low bit of each slot. If all five parameters are
        // unchanged, the slots give 2|16|128|1024|8192 = 9362 with bit 0 clear, and only then may
        // the body be skipped.
        if (($dirty & 0x2493) == 9362 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(214501698, $dirty, -1, "com.example.library.ui.internal.PurchaseHeader (PurchaseHeaders.kt:93)");
            }
            // The empty modifier serves the outer box and is the base for the icon and the padded
            // inner node; the caller's modifier only reaches the second node.
            final Modifier.Companion modifier3 = Modifier.Companion;
            final Alignment.Companion alignments = Alignment.Companion;
            final MeasurePolicy measurePolicy$iv = BoxKt.maybeCachedBoxMeasurePolicy(alignments.m(), false);
            final int compositeKeyHash$iv = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer2, 0));
            final CompositionLocalMap compositionContext$iv = $composer2.getCurrentCompositionLocalMap();
            // Composed modifiers are resolved against this composer before the result is stored on
            // the node.
            final Modifier modifier4 = ComposedModifierKt.materializeModifier($composer2, modifier3);
            final ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            final Function0 factory$iv = companion.getConstructor();
            // A node can only be emitted under an applier; invalidApplier reports the error
            // otherwise.
            if ($composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer2.startReusableNode();
            // On first composition a new node is built from the factory; on later passes the
            // existing node at this position is reused.
            if ($composer2.getInserting()) {
                $composer2.createNode(factory$iv);
            }
            else {
                $composer2.useNode();
            }
            final Composer $this$Box_u24lambda_u241 = Updater.b($composer2);
            // The setters from ComposeUiNode.Companion push the measure policy, resolved locals,
            // key hash and modifier onto the node just started.
            Updater.e($this$Box_u24lambda_u241, measurePolicy$iv, companion.getSetMeasurePolicy());
            Updater.e($this$Box_u24lambda_u241, compositionContext$iv, companion.getSetResolvedCompositionLocals());
            Updater.e($this$Box_u24lambda_u241, compositeKeyHash$iv, companion.getSetCompositeKeyHash());
            Updater.c($this$Box_u24lambda_u241, companion.a());
            Updater.e($this$Box_u24lambda_u241, modifier4, companion.getSetModifier());
            final BoxScope boxScope = BoxScopeInstance.INSTANCE;
            // Header background image fills the whole box.
            ImageKt.Image(PainterResources_androidKt.painterResource(headerImage, $composer2, $dirty & 0xE), null, boxScope.matchParentSize(modifier3), null, ContentScale.Companion.a(), 0.0f, null, $composer2, s0.b_2.g | 0x6030, 104);
            // Clipping the caller's modifier with the static padding shape cuts everything in this
            // node to that outline, while the background image in the box stays unclipped.
            final Modifier modifier5 = ClipKt.clip(SizeKt.e(modifier2, 0.0f, 1, null), padding);
            final Arrangement arrangement = Arrangement.INSTANCE;
            final MeasurePolicy measurePolicy$iv2 = n_2.a(arrangement.d(), alignments.i(), $composer2, 0);
            final int compositeKeyHash$iv2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer2, 0));
            final CompositionLocalMap compositionContext$iv2 = $composer2.getCurrentCompositionLocalMap();
            final Modifier modifier6 = ComposedModifierKt.materializeModifier($composer2, modifier5);
            final Function0 factory$iv2 = companion.getConstructor();
            if ($composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(factory$iv2);
            }
            else {
                $composer2.useNode();
            }
            final Composer $this$Row_u24lambda_u2412 = Updater.b($composer2);
            Updater.e($this$Row_u24lambda_u2412, measurePolicy$iv2, companion.getSetMeasurePolicy());
            Updater.e($this$Row_u24lambda_u2412, compositionContext$iv2, companion.getSetResolvedCompositionLocals());
            Updater.e($this$Row_u24lambda_u2412, compositeKeyHash$iv2, companion.getSetCompositeKeyHash());
            Updater.c($this$Row_u24lambda_u2412, companion.a());
            Updater.e($this$Row_u24lambda_u2412, modifier6, companion.getSetModifier());
            final r_2 layoutScope = r_2.a;
            // The second padding value depends on screen size: 18 on compact screens and 24
            // otherwise, while the first stays 28.
            final Modifier modifier7 = PaddingKt.k(SizeKt.e(modifier3, 0.0f, 1, null), Dp.f(28), Dp.f(ScreenSizes.isCompact($composer2, 0) ? (float) 18 : 24));
            final Alignment.b_3 contentAlignment = alignments.f();
            // The value passed to arrangement.k is 6 on compact screens and 12 otherwise.
            final MeasurePolicy measurePolicy$iv3 = n_2.a(arrangement.k(Dp.f(ScreenSizes.isCompact($composer2, 0) ? 6 : 12)), contentAlignment, $composer2, 48);
            final int compositeKeyHash$iv3 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer2, 0));
            final CompositionLocalMap compositionContext$iv3 = $composer2.getCurrentCompositionLocalMap();
            final Modifier modifier8 = ComposedModifierKt.materializeModifier($composer2, modifier7);
            final Function0 factory$iv3 = companion.getConstructor();
            if ($composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(factory$iv3);
            }
            else {
                $composer2.useNode();
            }
            final Composer $this$Row_u24lambda_u2413 = Updater.b($composer2);
            Updater.e($this$Row_u24lambda_u2413, measurePolicy$iv3, companion.getSetMeasurePolicy());
            Updater.e($this$Row_u24lambda_u2413, compositionContext$iv3, companion.getSetResolvedCompositionLocals());
            Updater.e($this$Row_u24lambda_u2413, compositeKeyHash$iv3, companion.getSetCompositeKeyHash());
            Updater.c($this$Row_u24lambda_u2413, companion.a());
            Updater.e($this$Row_u24lambda_u2413, modifier8, companion.getSetModifier());
            final Color.Companion colors = Color.Companion;
            final long n = colors.g();
            // Compact screens get a 30 size and others 44. Shifting $dirty right by 3 moves icon's
            // change bits (bits 4–6) into the first-argument slot (bits 1–3).
            IconKt.b(icon, null, SizeKt.i(modifier3, Dp.f(ScreenSizes.isCompact($composer2, 0) ? 30 : 44)), n, $composer2, $dirty >> 3 & 0xE | 0xc30, 0);
            // The style's default-argument mask 57343 is 0xDFFF, which leaves only bit 13 clear.
            // That matches the one real argument, shadow, at position 14; all other style fields
            // take their defaults.
            final AnnotatedString text = ThemeText.styled(title, title, new TextStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, shadow, null, null, 57343, null));
            final FontWeight fontWeight = FontWeight.Companion.b();
            // Compact screens get 24 sp; all others get 32 sp.
            final long fontSize = ScreenSizes.isCompact($composer2, 0) ? TextUnitKt.getSp(24) : TextUnitKt.getSp(32);
            final long letterSpacing = TextUnitKt.getSp(1);
            TextKt.c(text, null, colors.g(), fontSize, null, fontWeight, null, letterSpacing, null, null, 0L, 0, false, 0, 0, null, null, null, $composer2, 12779904, 0, 261970);
            // Closes the innermost node after the icon and title. The subtitle that follows
            // therefore becomes a child of the second node, placed after that inner node.
            $composer2.endNode();
            // Shifting by 9 moves subtitle's change bits (bits 10–12) into the slot a
            // single-parameter lambda reads.
            subtitle.invoke($composer2, $dirty >> 9 & 0xE);
            // Closes the second node, then the next line closes the outer box. The three
            // startReusableNode calls need three endNode calls in reverse order.
            $composer2.endNode();
            $composer2.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when there is no recompose scope to update, and then no
        // restart lambda is registered.
        final ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // Captures modifier2, which holds either the caller's modifier or the substituted
            // Modifier.Companion.
            final Modifier modifierForRestart = modifier2;
            // The lambda reuses the original $changed and $default, so a restart makes the same
            // defaulting choices as the first call.
            endRestartGroup.updateScope((given0, given1) -> onPurchaseHeaderRestart(headerImage, icon, title, subtitle, modifierForRestart, $changed, $default, (Composer) given0, (Integer) given1));
        }
    }

    private static final Unit restartPurchaseHeader(int headerImage, Painter icon, String title, Function2 subtitle, Modifier modifier, int $changed, int $default, Composer $composer, int $force) {
        // Setting bit 0 forces a full run. Bit 0 survives into $dirty, so ($dirty & 0x2493) can no
        // longer equal 9362 and the body is never skipped on restart.
        purchaseHeader(headerImage, icon, title, subtitle, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

    /**
     * Both arguments are compared by identity through changedInstance. Neither has a default, so
     * there is no $default mask.
     */
    public static final void purchaseHeaderCloseButtonWrapper(final Function0 onDismiss, final Function2 header, Composer $composer, final int $changed) {
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Intrinsics.checkNotNullParameter(header, "header");
        final Composer $composer2 = $composer.startRestartGroup(-603271670);
        // onDismiss takes slot bits 1–2 and header takes bits 4–5; 4 or 32 means changed, 2 or 16
        // means same.
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changedInstance(onDismiss) ? 4 : 2) | $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changedInstance(header) ? 32 : 16;
        }
        // Skipping needs both parameters unchanged and no force flag: 2 + 16 = 18 within the mask
        // 0x13.
        if (($dirty & 0x13) == 18 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        }
        else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-603271670, $dirty, -1, "com.example.library.ui.internal.PurchaseHeaderCloseButtonWrapper (PurchaseHeaders.kt:60)");
            }
            final Modifier.Companion companion = Modifier.Companion;
            final Alignment.Companion companion2 = Alignment.Companion;
            final MeasurePolicy measurePolicy$iv = BoxKt.maybeCachedBoxMeasurePolicy(companion2.m(), false);
            final int compositeKeyHash$iv = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer2, 0));
            final CompositionLocalMap compositionContext$iv = $composer2.getCurrentCompositionLocalMap();
            // The box gets the empty modifier, so its size comes from its children rather than
            // from the caller.
            final Modifier modifier = ComposedModifierKt.materializeModifier($composer2, companion);
            final ComposeUiNode.Companion companion3 = ComposeUiNode.Companion;
            final Function0 factory$iv = companion3.getConstructor();
            if ($composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(factory$iv);
            }
            else {
                $composer2.useNode();
            }
            final Composer $this$Box_u24lambda_u241 = Updater.b($composer2);
            Updater.e($this$Box_u24lambda_u241, measurePolicy$iv, companion3.getSetMeasurePolicy());
            Updater.e($this$Box_u24lambda_u241, compositionContext$iv, companion3.getSetResolvedCompositionLocals());
            Updater.e($this$Box_u24lambda_u241, compositeKeyHash$iv, companion3.getSetCompositeKeyHash());
            Updater.c($this$Box_u24lambda_u241, companion3.a());
            Updater.e($this$Box_u24lambda_u241, modifier, companion3.getSetModifier());
            final BoxScope boxScope = BoxScopeInstance.INSTANCE;
            // The header is emitted first, so the close button emitted after it draws over it. The
            // header's change bits are shifted from bits 4–6 down to the lambda's first slot.
            header.invoke($composer2, $dirty >> 3 & 0xE);
            // The test tag "CloseBtn" lets UI tests find the button. The button is aligned in the
            // box and given 16 of padding.
            final Modifier modifier3 = PaddingKt.j(boxScope.align(TestTagKt.testTag(companion, "CloseBtn"), companion2.m()), Dp.f(16));
            final Color.Companion colors = Color.Companion;
            // The default mask 28 sets bits 2–4, so the false and the two nulls are placeholders
            // and IconButton applies its own defaults for those three parameters. The icon content
            // comes from PurchaseHeadersSingletons, and $dirty & 0xE carries onDismiss's change
            // bits.
            IconButtonKt.IconButton(onDismiss,
                    BorderKt.g(BackgroundKt.a(modifier3, Color.l(colors.g(), 0.8f, 0.0f, 0.0f, 0.0f, 14, null), RoundedCornerShapeKt.getCircleShape()), Dp.f(1), colors.a(),
                    RoundedCornerShapeKt.getCircleShape()), false, null, null, PurchaseHeadersSingletons.INSTANCE.getCloseButtonContent(), $composer2, $dirty & 0xE | 0x30000, 28);
            // Closes the box node opened by startReusableNode above.
            $composer2.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        final ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda captures the original $changed; restartCloseButtonWrapper adds
            // the force bit before calling back in.
            endRestartGroup.updateScope((given0, given1) -> onCloseButtonWrapperRestart(onDismiss, header, $changed, (Composer) given0, (Integer) given1));
        }
    }

    private static final Unit restartCloseButtonWrapper(Function0 onDismiss, Function2 header, int $changed, Composer $composer, int $force) {
        // Setting bit 0 makes ($dirty & 0x13) differ from 18, so the restarted call always runs
        // its body.
        purchaseHeaderCloseButtonWrapper(onDismiss, header, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }
}
