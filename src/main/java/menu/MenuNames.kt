// Plain declarations of names the library code in this tree references; only the members it uses.
package menu

object MenuItemOptions {
    fun itemId(menuItemId: Int): Int = 0
}
