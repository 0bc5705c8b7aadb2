// The name the decompiled tree gives Play services' TaskCompletionSource (served in
// play-services-tasks): the completion of a pending Task.
package tasks

typealias ResultSource = com.google.android.gms.tasks.TaskCompletionSource<Any?>
