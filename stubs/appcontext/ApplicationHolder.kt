// Stand-in for FaceUnity's application holder (not served): the running application, as FaceUnity
// core's context holder reads it.
package appcontext

import android.content.Context
import app.core.ContextHolder

object ApplicationHolder {
    @JvmStatic
    fun get(): Context = ContextHolder.lazyContext.value as Context
}
