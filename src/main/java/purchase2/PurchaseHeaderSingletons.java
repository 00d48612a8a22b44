/*
 * Holds the two header bodies, each wrapped once by Z.j_2.b with the same key its lambda passes to
 * s_2.o; only the subtitle one has a getter.
 */
package purchase2;

public final class PurchaseHeaderSingletons {
    public static final PurchaseHeaderSingletons INSTANCE = new PurchaseHeaderSingletons();

    private static M3.p_2 regularHeaderLambda = Z.j_2.b(-1574058032, false, RegularHeaderLambda.INSTANCE);

    private static M3.p_2 subtitleLambda = Z.j_2.b(1259474123, false, SubtitleHeaderLambda.INSTANCE);

    public final M3.p_2 getSubtitleLambda() {
        return subtitleLambda;
    }
}
