package app.util;

import com.google.gson.reflect.TypeToken;

import json.e_2;
import json.n_2;
import json.p_2;
import json.q_2;

import y3.a_2;
import y3.c_2;

// Wraps the next adapter in the chain; a value that fails to parse is read as null.
public class NullOnErrorAdapterFactory implements q_2 {
    /**
     * Only n_2 from the delegate is caught and turned into null; any other exception passes
     * through. Writing is not guarded.
     */
    @Override
    public p_2 a(final e_2 gson, TypeToken typeToken) {
        final p_2 delegate = gson.l(this, typeToken);
        return new p_2() {
            @Override
            public Object b(a_2 reader) {
                try {
                    return delegate.b(reader);
                } catch (n_2 e) {
                    // Q() runs on the reader before null is returned, after the failed read.
                    reader.Q();
                    return null;
                }
            }

            @Override
            public void d(c_2 writer, Object value) {
                delegate.d(writer, value);
            }
        };
    }
}
