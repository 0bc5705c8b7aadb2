// The Flutter engine's BasicMessageChannel under the name the decompiled tree uses (stand-in in
// stubs/io/flutter).
package app.emoji

import io.flutter.plugin.common.BasicMessageChannel

typealias EmojiCompatResult = BasicMessageChannel<Any?>
