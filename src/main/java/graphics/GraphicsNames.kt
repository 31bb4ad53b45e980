// Plain declarations of names the library code in this tree references; only the members it uses.
package graphics

interface LayerModifierNode {
    val scaleX: Float
    val scaleY: Float
    val alpha: Float
    val rotationZ: Float
    val cameraDistance: Float
    val shape: Any?
    val clip: Boolean
    val shadowColor: Long
    val spotColor: Long
}

interface LayerScope {
    var scaleX: Float
    var scaleY: Float
    var alpha: Float
    var translationX: Float
    var translationY: Float
    var rotationZ: Float
    var cameraDistance: Float
    var shape: Any?
    var clip: Boolean
    var shadowColor: Long
    var spotColor: Long
}
