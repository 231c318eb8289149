package app.makeup.adapter

/** A product chip's click: LambdaAction(6) hands item to callback. */
class MakeupChoice(val callback: (Any?) -> Unit, val item: MakeupItem)
