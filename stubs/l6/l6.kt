// Stand-in for a bundled registry (obfuscated).
package l6

class e_2
