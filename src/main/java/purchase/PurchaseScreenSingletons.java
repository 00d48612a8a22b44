/*
 * Builds one wrapper per piece of the screen, once at class load, by passing a numeric key, false
 * and that piece's INSTANCE to j_2.b. Each key equals the number that piece's render passes to
 * s_2.o. Only the ScreenPreview, TopDescription and BottomDescription wrappers have getters;
 * PurchasePreview reads the last two.
 */
package purchase;

import Z.j_2;

// Composable lambda instances used by the purchase screen.
public final class PurchaseScreenSingletons {

    public static final PurchaseScreenSingletons INSTANCE = new PurchaseScreenSingletons();

    /**
     * The fields are static and the getters are instance methods, so every caller reaches the same
     * objects through INSTANCE.
     */
    private static M3.p_2 lambda$279897199 = j_2.b(279897199, false, ScreenPreview.INSTANCE);
    private static M3.q_2 lambda$1681307054 = j_2.b(1681307054, false, TopDescription.INSTANCE);
    /**
     * The key -252899345 matches the number BottomDescription passes to s_2.o.
     */
    private static M3.q_2 lambda$neg252899345 = j_2.b(-252899345, false, BottomDescription.INSTANCE);
    private static M3.p_2 lambda$neg1760870362 = j_2.b(-1760870362, false, PurchasePreview.INSTANCE);
    private static M3.p_2 lambda$neg417538130 = j_2.b(-417538130, false, ListPreview.INSTANCE);
    private static M3.p_2 lambda$646086931 = j_2.b(646086931, false, DialogPreviewAlt.INSTANCE);
    private static M3.p_2 lambda$neg1771888493 = j_2.b(-1771888493, false, FullscreenPreview.INSTANCE);
    private static M3.p_2 lambda$neg984156891 = j_2.b(-984156891, false, DialogPreview.INSTANCE);
    private static M3.p_2 lambda$neg795507291 = j_2.b(-795507291, false, FullscreenPreviewAlt.INSTANCE);

    public final M3.p_2 getLambda$279897199() {
        return lambda$279897199;
    }

    public final M3.q_2 getLambda$1681307054() {
        return lambda$1681307054;
    }

    public final M3.q_2 getLambda$neg252899345() {
        return lambda$neg252899345;
    }
}
