// Stand-in for Koin Annotations (io.insert-koin:koin-annotations), which the registry does not serve
// for the JVM. The kit's Koin definitions are the generated code in org.koin.ksp.generated; these
// markers only let the annotated sources compile.
package org.koin.core.annotation

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class Singleton(val binds: Array<KClass<*>> = [], val createdAtStart: Boolean = false)

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class Factory(val binds: Array<KClass<*>> = [])

@Target(AnnotationTarget.CLASS)
annotation class Module(val includes: Array<KClass<*>> = [], val createdAtStart: Boolean = false)

@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
annotation class ComponentScan(val value: String = "")
