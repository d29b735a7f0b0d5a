// Stand-in for the Room database's sync parts (obfuscated), with kotlinx.coroutines doing the work.
package u1

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// A database of tables a; g() is its transaction runner, d0 receives each sync result.
class x_2(@JvmField val a: List<String>) {
    @JvmField val d0 = z_2()
    private val transactions = Mutex()

    fun g(): x_2 = this

    // Runs the block inside a transaction and returns its result.
    suspend fun b(block: j_2): Any? = transactions.withLock { block.invoke() }

    companion object {
        // Syncs all of the database's tables.
        @JvmStatic
        fun f(db: x_2, inTransaction: Boolean): d_2 = d_2(db.a)
    }
}

// Syncs the tables the wrapper (b) holds.
class j_2(database: x_2, private val b: app.util.ConfigurableWrapper, x: Any?) {
    fun invoke(): d_2 = d_2(b.tertiary as List<*>)
}

// The result of a sync: the tables it covered.
class d_2(@JvmField val a: List<*>)

// Keeps the latest sync result.
class z_2 {
    @Volatile
    @JvmField
    var a: d_2? = null

    fun Z(result: d_2) {
        a = result
    }
}

// Calls onComplete with the cause when the actor's scope ends.
class l0_2(private val onComplete: c1.o_2, actor: app.util.ConfigurableWrapper) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        onComplete.a(cause)
    }
}
