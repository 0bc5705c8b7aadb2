// Stand-in for androidx.activity's PickVisualMedia media types (VisualMediaType, ImageOnly,
// VideoOnly, ImageAndVideo; activity 1.2.4, the version that links here, lacks them).
package media

interface MediaType

object ImageOnlyType : MediaType

object VideoOnlyType : MediaType

object ImageAndVideoType : MediaType
