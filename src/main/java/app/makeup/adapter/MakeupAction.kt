package app.makeup.adapter

/** A shade row's click: LambdaAction(5) hands item to callback. */
class MakeupAction(val callback: (Any?) -> Unit, val item: MakeupItem)
