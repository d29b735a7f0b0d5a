// Stand-in for the event transport's event store (obfuscated).
package x3

class f_2
