/*
 * Holds HeadersLambda wrapped once by Z.j_2.b under its own key, exposed through
 * getCancelIconLambda for the headers.
 */
package purchase2;

public final class PurchaseHeadersSingletons {
    public static final PurchaseHeadersSingletons INSTANCE = new PurchaseHeadersSingletons();

    private static M3.p_2 cancelIconLambda = Z.j_2.b(1511718381, false, HeadersLambda.INSTANCE);

    public final M3.p_2 getCancelIconLambda() {
        return cancelIconLambda;
    }
}
