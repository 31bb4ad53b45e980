package app.components

/** Stands first in the toolbar's dropdown menus; it draws nothing. */
class DropdownMenuHeader
