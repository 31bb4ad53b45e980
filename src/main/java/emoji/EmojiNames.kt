// Plain declarations of names the library code in this tree references; only the members it uses.
package emoji

import androidx.emoji2.text.EmojiCompat
import runtime.State

class EmojiLoadCallback(state: State, holder: Any?) : EmojiCompat.InitCallback()

class ImmutableBool(val value: Boolean) : State
