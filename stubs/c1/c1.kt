// Stand-in for the data store's completion callback (obfuscated).
package c1

// Called with the cause when the actor's scope completes, null when it completed normally.
class o_2(@JvmField val a: (Throwable?) -> Unit)
