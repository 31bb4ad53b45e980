package S2

/** List.last */
object l_2 {
    @JvmStatic
    fun w(list: List<*>): Any? = list.last()
}

/** List.lastIndex */
object m_2 {
    @JvmStatic
    fun e(list: List<*>): Int = list.lastIndex
}
