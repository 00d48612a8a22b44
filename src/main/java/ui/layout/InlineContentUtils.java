/*
 * Resolves inline content inside annotated text. extractInlineContent reads the annotations
 * carrying the inline-content tag over the whole text and looks each key up in a map of
 * InlineTextContent. It returns an n_2 made of a placeholder list and a children list, and both
 * keep each annotation's start and end. InlineChildren emits one node per children entry, with
 * InlineChildrenMeasurePolicy as its measure policy, and runs that entry's content with the text
 * between start and end. hasInlineContent reports whether any tagged annotation exists.
 */
package ui.layout;

import A3.n_2;
import A3.z_2;

import B3.s_2;

import E0.A_2;

import G0.g_2;

import M3.a_2;

import N.P1_2;
import N.m_2;
import N.q_2;
import N.u1_2;
import N.x2_2;

import Q0.d_2;

import androidx.compose.foundation.text.InlineTextContent;

import g0.h_2;
import g0.k_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class InlineContentUtils {
    /**
     * This shared result is returned whenever the map is null or empty, so those callers get the
     * same instance every time.
     */
    private static final n_2 EMPTY_INLINE_CONTENT;

    static {
        EMPTY_INLINE_CONTENT = new n_2(
            s_2.l(),
            s_2.l()
        );
    }

    /**
     * This is the restart path: it calls InlineChildren again with changedInt | 1 passed through
     * u1_2.a.
     */
    private static z_2 renderInlineChildrenInternal(d_2 text, List inlineContents, int changedInt, q_2 composer, int changed1) {
        InlineChildren(text, inlineContents, composer, u1_2.a(changedInt | 1));
        return z_2.a;
    }

    public static final void InlineChildren(d_2 text, List inlineContents, q_2 composer, int changedInt) {
        int i;
        q_2 $composer = composer.A(-1794596951);

        // Bits under mask 6 describe text and bits under mask 48 describe inlineContents. When the
        // caller left those bits at zero, the composer's answer is stored as 4 or 2 for text and
        // as 32 or 16 for inlineContents.
        if ((changedInt & 6) == 0) {
            i = (($composer.Q(text)) ? 4 : 2) | changedInt;
        } else {
            i = changedInt;
        }

        int dirty = i;
        if ((changedInt & 48) == 0) {
            dirty |= $composer.p(inlineContents) ? 32 : 16;
        }

        // The first argument is false only when dirty & 19 equals 18. For example, dirty 18 (2 |
        // 16 with bit 1 clear) gives false, and the else branch then calls e().
        if ($composer.i(((dirty & 19) != 18), dirty & 1)) {
            // The trace start here is paired with N.s_2.n() after the loop, and both calls are
            // guarded by the same k() check.
            if (N.s_2.k()) {
                N.s_2.o(-1794596951, dirty, -1, "androidx.compose.foundation.text.InlineChildren (AnnotatedStringResolveInlineContent.kt:67)");
            }

            // one layout node per inline content range
            int inlineSize = inlineContents.size();
            for (int i2 = 0; i2 < inlineSize; i2++) {

                d_2.d_3 inlineContentWrapper = (d_2.d_3) inlineContents.get(i2);

                M3.q_2 inlineContent = (M3.q_2) inlineContentWrapper.a();
                int start = inlineContentWrapper.b();
                int end = inlineContentWrapper.c();

                // On the first pass j() returns q_2.a.a(), so the shared policy is stored through
                // D. Later passes read back that stored object.
                Object it$iv = $composer.j();
                if (it$iv == q_2.a.a()) {
                    it$iv = InlineChildrenMeasurePolicy.INSTANCE;
                    $composer.D(it$iv);
                }
                A_2 measurePolicy = (A_2) it$iv;
                k_2.a_2 modifierCompanion = k_2.a_5;
                int compositeKeyHash = Long.hashCode(m_2.b($composer, 0));
                N.D_2 compositionContext$iv = $composer.u();
                k_2 modifier$iv = h_2.e($composer, modifierCompanion);
                g_2.a_2 nodeCompanion = g_2.b_4;
                a_2 factory$iv = nodeCompanion.b();
                // The calls from F() through M() run once per entry. The updater writes and the
                // content call must stay between them, in this order.
                if ($composer.P() == null) {
                    m_2.c();
                }
                $composer.F();
                if ($composer.s()) {
                    $composer.y(factory$iv);
                } else {
                    $composer.x();
                }
                // The updater writes five values into the node: the measure policy, the
                // composition context, the key hash, the a() entry and the modifier.
                q_2 updater = x2_2.b($composer);
                x2_2.e(updater, measurePolicy, nodeCompanion.d());
                x2_2.e(updater, compositionContext$iv, nodeCompanion.f());
                x2_2.e(updater, compositeKeyHash, nodeCompanion.c());
                x2_2.c(updater, nodeCompanion.a());
                x2_2.e(updater, modifier$iv, nodeCompanion.e());

                // Each entry's content receives only the part of the text between its own start
                // and end.
                inlineContent.h(text.subSequence(start, end).i(), $composer, 0);
                $composer.M();
            }

            if (N.s_2.k()) {
                N.s_2.n();
            }
        } else {
            $composer.e();
        }

        // When S() returns a scope, the lambda registered on it reruns InlineChildren with the
        // same text, list and changedInt.
        P1_2 scopeUpdateScope = $composer.S();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.a((restartComposer, restartChanged) ->
                renderInlineChildrenInternal(text, inlineContents, changedInt, (q_2) restartComposer, (Integer) restartChanged));
        }
    }

    /**
     * The check scans for the tag from 0 to the full length of i().
     */
    public static final boolean hasInlineContent(d_2 text) {
        final String INLINE_CONTENT_TAG = "androidx.compose.foundation.text.inlineContent";

        return
            text.n(
                INLINE_CONTENT_TAG,
                0,
                text.i().length()
            );
    }

    public static final n_2 extractInlineContent(d_2 text, Map inlineContentMap) {


        // This check runs before any annotation is read, so text with tags but no map yields empty
        // lists.
        if (inlineContentMap == null || inlineContentMap.isEmpty()) {
            return EMPTY_INLINE_CONTENT;
        }

        final String INLINE_CONTENT_TAG = "androidx.compose.foundation.text.inlineContent";

        List stringAnnotations =
            text.h(INLINE_CONTENT_TAG, 0, text.i().length());
        ArrayList placeholders = new ArrayList();
        ArrayList inlineContents = new ArrayList();

        for (int annotationsSize = stringAnnotations.size(), i = 0; i < annotationsSize; i++) {
            d_2.d_3 annotation = (d_2.d_3) stringAnnotations.get(i);
            // Each annotation with content in the map gives a placeholder and its children over the
            // annotation's range.
            InlineTextContent inlineTextContent = (InlineTextContent) inlineContentMap.get(annotation.g());
            // An annotation whose key is missing from the map adds to neither list, so the two
            // lists stay index-aligned. For example, three annotations with two known keys give
            // two placeholders and two children.
            if (inlineTextContent != null) {
                placeholders.add(new d_2.d_3(inlineTextContent.getPlaceholder(), annotation.b(), annotation.c()));
                inlineContents.add(new d_2.d_3(inlineTextContent.getChildren(), annotation.b(), annotation.c()));
            }
        }

        return new n_2(placeholders, inlineContents);
    }
}
