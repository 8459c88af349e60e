// Stand-in for the short name of Koin's ScopeRegistry companion, used by the decompiled modules.
package ae;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;

public final class c_2 {
    public static final c_2 e = new c_2();

    public Qualifier a() {
        return ScopeRegistry.Companion.getRootScopeQualifier();
    }
}
