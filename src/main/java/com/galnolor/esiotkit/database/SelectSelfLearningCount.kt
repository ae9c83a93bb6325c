/*
 * Wraps a single nullable Long result column named SUM.
 */
package com.galnolor.esiotkit.database

public data class SelectSelfLearningCount(
  public val SUM: Long?,
)
