package app.elements

import app.whiteboard.drawing.CanvasElement

/** The elements of one page, in drawing order. */
typealias ElementList = List<CanvasElement>
