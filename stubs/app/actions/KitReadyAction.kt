// FaceUnity kit's step run once its setup succeeded (not served), under the name the decompiled
// tree uses: a plain Kotlin function.
package app.actions

typealias KitReadyAction = () -> Unit
