package app.textrecognition

import app.canvas2.ShapeType

/** 一次形状识别的结果：[kind] 为枚举类型，[rawLabel] 为模型原始标签，[score] 为置信度分数。 */
data class ShapeCandidate(
    val kind: ShapeType,
    val score: Float,
    val rawLabel: String,
)
