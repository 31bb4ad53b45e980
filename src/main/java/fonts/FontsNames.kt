// Plain declarations of names the library code in this tree references; only the members it uses.
package fonts

class FontFamilyResolver
