/*
 * Extension functions that give a Service a Koin scope when it implements AndroidScopeComponent,
 * and throw IllegalStateException through error otherwise. lazyScope waits to call
 * getOrCreateScope until the Lazy is first read.
 */
package app.service.scope

import android.app.Service
import org.koin.android.scope.AndroidScopeComponent

fun Service.getOrCreateScope(): be.a_2 =
    if (this is AndroidScopeComponent) {
        // The elvis operator calls koin.b only when koin.h returns null.
        fd.b_2.a(this)
            .let { koin: pd.a_2 ->
                koin.h(qd.b_2.a(this))
                    ?: koin.b(
                        qd.b_2.a(this),
                        qd.b_2.b(this),
                        this,
                    )
            }
    } else {
        error("Service should implement AndroidScopeComponent")
    }

fun Service.closeScope() {
    if (this is AndroidScopeComponent) {
        scope.c()
    } else {
        error("Service should implement AndroidScopeComponent")
    }
}

fun Service.lazyScope(): Lazy<be.a_2> = lazy { getOrCreateScope() }
