package app.bridge2

/** Set on the beauty kit's orientation listener while the kit is set up; its rotation is then kept. */
class OrientationCallback
