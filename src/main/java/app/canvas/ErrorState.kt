/*
 * A QrState that holds an error message; equality and hashCode use only that message, so two
 * errors with the same text are equal.
 */
package app.canvas

class ErrorState(val message: String) : QrState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorState) return false
        
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "Error(message=" + this.message + ")"
    }
}
