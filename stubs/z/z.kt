// Stand-in for a bundled manager (obfuscated).
package z

class m
