package app.event

/** Posted on the event bus when the makeup engine has captured a processed image. */
class CaptureLogEvent
