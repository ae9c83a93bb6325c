/*
 * Gives Koin the key-fetching delegate, typed as nullable GetDskDelegate.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.domain.di.provideDskDelegate
import com.galnolor.esiotkit.p2p.support.GetDskDelegate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * model   : 取密钥的代理对象
 */
internal object DskDelegateProvider : Function2<Scope, ParametersHolder, GetDskDelegate?> {
  /**
   * Does not read the scope or the parameters; the result comes wholly from provideDskDelegate.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder) = provideDskDelegate()
}
