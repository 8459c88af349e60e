/*
 * Describes a modifier element that supplies a value under a ProvidableModifierLocal key, with
 * implementers giving that key and value. Its nested DefaultImpls holds static forms of the
 * Modifier.Element members all, any, foldIn, foldOut and then, each forwarding to a static method
 * in androidx.compose.ui with the provider as first argument.
 */
package androidx.compose.ui.modifier;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.Modifier;

import n9.l_2;
import n9.p_2;

@Stable
public interface ModifierLocalProvider<T> extends Modifier.Element {
    public static final class DefaultImpls {

        @Deprecated
        public static <T> boolean all(ModifierLocalProvider<T> modifierLocalProvider, l_2 predicate) {
            return androidx.compose.ui.b_2.a(modifierLocalProvider, predicate);
        }

        @Deprecated
        public static <T> boolean any(ModifierLocalProvider<T> modifierLocalProvider, l_2 predicate) {
            return androidx.compose.ui.b_2.b(modifierLocalProvider, predicate);
        }

        @Deprecated
        public static <T, R> R foldIn(ModifierLocalProvider<T> modifierLocalProvider, R initial, p_2 operation) {
            // Unchecked cast to R, so a wrong R at the call site only fails when the result is
            // used.
            return (R) androidx.compose.ui.b_2.c(modifierLocalProvider, initial, operation);
        }

        @Deprecated
        public static <T, R> R foldOut(ModifierLocalProvider<T> modifierLocalProvider, R initial, p_2 operation) {
            return (R) androidx.compose.ui.b_2.d(modifierLocalProvider, initial, operation);
        }

        @Deprecated
        public static <T> Modifier then(ModifierLocalProvider<T> modifierLocalProvider, Modifier modifier) {
            return androidx.compose.ui.a_2.a(modifierLocalProvider, modifier);
        }
    }

    /**
     * Key under which getValue's result is provided.
     */
    ProvidableModifierLocal<T> getKey();

    /**
     * Value supplied under the key from getKey.
     */
    T getValue();
}
