package com.galnolor.esiotkit.database

import kotlin.jvm.functions.Function1

/** Reports the table touched by an insert so listeners can be notified. */
internal object CrossMirrorRelationInfoInsertTableEmitter : Function1<Function1<String, Unit>,
    Unit> {
  /**
   * The emitted name must match the table name exactly, or listeners on that table are not
   * notified.
   */
  override fun invoke(emit: Function1<String, Unit>) {
    emit("CrossMirrorRelationInfo")
  }
}
