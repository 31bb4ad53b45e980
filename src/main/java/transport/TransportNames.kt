// Plain declarations of names the library code in this tree references; only the members it uses.
package transport

class EventRecord(
    transportName: String, code: Int?, payload: PayloadBytes, eventMillis: Long, uptimeMillis: Long,
    metadata: HashMap<String, String>
)

class PayloadBytes
