// Stand-in for an R8-renamed marker interface of the Flutter engine's text-editing package
// (io.flutter.plugin.editing.a_2; the engine is not served). It declares no members.
package io.flutter.plugin.editing;

public interface a_2 {
}
