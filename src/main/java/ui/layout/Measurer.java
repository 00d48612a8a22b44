/*
 * Measures text against constraints and returns the result packed into a long. factory.create
 * builds a D.d_2 from three long values, and hashCode is redeclared in the interface.
 */
package ui.layout;

import E.u_2;

import Q0.d_2;

public interface Measurer {

    long measure(
        u_2 textMeasureInput,
        long constraints,
        d_2 text
    );


    @Override
    int hashCode();

    Measurer.MeasurerFactory factory = MeasurerFactory.INSTANCE;

    final class MeasurerFactory {
        static final MeasurerFactory INSTANCE = new MeasurerFactory();

        private MeasurerFactory() {
        }

        public final Measurer create(long first, long second, long third) {
            return new D.d_2(first, second, third, null);
        }
    }
}
