/*
 * Composable entry point for the purchase screen. It resolves defaults: dialog mode, no comparison
 * products, a default screenContent from PurchaseScreenSingletons, and no descriptions. It then
 * checks that comparison products match the available ones in count and builds one remembered
 * content lambda that takes an isDialog flag. In fullscreen mode that lambda is hosted in a
 * full-size Surface with isDialog false, and in dialog mode in a platform Dialog that reports
 * dismissal through onDismiss, with isDialog true. Either way it draws a padded Surface whose body
 * is PurchaseScreenContent. Change flags decide whether the body may be skipped, and the function
 * registers itself to be called again with the same arguments when its scope is invalidated.
 */
package purchase;

import billing.Product;

import collections.CollectionsKt;

import functions.Function0;
import functions.Function2;
import functions.Function3;

import internal.ComposableLambdaKt;

import java.util.List;

import jvm.Intrinsics;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import layout.PaddingKt;
import layout.SizeKt;

import material3.MaterialTheme;
import material3.SurfaceKt;

import runtime.Composer;
import runtime.ComposerKt;
import runtime.RecomposeScopeImplKt;
import runtime.ScopeUpdateScope;

import theme.ThemeDimens;
import theme.ThemeWindow;

import ui.Modifier;

import unit.Dp;

import window.AndroidDialog_androidKt;
import window.DialogProperties;

