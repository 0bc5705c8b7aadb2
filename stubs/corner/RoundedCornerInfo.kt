// Stand-in for androidx.core's RoundedCornerCompat (core 1.5.0, the version that links here, lacks
// it): a display corner's position (0-3 clockwise from top-left), radius and centre.
package corner

import android.graphics.Point

class RoundedCornerInfo(val position: Int, val radius: Int, val center: Point)
