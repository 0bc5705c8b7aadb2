// Stand-in for a role-numbered helper of the OpenInstall SDK and androidx DataStore internals that
// the tree names app.openinstall.internal.DefaultHandler (not served): kind 0 is OpenInstall's init
// configuration, kind 8 DataStore's corruption handler.
package app.openinstall.internal

class DefaultHandler(val kind: Int)
