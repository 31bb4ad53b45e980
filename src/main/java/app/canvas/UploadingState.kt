/*
 * A QrState that holds a status text and a progress value. Equality compares progress with
 * Float.compareTo, which treats NaN as equal to NaN and 0.0 as different from −0.0, and also
 * compares the text. The hash combines both fields.
 */
package app.canvas

class UploadingState(val statusText: String, val progress: Float) : QrState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadingState) return false
        
        if (progress.compareTo(other.progress) != 0) return false
        if (statusText != other.statusText) return false
        return true
    }

    override fun hashCode(): Int {
        return statusText.hashCode() + progress.hashCode() * 0x1f
    }

    override fun toString(): String {
        return "Uploading(progress=" + progress + ", statusText=" + statusText + ")"
    }
}
