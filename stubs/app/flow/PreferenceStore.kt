// Stand-in for androidx DataStore's PreferenceDataStore (not served at a version that links here),
// under the name the code uses: a preferences store over a StoreImpl, or a wrapper of another one.
package app.flow

import store.StoreImpl

class PreferenceStore(val store: StoreImpl) {
    constructor(delegate: PreferenceStore) : this(delegate.store)

    fun get(key: String): String? = store.data()[key]

    fun put(key: String, value: String) = store.edit { it[key] = value }
}