public abstract class PurchaseScreenKt {
    /**
     * changed carries the caller's per-parameter change flags. defaults has one bit per parameter
     * in declaration order, from 1 for mode up to 256 for topDescription. productsAvailable,
     * productSelected, onPurchaseFinished and onDismiss must not be null.
     */
    public static final void purchaseScreen(
        PurchaseMode mode,
        final List productsAvailable,
        List compareProducts,
        final Product productSelected,
        final Function2 onPurchaseFinished,
        final Function0 onDismiss,
        Function2 screenContent,
        Function3 bottomDescription,
        Function3 topDescription,
        Composer composer,
        final int changed,
        final int defaults
    ) {
        PurchaseMode mode2;
        List compareProducts2;
        Function2 screenContent2;
        Function3 bottomDescription2;
        Function3 topDescription2;
        Intrinsics.checkNotNullParameter(productsAvailable, "productsAvailable");
        Intrinsics.checkNotNullParameter(productSelected, "productSelected");
        Intrinsics.checkNotNullParameter(onPurchaseFinished, "onPurchaseFinished");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        // Opens a restart group that endRestartGroup closes after either the composing or the
        // skipping branch. All later calls go through the composer this returns.
        Composer $composer = composer.startRestartGroup(-1422353068);
        // Each bit of `defaults` marks a parameter left at its default value.
        int i = defaults & 1;
        // $dirty starts from the caller's flags and fills one slot per parameter. A defaulted
        // parameter gets both slot bits, a reported change gets the higher bit, and no change gets
        // the lower bit. A slot the caller already filled is left as it is.
        int $dirty = changed;
        if (i != 0) {
            $dirty |= 6;
        } else if ((changed & 6) == 0) {
            // A null mode is compared as -1, so it is still tracked by ordinal.
            $dirty |= $composer.changed(mode == null ? -1 : mode.ordinal()) ? 4 : 2;
        }
        if ((defaults & 2) != 0) {
            $dirty |= 48;
        } else if ((changed & 48) == 0) {
            $dirty |= $composer.changed(productsAvailable) ? 32 : 16;
        }
        int i2 = defaults & 4;
        if (i2 != 0) {
            $dirty |= 384;
        } else if ((changed & 384) == 0) {
            $dirty |= $composer.changed(compareProducts) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            $dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            // productSelected is compared with changedInstance, unlike the other parameters, which
            // use changed.
            $dirty |= $composer.changedInstance(productSelected) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            $dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            $dirty |= $composer.changed(onPurchaseFinished) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            $dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            $dirty |= $composer.changed(onDismiss) ? 131072 : 65536;
        }
        int i3 = defaults & 64;
        if (i3 != 0) {
            $dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            $dirty |= $composer.changed(screenContent) ? 1048576 : 524288;
        }
        int i4 = defaults & 128;
        if (i4 != 0) {
            $dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            $dirty |= $composer.changed(bottomDescription) ? 8388608 : 4194304;
        }
        int i5 = defaults & 256;
        if (i5 != 0) {
            $dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            $dirty |= $composer.changed(topDescription) ? 67108864 : 33554432;
        }
        // The body can be skipped only if three things hold within the mask: bit 0 is clear, and
        // every parameter's slot has its lower (unchanged) bit set, as 2, 16, 128 and so on do;
        // the composer must also allow skipping. A parameter whose slot holds only the higher
        // changed bit forces the body to run, while a defaulted slot, with both bits set, does
        // not.
        if ((38347923 & $dirty) != 38347922 || !$composer.getSkipping()) {
            // Defaults are applied only on this composing path; the skipping path keeps the raw
            // arguments.
            if (i != 0) {
                mode2 = PurchaseMode.DIALOG;
            } else {
                mode2 = mode;
            }
            if (i2 != 0) {
                compareProducts2 = CollectionsKt.emptyList();
            } else {
                compareProducts2 = compareProducts;
            }
            screenContent2 = i3 != 0 ? PurchaseScreenSingletons.INSTANCE.getLambda$279897199() : screenContent;
            bottomDescription2 = i4 != 0 ? null : bottomDescription;
            topDescription2 = i5 != 0 ? null : topDescription;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1422353068, $dirty, -1, "com.example.library.ui.PurchaseScreen (PurchaseScreen.kt:57)");
            }
            // An empty comparison list is accepted with any number of available products.
            // Otherwise the counts must match, so 3 available products with 2 comparison products
            // throws before anything is drawn.
            if (!compareProducts2.isEmpty() && productsAvailable.size() != compareProducts2.size()) {
                throw new IllegalArgumentException("Regular products and discounted products must be the same size!");
            }
            // The anonymous classes below capture these final copies.
            final List compareProducts4 = compareProducts2;
            final Function2 screenContentProvided = screenContent2;
            final Function3 bottomDescriptionProvided = bottomDescription2;
            final Function3 topDescriptionProvided = topDescription2;
            // content is remembered under its own key and shared by both mode branches; its
            // boolean argument is the dialog flag.
            final Function3 content = ComposableLambdaKt.rememberComposableLambda(1739964387, true, new Function3() {
                public final void invoke(boolean isDialog, Composer composer2, int $changed2) {
                    // The isDialog slot is filled from composer2.changed only when the caller left
                    // it empty. Both callers below pass 54, which already fills it and masks with
                    // 19 to 18, so they skip whenever the composer allows.
                    if ((6 & $changed2) == 0) {
                        $changed2 |= composer2.changed(isDialog) ? 4 : 2;
                    }
                    if ((19 & $changed2) == 18 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1739964387, $changed2, -1, "com.example.library.ui.PurchaseScreen.<anonymous> (PurchaseScreen.kt:63)");
                    }
                    // Dialog hosting adds the theme's dialog padding and fullscreen uses zero. The
                    // Surface fills the width and takes the theme's shapes().a() value. Its body
                    // is a remembered PurchaseScreenContent built from the captured values and the
                    // current isDialog.
                    SurfaceKt.Surface(PaddingKt.padding$default(SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0f, 1, null), isDialog ? ThemeDimens.INSTANCE.getDialogPadding() : Dp.f(0), 0.0f, 2, null), MaterialTheme.INSTANCE.getShapes(composer2, MaterialTheme.$stable).a(), 0L, 0L, Dp.f(4), 0.0f, null, ComposableLambdaKt.rememberComposableLambda(716696936, true, new PurchaseScreenContent(isDialog, productsAvailable, compareProducts4, productSelected, onPurchaseFinished, onDismiss, screenContentProvided, bottomDescriptionProvided, topDescriptionProvided), composer2, 54), composer2, 12607488, 108);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object p1, Object p2, Object p3) {
                    invoke(((Boolean) p1).booleanValue(), (Composer) p2, ((Number) p3).intValue());
                    return Unit.INSTANCE;
                }
            }, $composer, 54);
            // Each branch runs inside its own replace group with a distinct key, so the two
            // layouts don't share composition slots.
            switch (mode2) {
                case FULLSCREEN:
                    $composer.startReplaceGroup(-1081648539);
                    // Fullscreen mode: a Surface filling the whole available size hosts content
                    // with isDialog false.
                    SurfaceKt.Surface(SizeKt.fillMaxSize$default(Modifier.Companion, 0.0f, 1, null), null, 0L, 0L, 0.0f, 0.0f, null, ComposableLambdaKt.rememberComposableLambda(-1134068953, true, new Function2() {
                        @Override
                        public Object invoke(Object p1, Object p2) {
                            invoke((Composer) p1, ((Number) p2).intValue());
                            return Unit.INSTANCE;
                        }

                        public final void invoke(Composer composer2, int $changed2) {
                            if (($changed2 & 3) == 2 && composer2.getSkipping()) {
                                composer2.skipToGroupEnd();
                                return;
                            }
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventStart(-1134068953, $changed2, -1, "com.example.library.ui.PurchaseScreen.<anonymous> (PurchaseScreen.kt:89)");
                            }
                            content.invoke(Boolean.FALSE, composer2, 54);
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventEnd();
                            }
                        }
                    }, $composer, 54), $composer, 12582918, 126);
                    $composer.endReplaceGroup();
                    break;
                case DIALOG:
                    $composer.startReplaceGroup(-1081644296);
                    // Shifting by 15 moves onDismiss's slot down to the bits of Dialog's first
                    // parameter. For example, a changed onDismiss flag of 131072 becomes 4, which
                    // the & 14 mask keeps.
                    int $changed2 = $dirty >> 15;
                    // onDismiss receives the dialog's dismiss requests. DialogProperties gets two
                    // true flags and the theme's choice of platform default width.
                    AndroidDialog_androidKt.Dialog(onDismiss, new DialogProperties(true, true, ThemeWindow.usePlatformDefaultWidth($composer, 0)), ComposableLambdaKt.rememberComposableLambda(405639948, true, new Function2() {
                        @Override
                        public Object invoke(Object p1, Object p2) {
                            invoke((Composer) p1, ((Number) p2).intValue());
                            return Unit.INSTANCE;
                        }

                        public final void invoke(Composer composer2, int $changed3) {
                            if (($changed3 & 3) == 2 && composer2.getSkipping()) {
                                composer2.skipToGroupEnd();
                                return;
                            }
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventStart(405639948, $changed3, -1, "com.example.library.ui.PurchaseScreen.<anonymous> (PurchaseScreen.kt:103)");
                            }
                            // Inside the dialog, content is drawn with isDialog true, which turns
                            // on the dialog padding.
                            content.invoke(Boolean.TRUE, composer2, 54);
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventEnd();
                            }
                        }
                    }, $composer, 54), $composer, ($changed2 & 14) | 384, 0);
                    $composer.endReplaceGroup();
                    break;
                // Reached only for a value outside the two constants; the replace group is still
                // balanced before throwing.
                default:
                    $composer.startReplaceGroup(-1081649808);
                    $composer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipped: the earlier output stays, and the raw arguments are kept for the restart
            // lambda below.
            $composer.skipToGroupEnd();
            mode2 = mode;
            compareProducts2 = compareProducts;
            screenContent2 = screenContent;
            bottomDescription2 = bottomDescription;
            topDescription2 = topDescription;
        }
        // endRestartGroup returns a scope only when this group can be restarted; with null,
        // nothing is registered.
        ScopeUpdateScope scopeUpdate = $composer.endRestartGroup();
        if (scopeUpdate != null) {
            final PurchaseMode mode3 = mode2;
            final List compareProducts3 = compareProducts2;
            final Function2 screenContent3 = screenContent2;
            final Function3 bottomDescription3 = bottomDescription2;
            final Function3 topDescription3 = topDescription2;
            // The lambda captures the resolved values and the original defaults, so a restart
            // re-applies defaults on the composing path.
            scopeUpdate.updateScope((obj, obj2) -> purchaseScreen$lambda$1$lambda$0(mode3, productsAvailable, compareProducts3, productSelected, onPurchaseFinished, onDismiss, screenContent3, bottomDescription3, topDescription3, changed, defaults, (Composer) obj, (Integer) obj2));
        }
    }

    private static final Unit purchaseScreen$lambda$1$lambda$0(PurchaseMode mode, List productsAvailable, List compareProducts, Product productSelected, Function2 onPurchaseFinished, Function0 onDismiss, Function2 screenContent, Function3 bottomDescription, Function3 topDescription, int changed, int defaults, Composer composer, int force) {
        // changed | 1 sets bit 0. If that bit survives updateChangedFlags, the skip test cannot
        // match and the restarted call composes the body again.
        purchaseScreen(mode, productsAvailable, compareProducts, productSelected, onPurchaseFinished, onDismiss, screenContent, bottomDescription, topDescription, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
