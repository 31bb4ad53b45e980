// Plain declarations of names the library code in this tree references; only the members it uses.
package maps

class KeyMap<K, V>(capacity: Int) : HashMap<K, V>(capacity)
